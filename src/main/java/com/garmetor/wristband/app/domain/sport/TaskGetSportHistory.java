/*
 * Builds the history of a time range from two sources: LocalSportDataStore gives the records still
 * held on the device, and for each such list UserApiClient is asked for the server's records of
 * the same user and range. The observer gets the local list at once, then a merged list with the
 * local records first. A screen should therefore replace what it shows rather than append.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Emits the local records of the time range (those not yet uploaded) first, then those records
 * together with the server's records of the range.
 */
public class TaskGetSportHistory extends UseCase<List<SportEntity>, TaskGetSportHistory.Params> {

    private UserApiClient userApiClient;
    private LocalSportDataStore localSportDataStore;
    private UserDataCache userDataCache;

    @Inject
    public TaskGetSportHistory(PostExecutionThread postExecutionThread,
                               UserApiClient userApiClient,
                               LocalSportDataStore localSportDataStore,
                               UserDataCache userDataCache) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.localSportDataStore = localSportDataStore;
        this.userDataCache = userDataCache;
    }

    @Override
    protected Observable<List<SportEntity>> buildUseCaseObservable(final Params params) {
        // The flatMap runs once per local list emitted, so with one local list and one server list
        // the observer gets exactly two lists.
        return localSportDataStore.getSportHistory(params.userId, params.startTime, params.endTime)
                .flatMap(new Function<List<SportEntity>, ObservableSource<List<SportEntity>>>() {
                    @Override
                    public ObservableSource<List<SportEntity>> apply(final List<SportEntity> localEntities) throws Exception {
                        Observable<List<SportEntity>> all = userApiClient.getSportHistory(params.userId, params.startTime, params.endTime)
                                .map(new Function<List<SportEntity>, List<SportEntity>>() {
                                    @Override
                                    public List<SportEntity> apply(List<SportEntity> netEntities) throws Exception {
                                        // With 2 local records and 3 server records, the list is
                                        // sized 5 up front and holds the 2 local ones first, then
                                        // the 3 server ones.
                                        List<SportEntity> entities = new ArrayList<>(localEntities.size() + netEntities.size());
                                        entities.addAll(localEntities);
                                        entities.addAll(netEntities);
                                        return entities;
                                    }
                                });
                        // just(localEntities) is emitted before the server call is subscribed. If
                        // that call fails, the observer already has the local list and then
                        // receives onError.
                        return Observable.just(localEntities).concatWith(all);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The range is in milliseconds since the epoch.
     */
    public static final class Params {
        public int userId;
        public long startTime;
        public long endTime;
    }
}

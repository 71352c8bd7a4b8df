/*
 * Gives a quick total first and a corrected one later. The first item comes from UserDataCache, or
 * from LocalSportDataStore when the cache is empty. The second item sums the server total with the
 * local total and writes that sum back to UserDataCache, so the next execution starts from it.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportTotalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Emits a cached or local sport total first, then the server total added to the local total (the
 * records not yet uploaded).
 */
public class TaskGetSportTotal extends UseCase<SportTotalEntity, TaskGetSportTotal.Params> {

    private UserApiClient userApiClient;
    private UserDataCache userDataCache;
    private LocalSportDataStore localSportDataStore;

    @Inject
    public TaskGetSportTotal(PostExecutionThread postExecutionThread,
                             UserApiClient userApiClient,
                             UserDataCache userDataCache,
                             LocalSportDataStore localSportDataStore) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
        this.localSportDataStore = localSportDataStore;
    }

    @Override
    protected Observable<SportTotalEntity> buildUseCaseObservable(Params params) {

        // Sum the server total and the local total into one entity
        Observable<SportTotalEntity> netDataObservable = userApiClient.getSportTotal(params.userId)
                .concatWith(localSportDataStore.getSportTotal(params.userId))
                .toList().map(new Function<List<SportTotalEntity>, SportTotalEntity>() {
                    @Override
                    public SportTotalEntity apply(List<SportTotalEntity> totals) throws Exception {
                        // toList waits for both sources to complete, so no sum is emitted until
                        // the server answers; an error from either source ends the stream after
                        // the first item.
                        SportTotalEntity entity = new SportTotalEntity();
                        for (SportTotalEntity e : totals) {
                            // Each total's count and distance are added onto the new entity. For a
                            // server count of 10 and a local count of 2, the result is 12 plus
                            // whatever count the new entity starts with.
                            entity.setCount(e.getCount() + entity.getCount());
                            entity.setDistance(e.getDistance() + entity.getDistance());
                        }
                        return entity;
                    }
                })
                .toObservable()
                .doOnNext(new Consumer<SportTotalEntity>() {
                    @Override
                    public void accept(SportTotalEntity entity) throws Exception {
                        // The sum is stored before it is delivered, so the next execution's first
                        // item is this sum.
                        userDataCache.setSportTotal(entity);
                    }
                });

        // A cached total with count 0 counts as empty, so the local total is shown instead.
        Observable<SportTotalEntity> cacheDataObservable;
        // The cache is read while the Observable is being built, on the thread that calls execute,
        // not on the io scheduler.
        SportTotalEntity entity = userDataCache.getSportTotal();
        if (entity != null && entity.getCount() != 0) {
            cacheDataObservable = Observable.just(entity);
        } else {
            cacheDataObservable = localSportDataStore.getSportTotal(params.userId);
        }

        // startWith emits the cached or local total before it subscribes to the server chain, so
        // the quick total comes before the summed one.
        return netDataObservable.startWith(cacheDataObservable).subscribeOn(Schedulers.io());
    }

    public static final class Params {
        public int userId;
    }
}

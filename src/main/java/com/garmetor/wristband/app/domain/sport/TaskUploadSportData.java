/*
 * Reads the records that getUploadSportHistory returns for the user and sends the whole list to
 * UserApiClient.uploadSportRecord in one request. It then passes that same list to
 * deleteSportEntity, and the Boolean the observer receives is the one deleteSportEntity emits.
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

import java.util.List;

import javax.inject.Inject;

/**
 * Uploads the user's local sport records in one request and, once the server took them, deletes
 * them locally: from then on they come from the server. Emits true when there was nothing to
 * upload or all went well.
 */
public class TaskUploadSportData extends UseCase<Boolean, TaskUploadSportData.Params> {

    private UserApiClient userApiClient;
    private UserDataCache userDataCache;
    private LocalSportDataStore localSportDataStore;

    @Inject
    public TaskUploadSportData(PostExecutionThread postExecutionThread,
                               UserApiClient userApiClient,
                               UserDataCache userDataCache,
                               LocalSportDataStore localSportDataStore) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
        this.localSportDataStore = localSportDataStore;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(final Params params) {
        // The whole chain (local read, request and delete) is subscribed on an io thread.
        return localSportDataStore.getUploadSportHistory(params.userId)
                .flatMap(new Function<List<SportEntity>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final List<SportEntity> entities) throws Exception {
                        // An empty list emits true without any request, so a user with nothing
                        // pending sees success.
                        if (entities.isEmpty()) {
                            return Observable.just(true);
                        }
                        // The list captured by the outer function is the one passed to
                        // deleteSportEntity, so the delete is asked for exactly the records that
                        // were sent.
                        return userApiClient.uploadSportRecord(params.userId, entities)
                                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                                    @Override
                                    public ObservableSource<Boolean> apply(Boolean isSuccess) throws Exception {
                                        // A failed request reaches onError before this point, so
                                        // no delete is requested in that case.
                                        return localSportDataStore.deleteSportEntity(entities);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public static final class Params {
        public int userId;
    }
}

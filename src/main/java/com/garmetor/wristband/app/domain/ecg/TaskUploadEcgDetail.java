/*
 * Reads the user's ECG details that are not yet uploaded from LocalEcgDataStore and splits the
 * list into single records. It sends them to UserApiClient one at a time, and each true reply
 * calls setUploaded so that the record drops out of the next getUploadEcgDetail query.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Uploads the user's ECG records that the server does not have yet, one after another, and marks
 * each one that the server took. Emits one Boolean per record. The fake user's records are never
 * uploaded, as in EcgDataRepository.
 */
public class TaskUploadEcgDetail extends UseCase<Boolean, TaskUploadEcgDetail.Params> {

    private LocalEcgDataStore localEcgDataStore;
    private UserApiClient userApiClient;

    @Inject
    public TaskUploadEcgDetail(PostExecutionThread postExecutionThread,
                               LocalEcgDataStore localEcgDataStore,
                               UserApiClient userApiClient) {
        super(postExecutionThread);
        this.localEcgDataStore = localEcgDataStore;
        this.userApiClient = userApiClient;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(final Params params) {
        // Integer.MAX_VALUE marks the fake user.
        if (params.userId == Integer.MAX_VALUE) {
            return Observable.empty();
        }
        // In DbEcgDataStore this returns only rows whose uploadFlag is 0, so records marked in an
        // earlier run are not sent again; an empty list completes the stream with no items.
        return localEcgDataStore.getUploadEcgDetail(params.userId)
                .flatMapIterable(new Function<List<EcgJsonEntity>, Iterable<EcgJsonEntity>>() {
                    @Override
                    public Iterable<EcgJsonEntity> apply(List<EcgJsonEntity> entities) throws Exception {
                        return entities;
                    }
                })
                .concatMap(new Function<EcgJsonEntity, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final EcgJsonEntity entity) throws Exception {
                        return userApiClient.saveEcgDetail(params.userId, entity)
                                .doOnNext(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean isSuccess) throws Exception {
                                        // A false reply leaves uploadFlag at 0, so the record is
                                        // offered again on the next execution.
                                        if (isSuccess) {
                                            localEcgDataStore.setUploaded(entity.getUuid());
                                        }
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

/*
 * Wraps EcgDataRepository.saveEcgDetail as a UseCase whose input is the measured EcgEntity itself
 * rather than a Params holder, and delivers the saved record's list line to the observer on the
 * main thread.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Saves a measured ECG record (and starts its upload) and emits its line for the record list.
 */
public class TaskSaveEcgDetail extends UseCase<EcgSimpleEntity, EcgEntity> {

    private EcgDataRepository ecgDataRepository;

    @Inject
    public TaskSaveEcgDetail(PostExecutionThread postExecutionThread, EcgDataRepository ecgDataRepository) {
        super(postExecutionThread);
        this.ecgDataRepository = ecgDataRepository;
    }

    @Override
    protected Observable<EcgSimpleEntity> buildUseCaseObservable(EcgEntity ecgEntity) {
        // The repository call is only assembled here; its work starts on an io thread once execute
        // subscribes.
        return ecgDataRepository.saveEcgDetail(ecgEntity).subscribeOn(Schedulers.io());
    }
}

/*
 * Wraps EcgDataRepository.getEcgDetail as a UseCase. execute subscribes to the repository's
 * Observable on the io scheduler and hands the resulting EcgEntity to the observer on the main
 * thread.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import javax.inject.Inject;

/**
 * Emits one ECG record with its samples, from the local store or else from the server.
 */
public class TaskGetEcgDetail extends UseCase<EcgEntity, TaskGetEcgDetail.Params> {

    private EcgDataRepository ecgDataRepository;

    @Inject
    public TaskGetEcgDetail(PostExecutionThread postExecutionThread, EcgDataRepository ecgDataRepository) {
        super(postExecutionThread);
        this.ecgDataRepository = ecgDataRepository;
    }

    @Override
    protected Observable<EcgEntity> buildUseCaseObservable(Params params) {
        // subscribeOn moves the repository's database or network work off the thread that calls
        // execute, and observeOn in UseCase.execute brings the result back.
        return ecgDataRepository.getEcgDetail(params.ecgId).subscribeOn(Schedulers.io());
    }

    public static final class Params {
        public UUID ecgId;
    }
}

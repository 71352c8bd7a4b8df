package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Emits the user's ECG record list, as EcgDataRepository.getEcgTotal gives it.
 */
public class TaskGetEcgTotal extends UseCase<List<EcgSimpleEntity>, TaskGetEcgTotal.Params> {

    private EcgDataRepository ecgDataRepository;

    @Inject
    public TaskGetEcgTotal(PostExecutionThread postExecutionThread, EcgDataRepository ecgDataRepository) {
        super(postExecutionThread);
        this.ecgDataRepository = ecgDataRepository;
    }

    @Override
    protected Observable<List<EcgSimpleEntity>> buildUseCaseObservable(Params params) {
        return ecgDataRepository.getEcgTotal(params.refresh).subscribeOn(Schedulers.io());
    }

    public static final class Params {
        /**
         * true to ask the server again even when the list was already fetched.
         */
        public boolean refresh;
    }
}

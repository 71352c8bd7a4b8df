/*
 * Loads one ECG record by id through the injected task and hands the resulting entity to the view.
 * onDestroy disposes that task after running the base class cleanup.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;

import java.util.UUID;

import javax.inject.Inject;

public class EcgRecordPresenter extends EcgRecordContract.Presenter {

    @Inject
    TaskGetEcgDetail mTaskGetEcgDetail;

    @Inject
    public EcgRecordPresenter() {
    }

    @Override
    public void getEcgDetail(UUID ecgId) {
        TaskGetEcgDetail.Params params = new TaskGetEcgDetail.Params();
        params.ecgId = ecgId;

        mTaskGetEcgDetail.execute(new DefaultObserver<EcgEntity>() {
            @Override
            public void onNext(EcgEntity entity) {
                // Only onNext is overridden, so errors and completion fall to the default handling
                // in DefaultObserver.
                mView.updateWithEcgDetail(entity);
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetEcgDetail.dispose();
    }
}

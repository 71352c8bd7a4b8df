/*
 * Loads one ECG record by id for the health report view. getEcgDetail runs the injected task with
 * a fresh observer. The observer opens the report dialog when the load starts and passes each
 * result to the view. On failure it shows the error text as a toast and then opens the dialog
 * again. onDestroy disposes the task.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;

import java.util.UUID;

import javax.inject.Inject;

public class EcgHealthReportPresenter extends EcgHealthReportContract.Presenter {

    @Inject
    TaskGetEcgDetail mTaskGetEcgDetail;

    @Inject
    public EcgHealthReportPresenter() {
    }

    @Override
    public void getEcgDetail(UUID ecgId) {
        TaskGetEcgDetail.Params params = new TaskGetEcgDetail.Params();
        params.ecgId = ecgId;
        // A new observer is made for each call, so each request reports to the view on its own.
        mTaskGetEcgDetail.execute(new HealthReportObserver(), params);
    }

    private class HealthReportObserver extends DefaultObserver<EcgEntity> {
        @Override
        protected void onStart() {
            super.onStart();
            mView.showHealthyReportDialog();
        }

        @Override
        public void onNext(EcgEntity value) {
            mView.updateWithEcgDetail(value);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            String errorMsg = VolleyUtil.getErrorMsg(mView.provideContext(), e);
            mView.toast(errorMsg);
            mView.showHealthyReportDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetEcgDetail.dispose();
    }
}

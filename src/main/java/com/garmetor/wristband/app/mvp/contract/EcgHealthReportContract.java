/*
 * Declares the calls between the ECG health report screen and its presenter: the view asks for one
 * record by UUID through getEcgDetail, and the presenter answers with updateWithEcgDetail and can
 * raise the report note with showHealthyReportDialog.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import java.util.UUID;

/**
 * MVP contract for the ECG health report of one record.
 */
public interface EcgHealthReportContract {

    interface View extends BaseView {

        void showHealthyReportDialog();

        void updateWithEcgDetail(EcgEntity entity);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getEcgDetail(UUID ecgId);
    }
}

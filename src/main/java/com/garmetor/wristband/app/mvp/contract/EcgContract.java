/*
 * Declares the calls between the ECG tab's presenter and its view. The presenter loads the list of
 * stored records through getEcgTotal and pushes it to the view with updateWithEcgTotal or
 * addEcgTotal, and sends one record with updateWithEcgDetail. During a live test, which
 * startRealTimeTesting and stopRealTimeTesting control, it drives the view through the prepare,
 * start, time, data and stop UI calls. isRealTimeTesting lets callers ask whether a test is
 * currently running.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import java.util.List;
import java.util.UUID;

/**
 * MVP contract for the ECG tab: the list of stored records and the live test with the watch.
 */
public interface EcgContract {

    interface View extends BaseView {

        void stopRefresh();

        void setPrepareTestingUI();

        void setStartTestingUI();

        /**
         * Seconds left in the running test.
         */
        void setTestingTimeUI(int time);

        void addEcgData(int[] data);

        void setStopTestingUI();

        void showErrorTestingDialog();

        void updateWithEcgTotal(List<EcgSimpleEntity> entities);

        void updateWithEcgDetail(EcgEntity entity);

        void addEcgTotal(EcgSimpleEntity entity);

        void showEcgResultDialog();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getEcgTotal(boolean refresh);

        public abstract void getEcgDetail(UUID ecgId);

        public abstract void startRealTimeTesting();

        public abstract void stopRealTimeTesting();

        public abstract boolean isRealTimeTesting();
    }
}

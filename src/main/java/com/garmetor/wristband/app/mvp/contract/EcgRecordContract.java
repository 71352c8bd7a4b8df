package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.domain.entity.EcgEntity;

import java.util.UUID;

/**
 * MVP contract for the screen that shows one stored ECG record.
 */
public interface EcgRecordContract {

    interface View extends BaseView {

        void updateWithEcgDetail(EcgEntity entity);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getEcgDetail(UUID ecgId);
    }
}

/*
 * Defines the run start screen contract: the view is updated from the user's RunTotalEntity, and
 * the presenter adds nothing beyond what BasePresenter already provides.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.RunTotalEntity;

public interface RunStartContract {

    interface View extends BaseView {

        void updateByRunTotal(RunTotalEntity runTotalEntity);
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}

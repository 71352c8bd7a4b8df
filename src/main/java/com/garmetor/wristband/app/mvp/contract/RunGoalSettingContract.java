/*
 * Defines the run goal settings screen contract: the presenter receives a RunGoalEntity to save,
 * and the view shows or hides a prompt dialog and is told when the save succeeded.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.RunGoalEntity;

public interface RunGoalSettingContract {

    interface View extends BaseView {

        void onSaveSuccess();

        void showPromptDialog();

        void dismissPromptDialog();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void setRunGoal(RunGoalEntity goalEntity);

    }
}

/*
 * Defines the run settings screen contract: the view is refreshed from a RunGoalEntity, and the
 * presenter hands out the last goal it holds.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.RunGoalEntity;

public interface RunSettingContract {

    interface View extends BaseView {

        void updateByRunGoal(RunGoalEntity goalEntity);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract RunGoalEntity getLastRunGoalEntity();

    }
}

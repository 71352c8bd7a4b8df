package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;

/**
 * MVP contract for the running sport screen, which shows the progress against the sport goal.
 */
public interface SportingContract {

    interface View extends BaseView {

        int getSportType();

        void updateSportGoalProgress();
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Asks for the goal to be fetched again on the next resume.
         */
        public abstract void setShouldUpdate();

        public abstract SportGoalEntity getSportGoal();
    }
}

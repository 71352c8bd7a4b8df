package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;

/**
 * MVP contract for the sport goal setting screen. The view tells the sport type and shows save
 * progress.
 */
public interface SportGoalSettingContract {

    interface View extends BaseView {

        int getSportType();

        void onSaveSuccess();

        void showPromptDialog();

        void dismissPromptDialog();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void setSportGoal(SportGoalEntity entity);
    }
}

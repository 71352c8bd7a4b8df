/*
 * Saves a sport goal for the logged-in user. setSportGoal bundles the user id, the sport type read
 * from the view and the given entity, then runs the injected task with an observer that drives a
 * progress dialog. onDestroy disposes the task after the base cleanup.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskSetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;

import javax.inject.Inject;

public class SportGoalSettingPresenter extends SportGoalSettingContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskSetSportGoal mTaskSetRunGoal;

    @Inject
    public SportGoalSettingPresenter() {
    }

    @Override
    public void setSportGoal(SportGoalEntity entity) {
        TaskSetSportGoal.Params params = new TaskSetSportGoal.Params();
        params.userId = mUserId;

        params.sportType = mView.getSportType();

        params.entity = entity;

        mTaskSetRunGoal.execute(new DefaultObserver<Boolean>() {

            // The dialog is shown when the request starts and dismissed in both onError and
            // onComplete, so either ending closes it.
            @Override
            protected void onStart() {
                mView.showPromptDialog();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                mView.onSaveSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissPromptDialog();

                // The error text comes from VolleyUtil using the view's activity and is shown as a
                // toast after the dialog closes.
                String msg = VolleyUtil.getErrorMsg(mView.provideActivity(), e);
                mView.toast(msg);
            }

            @Override
            public void onComplete() {
                mView.dismissPromptDialog();
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskSetRunGoal.dispose();
    }
}

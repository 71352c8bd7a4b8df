/*
 * Saves a run goal for the logged-in user by running TaskSetRunGoal and shows its progress in the
 * view. setRunGoal packs the injected user id and the given entity into the task params. The
 * observer shows the prompt dialog when it starts, reports success for an emitted value, and hides
 * the dialog either on completion or on error, where it also toasts a message built from the
 * throwable. onDestroy disposes the task.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.run.TaskSetRunGoal;
import com.garmetor.wristband.app.mvp.contract.RunGoalSettingContract;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

public class RunGoalSettingPresenter extends RunGoalSettingContract.Presenter {

    /**
     * Set by the injector from the provider qualified with LoginedUserId, then copied into the
     * params on every save.
     */
    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskSetRunGoal mTaskSetRunGoal;

    @Inject
    public RunGoalSettingPresenter() {
    }

    @Override
    public void setRunGoal(RunGoalEntity goalEntity) {
        TaskSetRunGoal.Params params = new TaskSetRunGoal.Params();
        params.userId = mUserId;
        params.entity = goalEntity;
        mTaskSetRunGoal.execute(new DefaultObserver<Boolean>() {
            @Override
            protected void onStart() {
                mView.showPromptDialog();
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                // The Boolean's value is not inspected; any emitted value reports success to the
                // view.
                mView.onSaveSuccess();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The dialog is hidden before the toast, because onComplete is not reached once an
                // error is signalled.
                mView.dismissPromptDialog();
                // The message text comes from VolleyUtil.getErrorMsg, given the view's activity
                // and the throwable.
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

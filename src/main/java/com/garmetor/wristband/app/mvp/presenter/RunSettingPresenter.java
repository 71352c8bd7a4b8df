/*
 * Loads the logged-in user's run goal each time the screen resumes and keeps the latest one for
 * later reads. onResume runs TaskGetRunGoal with the user id, and every emitted goal is stored in
 * mLastRunGoalEntity and passed to the view. getLastRunGoalEntity returns that stored goal, or
 * creates and keeps a new RunGoalEntity when none has arrived. onDestroy disposes the task.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.run.TaskGetRunGoal;
import com.garmetor.wristband.app.mvp.contract.RunSettingContract;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

public class RunSettingPresenter extends RunSettingContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskGetRunGoal mTaskGetRunGoal;

    /**
     * Null until a goal is emitted or getLastRunGoalEntity is first called; each later emission
     * replaces it.
     */
    private RunGoalEntity mLastRunGoalEntity;

    @Inject
    public RunSettingPresenter() {
    }

    @Override
    public void onResume() {
        super.onResume();

        TaskGetRunGoal.Params params = new TaskGetRunGoal.Params();
        params.userId = mUserId;
        // A new execution starts on every resume, so returning to the screen reloads the goal.
        mTaskGetRunGoal.execute(new DefaultObserver<RunGoalEntity>() {
            @Override
            public void onNext(@NonNull RunGoalEntity runGoalEntity) {
                // Stored before the view update, so a getLastRunGoalEntity call made from
                // updateByRunGoal already sees the new goal.
                mLastRunGoalEntity = runGoalEntity;
                mView.updateByRunGoal(runGoalEntity);
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetRunGoal.dispose();
    }

    @Override
    public RunGoalEntity getLastRunGoalEntity() {
        // Without a loaded goal this creates a default entity and keeps it, so repeated calls
        // return the same object until a loaded goal replaces it.
        if (mLastRunGoalEntity == null) {
            mLastRunGoalEntity = new RunGoalEntity();
        }
        return mLastRunGoalEntity;
    }
}

/*
 * Keeps the current sport goal for the active sport screen and reloads it from the goal task for
 * the view's sport type. A load runs on create, and on resume only after setShouldUpdate has
 * raised the flag; each load clears the flag. getSportGoal never returns null: before a goal has
 * loaded, it creates and keeps an empty SportGoalEntity.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskGetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportingContract;

import javax.inject.Inject;

public class SportingPresenter extends SportingContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskGetSportGoal mTaskGetSportGoal;

    private boolean mShouldUpdate;
    private SportGoalEntity mSportGoalEntity;

    @Inject
    public SportingPresenter() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming without a prior setShouldUpdate call reuses the goal already held.
        if (mShouldUpdate) {
            update();
        }
    }

    @Override
    public void setShouldUpdate() {
        mShouldUpdate = true;
    }

    private void update() {
        // The flag is cleared before the request starts, so a setShouldUpdate call made while this
        // load runs still causes another load on the next resume.
        mShouldUpdate = false;
        TaskGetSportGoal.Params params = new TaskGetSportGoal.Params();
        params.userId = mUserId;
        // The sport type is read from the view at each load, so the view must be attached before
        // onCreate runs.
        params.sportType = mView.getSportType();
        mTaskGetSportGoal.execute(new DefaultObserver<SportGoalEntity>() {
            @Override
            public void onNext(SportGoalEntity value) {
                SportGoalEntity oldEntity = mSportGoalEntity;
                mSportGoalEntity = value;
                // Only refresh the view if a goal was already in use
                if (oldEntity != null) {
                    mView.updateSportGoalProgress();
                }
            }

        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetSportGoal.dispose();
    }

    @Override
    public SportGoalEntity getSportGoal() {
        if (mSportGoalEntity == null) {
            // The assignment keeps the placeholder, so later calls return the same object until a
            // loaded goal replaces it.
            return mSportGoalEntity = new SportGoalEntity();
        }
        return mSportGoalEntity;
    }
}

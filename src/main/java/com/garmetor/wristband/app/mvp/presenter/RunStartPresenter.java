/*
 * Shows the logged-in user's run totals on the run start screen. Each onResume runs
 * TaskGetRunTotal with the injected user id, and every RunTotalEntity it emits is passed straight
 * to the view. onDestroy disposes the task after the base presenter's teardown.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.RunTotalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.run.TaskGetRunTotal;
import com.garmetor.wristband.app.mvp.contract.RunStartContract;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

public class RunStartPresenter extends RunStartContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskGetRunTotal mTaskGetRunTotal;

    @Inject
    public RunStartPresenter() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // New params, and a new execution, are created on every resume, so the totals are reloaded
        // each time the screen returns.
        TaskGetRunTotal.Params params = new TaskGetRunTotal.Params();
        params.userId = mUserId;
        mTaskGetRunTotal.execute(new DefaultObserver<RunTotalEntity>() {
            @Override
            public void onNext(@NonNull RunTotalEntity runTotalEntity) {
                // Only values are handled here; start, error and completion are left to
                // DefaultObserver.
                mView.updateByRunTotal(runTotalEntity);
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetRunTotal.dispose();
    }
}

/*
 * Fetches the logged-in user's sport totals each time the screen resumes and passes each emitted
 * total to the view. onDestroy disposes the task.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskGetSportTotal;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;

import javax.inject.Inject;

public class SportHomePagePresenter extends SportHomePageContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskGetSportTotal mTaskGetSportTotal;

    @Inject
    public SportHomePagePresenter() {

    }

    @Override
    public void onResume() {
        // The base resume runs before the request is started.
        super.onResume();
        TaskGetSportTotal.Params params = new TaskGetSportTotal.Params();
        params.userId = mUserId;
        // A request runs on every resume, not just at creation, so totals are reloaded each time
        // the screen comes back. Only onNext is overridden here, so no dialog or error message is
        // shown from this presenter.
        mTaskGetSportTotal.execute(new DefaultObserver<SportTotalEntity>(){
            @Override
            public void onNext(SportTotalEntity value) {
                mView.updateBySportTotal(value);
            }
        },params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetSportTotal.dispose();
    }
}

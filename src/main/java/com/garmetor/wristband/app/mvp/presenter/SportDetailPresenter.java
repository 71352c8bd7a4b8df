/*
 * Starts a sport-data upload for the logged-in user as soon as the presenter is created, passing
 * only the user id. The result goes to a plain DefaultObserver, and no code here updates the view.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;

import javax.inject.Inject;

public class SportDetailPresenter extends SportDetailContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskUploadSportData mTaskUploadRunData;

    @Inject
    public SportDetailPresenter() {
    }

    @Override
    public void onCreate() {
        TaskUploadSportData.Params params = new TaskUploadSportData.Params();
        params.userId = mUserId;
        mTaskUploadRunData.execute(new DefaultObserver<>(), params);
    }
}

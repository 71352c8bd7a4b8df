package com.garmetor.wristband.app.ui.main;

import android.os.Bundle;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.ui.base.AppNewBaseActivity;
import com.garmetor.wristband.app.utils.NavHelper;

import javax.inject.Inject;

/**
 * Launcher. A logged-in user goes straight to the main screen, anyone else to the login screen.
 */
public class SplashActivity extends AppNewBaseActivity<EmptyPresenter> {

    @Inject
    UserManager mUseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState, int activityErrorState) {
        super.onCreate(savedInstanceState, activityErrorState);
        if (mUseManager.hasLoginedUser()) {
            NavHelper.toMain(this, true);
        } else {
            NavHelper.toLogin(this);
            finish();
        }
    }
}

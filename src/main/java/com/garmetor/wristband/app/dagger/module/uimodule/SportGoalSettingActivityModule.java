package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.mvp.presenter.SportGoalSettingPresenter;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportGoalSettingActivityModule {

    @ActivityScope
    @Provides
    public SportGoalSettingContract.View provideView(SportGoalSettingActivity activity) {
        // The screen itself is the view.
        return activity;
    }

    /**
     * Binds the contract to SportGoalSettingPresenter, shared within one screen through ActivityScope.
     */
    @ActivityScope
    @Provides
    public SportGoalSettingContract.Presenter providePresenter(SportGoalSettingPresenter presenter) {
        return presenter;
    }
}

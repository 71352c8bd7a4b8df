/*
 * Binds the goal-setting screen's MVP contract. The activity being injected serves as the View,
 * and the injected RunGoalSettingPresenter serves as the Presenter. Both are held once per
 * activity scope, so the presenter and the activity share the same instances.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.RunGoalSettingContract;
import com.garmetor.wristband.app.mvp.presenter.RunGoalSettingPresenter;
import com.garmetor.wristband.app.ui.run.RunGoalSettingActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class RunGoalSettingActivityModule {

    /**
     * The activity is the instance seeded into the subcomponent builder, so the View is the very
     * screen being injected.
     */
    @ActivityScope
    @Provides
    public RunGoalSettingContract.View provideView(RunGoalSettingActivity activity) {
        return activity;
    }

    @ActivityScope
    @Provides
    public RunGoalSettingContract.Presenter providePresenter(RunGoalSettingPresenter presenter) {
        return presenter;
    }
}

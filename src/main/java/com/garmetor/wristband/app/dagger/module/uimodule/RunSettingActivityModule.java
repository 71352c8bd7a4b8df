/*
 * Binds the run-settings screen's MVP contract. The injected activity acts as the View, and
 * RunSettingPresenter acts as the Presenter. Both are kept once per activity scope, so every
 * consumer in that scope shares them.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.RunSettingContract;
import com.garmetor.wristband.app.mvp.presenter.RunSettingPresenter;
import com.garmetor.wristband.app.ui.run.RunSettingActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class RunSettingActivityModule {

    /**
     * The returned View is the activity seeded into the subcomponent, not a new object.
     */
    @ActivityScope
    @Provides
    public RunSettingContract.View provideView(RunSettingActivity activity) {
        return activity;
    }

    @ActivityScope
    @Provides
    public RunSettingContract.Presenter providePresenter(RunSettingPresenter presenter) {
        return presenter;
    }
}

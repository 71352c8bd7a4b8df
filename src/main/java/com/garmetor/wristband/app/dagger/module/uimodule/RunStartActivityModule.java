/*
 * Binds the run-start screen's MVP contract. The activity being injected is the View, and the
 * injected RunStartPresenter is the Presenter. Each is retained once per activity scope, so both
 * ends see a single shared instance.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.RunStartContract;
import com.garmetor.wristband.app.mvp.presenter.RunStartPresenter;
import com.garmetor.wristband.app.ui.run.RunStartActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class RunStartActivityModule {

    /**
     * The activity is the seeded instance of the subcomponent, so the View is exactly that screen.
     */
    @ActivityScope
    @Provides
    public RunStartContract.View provideView(RunStartActivity activity) {
        return activity;
    }

    @ActivityScope
    @Provides
    public RunStartContract.Presenter providePresenter(RunStartPresenter presenter) {
        return presenter;
    }
}

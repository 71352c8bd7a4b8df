package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.mvp.presenter.SportingPresenter;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportingActivityModule {

    @ActivityScope
    @Provides
    public SportingContract.View provideView(SportingActivity activity) {
        // The screen itself is the view.
        return activity;
    }

    /**
     * Binds the contract to SportingPresenter, shared within one screen through ActivityScope.
     */
    @ActivityScope
    @Provides
    public SportingContract.Presenter providePresenter(SportingPresenter presenter) {
        return presenter;
    }
}

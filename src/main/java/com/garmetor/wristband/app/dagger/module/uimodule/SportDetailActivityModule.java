package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.mvp.presenter.SportDetailPresenter;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportDetailActivityModule {

    @ActivityScope
    @Provides
    public SportDetailContract.View provideView(SportDetailActivity activity) {
        // The screen itself is the view.
        return activity;
    }

    /**
     * Binds the contract to SportDetailPresenter, shared within one screen through ActivityScope.
     */
    @ActivityScope
    @Provides
    public SportDetailContract.Presenter providePresenter(SportDetailPresenter presenter) {
        return presenter;
    }
}

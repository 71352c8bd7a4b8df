package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.mvp.presenter.SportHomePagePresenter;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportHomePageActivityModule {

    @ActivityScope
    @Provides
    public SportHomePageContract.View provideView(SportHomePageActivity activity) {
        // The screen itself is the view.
        return activity;
    }

    /**
     * Binds the contract to SportHomePagePresenter, shared within one screen through ActivityScope.
     */
    @ActivityScope
    @Provides
    public SportHomePageContract.Presenter providePresenter(SportHomePagePresenter presenter) {
        return presenter;
    }
}

package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.mvp.presenter.SportHistoryPresenter;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SportHistoryActivityModule {

    @ActivityScope
    @Provides
    public SportHistoryContract.View provideView(SportHistoryActivity activity) {
        // The screen itself is the view.
        return activity;
    }

    /**
     * Binds the contract to SportHistoryPresenter, shared within one screen through ActivityScope.
     */
    @ActivityScope
    @Provides
    public SportHistoryContract.Presenter providePresenter(SportHistoryPresenter presenter) {
        return presenter;
    }
}

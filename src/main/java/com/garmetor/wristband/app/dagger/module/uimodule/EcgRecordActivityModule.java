package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.mvp.presenter.EcgRecordPresenter;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class EcgRecordActivityModule {

    @ActivityScope
    @Provides
    public EcgRecordContract.View provideView(EcgRecordActivity activity) {
        // The screen itself is the view.
        return activity;
    }

    /**
     * Binds the contract to EcgRecordPresenter, shared within one screen through ActivityScope.
     */
    @ActivityScope
    @Provides
    public EcgRecordContract.Presenter providePresenter(EcgRecordPresenter presenter) {
        return presenter;
    }
}

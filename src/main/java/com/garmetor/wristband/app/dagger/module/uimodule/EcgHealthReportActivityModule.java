package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.mvp.presenter.EcgHealthReportPresenter;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class EcgHealthReportActivityModule {

    @ActivityScope
    @Provides
    public EcgHealthReportContract.View provideView(EcgHealthReportActivity activity) {
        // The screen itself is the view.
        return activity;
    }

    /**
     * Binds the contract to EcgHealthReportPresenter, shared within one screen through ActivityScope.
     */
    @ActivityScope
    @Provides
    public EcgHealthReportContract.Presenter providePresenter(EcgHealthReportPresenter presenter) {
        return presenter;
    }
}

package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.FragmentScope;
import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.mvp.presenter.EcgPresenter;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class EcgFragmentModule {

    @FragmentScope
    @Provides
    public EcgContract.View provideView(EcgFragment fragment) {
        // The screen itself is the view.
        return fragment;
    }

    /**
     * Binds the contract to EcgPresenter, shared within one screen through FragmentScope.
     */
    @FragmentScope
    @Provides
    public EcgContract.Presenter providePresenter(EcgPresenter presenter) {
        return presenter;
    }
}

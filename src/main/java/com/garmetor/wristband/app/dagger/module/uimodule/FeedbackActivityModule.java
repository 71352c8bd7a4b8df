package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.domain.feedback.DefaultImageUriToBase64;
import com.garmetor.wristband.app.domain.feedback.ImageUriToBase64;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.mvp.presenter.FeedbackPresenter;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class FeedbackActivityModule {

    @ActivityScope
    @Provides
    public FeedbackContract.View provideView(FeedbackActivity activity) {
        // The screen itself is the view.
        return activity;
    }

    /**
     * Binds the contract to FeedbackPresenter, shared within one screen through ActivityScope.
     */
    @ActivityScope
    @Provides
    public FeedbackContract.Presenter providePresenter(FeedbackPresenter presenter) {
        return presenter;
    }

    /**
     * Reads the picked images through this activity's ContentResolver.
     */
    @ActivityScope
    @Provides
    public ImageUriToBase64 provideImageUriToBase64(FeedbackActivity activity) {
        return new DefaultImageUriToBase64(activity);
    }
}

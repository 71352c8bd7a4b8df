package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.mvp.EmptyView;
import com.garmetor.wristband.app.dagger.annonation.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * For screens that keep their logic in the activity and need no real presenter.
 */
@Module
public class EmptyPresenterModule {

    @ActivityScope
    @Provides
    public EmptyPresenter provideEmptyPresenter() {
        return new EmptyPresenter();
    }

    @Provides
    public EmptyView provideEmptyView() {
        return new EmptyView();
    }
}

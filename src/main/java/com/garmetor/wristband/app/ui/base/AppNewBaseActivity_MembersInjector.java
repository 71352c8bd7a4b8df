/*
 * Dagger members injector for AppNewBaseActivity that writes the presenter through
 * CompatMvpToolbarActivity_MembersInjector, the newer superclass's injector, rather than the old
 * compat one.
 */
package com.garmetor.wristband.app.ui.base;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppNewBaseActivity_MembersInjector<Presenter extends BasePresenter>
        implements MembersInjector<AppNewBaseActivity<Presenter>> {

    private final Provider<Presenter> mPresenterProvider;

    public AppNewBaseActivity_MembersInjector(Provider<Presenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <Presenter extends BasePresenter> MembersInjector<AppNewBaseActivity<Presenter>>
    create(Provider<Presenter> mPresenterProvider) {
        // The diamond infers the Presenter type argument from the declared return type.
        return new AppNewBaseActivity_MembersInjector<>(mPresenterProvider);
    }

    @Override
    public void injectMembers(AppNewBaseActivity<Presenter> instance) {
        // One get call per injection, so each activity receives whatever the provider returns
        // then.
        CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}

/*
 * Dagger members injector for AppMvpToolbarActivity that passes the presenter to
 * OldCompatMvpToolbarActivity_MembersInjector, the superclass's injector, to write the field.
 */
package com.garmetor.wristband.app.ui.base;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppMvpToolbarActivity_MembersInjector<Presenter extends BasePresenter>
        implements MembersInjector<AppMvpToolbarActivity<Presenter>> {

    private final Provider<Presenter> mPresenterProvider;

    public AppMvpToolbarActivity_MembersInjector(Provider<Presenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <Presenter extends BasePresenter> MembersInjector<AppMvpToolbarActivity<Presenter>>
    create(Provider<Presenter> mPresenterProvider) {
        return new AppMvpToolbarActivity_MembersInjector<Presenter>(mPresenterProvider);
    }

    @Override
    public void injectMembers(AppMvpToolbarActivity<Presenter> instance) {
        // Calls get on the stored provider once per injectMembers call, so each activity instance
        // receives whatever presenter the provider returns at that moment.
        OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}

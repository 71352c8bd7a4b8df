package com.garmetor.wristband.app.compat.ui.activity;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity;
import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field of CompatMvpToolbarActivity. Subclass injectors call injectMPresenter
 * directly.
 */
public final class CompatMvpToolbarActivity_MembersInjector<P extends BasePresenter>
        implements MembersInjector<CompatMvpToolbarActivity<P>> {
    private final Provider<P> mPresenterProvider;

    public CompatMvpToolbarActivity_MembersInjector(Provider<P> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <P extends BasePresenter> MembersInjector<CompatMvpToolbarActivity<P>> create(
            Provider<P> mPresenterProvider) {
        return new CompatMvpToolbarActivity_MembersInjector<P>(mPresenterProvider);
    }

    @Override
    public void injectMembers(CompatMvpToolbarActivity<P> instance) {
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static <P extends BasePresenter> void injectMPresenter(CompatMvpToolbarActivity<P> instance,
            P mPresenter) {
        instance.mPresenter = mPresenter;
    }

    /**
     * The Run injectors were generated when the run screens still stood on this class; they now
     * stand on OldCompatMvpToolbarActivity, whose injector sets the field. The provider is asked
     * once.
     */
    public static <P extends BasePresenter> void injectMPresenter(OldCompatMvpToolbarActivity<P> instance,
            Provider<P> mPresenterProvider) {
        OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}

/*
 * Keeps the presenter provider and, in injectMembers, asks it for a presenter and stores that in
 * the activity's protected field through the static injectMPresenter.
 * CompatMvpToolbarActivity_MembersInjector also calls that static method, from its Provider
 * overload, for activities built on OldCompatMvpToolbarActivity.
 */
package com.garmetor.wristband.app.compat.ui.activity.old;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field of OldCompatMvpToolbarActivity. Subclass injectors call
 * injectMPresenter directly.
 */
public final class OldCompatMvpToolbarActivity_MembersInjector<P extends BasePresenter>
        implements MembersInjector<OldCompatMvpToolbarActivity<P>> {
    private final Provider<P> mPresenterProvider;

    public OldCompatMvpToolbarActivity_MembersInjector(Provider<P> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <P extends BasePresenter> MembersInjector<OldCompatMvpToolbarActivity<P>> create(
            Provider<P> mPresenterProvider) {
        return new OldCompatMvpToolbarActivity_MembersInjector<P>(mPresenterProvider);
    }

    @Override
    public void injectMembers(OldCompatMvpToolbarActivity<P> instance) {
        // The provider is asked again on each injectMembers call; nothing is cached in this
        // injector.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static <P extends BasePresenter> void injectMPresenter(OldCompatMvpToolbarActivity<P> instance,
            P mPresenter) {
        instance.mPresenter = mPresenter;
    }
}

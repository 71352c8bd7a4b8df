package com.garmetor.wristband.app.compat.ui.fragment;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field of CompatMvpFragment. Subclass injectors call injectMPresenter
 * directly.
 */
public final class CompatMvpFragment_MembersInjector<P extends BasePresenter>
        implements MembersInjector<CompatMvpFragment<P>> {
    private final Provider<P> mPresenterProvider;

    public CompatMvpFragment_MembersInjector(Provider<P> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <P extends BasePresenter> MembersInjector<CompatMvpFragment<P>> create(
            Provider<P> mPresenterProvider) {
        return new CompatMvpFragment_MembersInjector<P>(mPresenterProvider);
    }

    @Override
    public void injectMembers(CompatMvpFragment<P> instance) {
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static <P extends BasePresenter> void injectMPresenter(CompatMvpFragment<P> instance,
            P mPresenter) {
        instance.mPresenter = mPresenter;
    }
}

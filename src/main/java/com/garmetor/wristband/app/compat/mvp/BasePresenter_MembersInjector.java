package com.garmetor.wristband.app.compat.mvp;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view field of BasePresenter. The contract injectors call injectMView directly.
 */
public final class BasePresenter_MembersInjector<V extends BaseView>
        implements MembersInjector<BasePresenter<V>> {
    private final Provider<V> mViewProvider;

    public BasePresenter_MembersInjector(Provider<V> mViewProvider) {
        this.mViewProvider = mViewProvider;
    }

    public static <V extends BaseView> MembersInjector<BasePresenter<V>> create(
            Provider<V> mViewProvider) {
        return new BasePresenter_MembersInjector<V>(mViewProvider);
    }

    @Override
    public void injectMembers(BasePresenter<V> instance) {
        injectMView(instance, mViewProvider.get());
    }

    public static <V extends BaseView> void injectMView(BasePresenter<V> instance, V mView) {
        instance.mView = mView;
    }

    /**
     * The older generated form, still called by the Run contract injectors: the provider is asked
     * once, at injection time.
     */
    public static <V extends BaseView> void injectMView(BasePresenter<V> instance,
            Provider<V> mViewProvider) {
        instance.mView = mViewProvider.get();
    }
}

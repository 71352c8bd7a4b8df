/*
 * Creates the SportHomePageContract.Presenter binding by drawing a SportHomePagePresenter from
 * presenterProvider, passing it to SportHomePageActivityModule.providePresenter and checking the
 * result for null. get() forwards to the static provideInstance, and create builds the same object
 * as the constructor.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.mvp.presenter.SportHomePagePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SportHomePageContract.Presenter by handing the presenter from the provider to the module's
 * providePresenter.
 */
public final class SportHomePageActivityModule_ProvidePresenterFactory
    implements Factory<SportHomePageContract.Presenter> {
  private final SportHomePageActivityModule module;

  private final Provider<SportHomePagePresenter> presenterProvider;

  public SportHomePageActivityModule_ProvidePresenterFactory(
      SportHomePageActivityModule module, Provider<SportHomePagePresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * This factory caches nothing; every call goes through the provider and the module again, so
   * keeping one presenter per activity depends on whatever wraps this factory.
   */
  @Override
  public SportHomePageContract.Presenter get() {
    return provideInstance(module, presenterProvider);
  }

  public static SportHomePageContract.Presenter provideInstance(
      SportHomePageActivityModule module, Provider<SportHomePagePresenter> presenterProvider) {
    // The provider is called first, so an error while building the presenter is thrown from here,
    // before the module runs.
    return proxyProvidePresenter(module, presenterProvider.get());
  }

  public static SportHomePageActivityModule_ProvidePresenterFactory create(
      SportHomePageActivityModule module, Provider<SportHomePagePresenter> presenterProvider) {
    return new SportHomePageActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public static SportHomePageContract.Presenter proxyProvidePresenter(
      SportHomePageActivityModule instance, SportHomePagePresenter presenter) {
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

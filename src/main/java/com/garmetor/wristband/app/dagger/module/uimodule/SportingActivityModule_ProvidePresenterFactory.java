/*
 * Supplies SportingContract.Presenter: a SportingPresenter is taken from presenterProvider, handed
 * to SportingActivityModule.providePresenter, and the result must not be null. get() uses the
 * static provideInstance, so the path is the same with or without a factory object.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.mvp.presenter.SportingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SportingContract.Presenter by handing the presenter from the provider to the module's
 * providePresenter.
 */
public final class SportingActivityModule_ProvidePresenterFactory
    implements Factory<SportingContract.Presenter> {
  private final SportingActivityModule module;

  private final Provider<SportingPresenter> presenterProvider;

  public SportingActivityModule_ProvidePresenterFactory(
      SportingActivityModule module, Provider<SportingPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Keeps no presenter; each call repeats the provider and module steps, so one presenter per
   * activity must come from whatever wraps this factory.
   */
  @Override
  public SportingContract.Presenter get() {
    return provideInstance(module, presenterProvider);
  }

  public static SportingContract.Presenter provideInstance(
      SportingActivityModule module, Provider<SportingPresenter> presenterProvider) {
    // Building the presenter comes first, so its failures surface here.
    return proxyProvidePresenter(module, presenterProvider.get());
  }

  public static SportingActivityModule_ProvidePresenterFactory create(
      SportingActivityModule module, Provider<SportingPresenter> presenterProvider) {
    return new SportingActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * A null from the module ends in a NullPointerException with the message below.
   */
  public static SportingContract.Presenter proxyProvidePresenter(
      SportingActivityModule instance, SportingPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

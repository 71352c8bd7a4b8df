/*
 * Produces the SportHistoryContract.Presenter binding: a SportHistoryPresenter from
 * presenterProvider is passed to SportHistoryActivityModule.providePresenter, and a null result is
 * refused. get() runs through the static provideInstance, so the two fields set in the constructor
 * are the only state used.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.mvp.presenter.SportHistoryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SportHistoryContract.Presenter by handing the presenter from the provider to the module's
 * providePresenter.
 */
public final class SportHistoryActivityModule_ProvidePresenterFactory
    implements Factory<SportHistoryContract.Presenter> {
  private final SportHistoryActivityModule module;

  private final Provider<SportHistoryPresenter> presenterProvider;

  public SportHistoryActivityModule_ProvidePresenterFactory(
      SportHistoryActivityModule module, Provider<SportHistoryPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * No instance is kept; each call asks the provider and the module afresh, so one presenter per
   * activity has to come from whatever wraps this factory.
   */
  @Override
  public SportHistoryContract.Presenter get() {
    return provideInstance(module, presenterProvider);
  }

  public static SportHistoryContract.Presenter provideInstance(
      SportHistoryActivityModule module, Provider<SportHistoryPresenter> presenterProvider) {
    // The presenter is built before the module method runs, so failures in building it surface
    // here.
    return proxyProvidePresenter(module, presenterProvider.get());
  }

  public static SportHistoryActivityModule_ProvidePresenterFactory create(
      SportHistoryActivityModule module, Provider<SportHistoryPresenter> presenterProvider) {
    return new SportHistoryActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * A null from the module leads to a NullPointerException with the message below.
   */
  public static SportHistoryContract.Presenter proxyProvidePresenter(
      SportHistoryActivityModule instance, SportHistoryPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

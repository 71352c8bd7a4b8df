/*
 * Yields the SportDetailContract.Presenter binding: the presenter comes from presenterProvider,
 * goes through SportDetailActivityModule.providePresenter and is refused if that returns null.
 * get() and the static provideInstance follow this same path, and create gives the same object as
 * the constructor.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.mvp.presenter.SportDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SportDetailContract.Presenter by handing the presenter from the provider to the module's
 * providePresenter.
 */
public final class SportDetailActivityModule_ProvidePresenterFactory
    implements Factory<SportDetailContract.Presenter> {
  private final SportDetailActivityModule module;

  private final Provider<SportDetailPresenter> presenterProvider;

  public SportDetailActivityModule_ProvidePresenterFactory(
      SportDetailActivityModule module, Provider<SportDetailPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * The factory stores no presenter; each call asks the provider and the module again, so sharing
   * one presenter per activity must come from whatever wraps this factory.
   */
  @Override
  public SportDetailContract.Presenter get() {
    return provideInstance(module, presenterProvider);
  }

  public static SportDetailContract.Presenter provideInstance(
      SportDetailActivityModule module, Provider<SportDetailPresenter> presenterProvider) {
    // The provider runs before the module, so an error while building the presenter surfaces here.
    return proxyProvidePresenter(module, presenterProvider.get());
  }

  public static SportDetailActivityModule_ProvidePresenterFactory create(
      SportDetailActivityModule module, Provider<SportDetailPresenter> presenterProvider) {
    return new SportDetailActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null.
   */
  public static SportDetailContract.Presenter proxyProvidePresenter(
      SportDetailActivityModule instance, SportDetailPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Turns a provider of EcgPresenter into the EcgContract.Presenter binding by calling
 * EcgFragmentModule.providePresenter and rejecting a null result. get() delegates to the static
 * provideInstance, which pulls a presenter and passes it through proxyProvidePresenter, so the
 * same path works with or without a factory object.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.mvp.presenter.EcgPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EcgContract.Presenter by handing the presenter from the provider to the module's
 * providePresenter.
 */
public final class EcgFragmentModule_ProvidePresenterFactory
    implements Factory<EcgContract.Presenter> {
  private final EcgFragmentModule module;

  private final Provider<EcgPresenter> presenterProvider;

  public EcgFragmentModule_ProvidePresenterFactory(
      EcgFragmentModule module, Provider<EcgPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Holds no instance itself: each call asks presenterProvider again and calls the module again,
   * so sharing within one screen must come from whatever wraps this factory.
   */
  @Override
  public EcgContract.Presenter get() {
    return provideInstance(module, presenterProvider);
  }

  public static EcgContract.Presenter provideInstance(
      EcgFragmentModule module, Provider<EcgPresenter> presenterProvider) {
    return proxyProvidePresenter(module, presenterProvider.get());
  }

  public static EcgFragmentModule_ProvidePresenterFactory create(
      EcgFragmentModule module, Provider<EcgPresenter> presenterProvider) {
    return new EcgFragmentModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public static EcgContract.Presenter proxyProvidePresenter(
      EcgFragmentModule instance, EcgPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

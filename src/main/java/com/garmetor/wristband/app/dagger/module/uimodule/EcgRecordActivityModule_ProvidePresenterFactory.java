/*
 * Builds the EcgRecordContract.Presenter binding: a presenter is drawn from presenterProvider,
 * handed to EcgRecordActivityModule.providePresenter, and the result is checked for null. The
 * instance method get() and the static provideInstance share this one path, and create is the same
 * as calling the constructor.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.mvp.presenter.EcgRecordPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EcgRecordContract.Presenter by handing the presenter from the provider to the module's
 * providePresenter.
 */
public final class EcgRecordActivityModule_ProvidePresenterFactory
    implements Factory<EcgRecordContract.Presenter> {
  private final EcgRecordActivityModule module;

  private final Provider<EcgRecordPresenter> presenterProvider;

  public EcgRecordActivityModule_ProvidePresenterFactory(
      EcgRecordActivityModule module, Provider<EcgRecordPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * No caching here; every call builds through the provider and the module again, so any sharing
   * per activity has to be added by whatever wraps this factory.
   */
  @Override
  public EcgRecordContract.Presenter get() {
    return provideInstance(module, presenterProvider);
  }

  public static EcgRecordContract.Presenter provideInstance(
      EcgRecordActivityModule module, Provider<EcgRecordPresenter> presenterProvider) {
    return proxyProvidePresenter(module, presenterProvider.get());
  }

  public static EcgRecordActivityModule_ProvidePresenterFactory create(
      EcgRecordActivityModule module, Provider<EcgRecordPresenter> presenterProvider) {
    return new EcgRecordActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * A null from the module ends in a NullPointerException carrying the message below.
   */
  public static EcgRecordContract.Presenter proxyProvidePresenter(
      EcgRecordActivityModule instance, EcgRecordPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

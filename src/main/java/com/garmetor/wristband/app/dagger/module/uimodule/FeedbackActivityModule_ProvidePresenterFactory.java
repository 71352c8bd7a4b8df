/*
 * Provides FeedbackContract.Presenter by taking a FeedbackPresenter from presenterProvider and
 * passing it to FeedbackActivityModule.providePresenter, which is then checked for null. get()
 * goes through the static provideInstance, so the module and provider kept in the fields are all
 * the factory needs.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.mvp.presenter.FeedbackPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FeedbackContract.Presenter by handing the presenter from the provider to the module's
 * providePresenter.
 */
public final class FeedbackActivityModule_ProvidePresenterFactory
    implements Factory<FeedbackContract.Presenter> {
  private final FeedbackActivityModule module;

  private final Provider<FeedbackPresenter> presenterProvider;

  public FeedbackActivityModule_ProvidePresenterFactory(
      FeedbackActivityModule module, Provider<FeedbackPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Each call repeats the whole path and keeps nothing, so one presenter per activity depends on
   * whatever wraps this factory.
   */
  @Override
  public FeedbackContract.Presenter get() {
    return provideInstance(module, presenterProvider);
  }

  public static FeedbackContract.Presenter provideInstance(
      FeedbackActivityModule module, Provider<FeedbackPresenter> presenterProvider) {
    // The presenter is built before the module method runs, so a failure while building it comes
    // out here first.
    return proxyProvidePresenter(module, presenterProvider.get());
  }

  public static FeedbackActivityModule_ProvidePresenterFactory create(
      FeedbackActivityModule module, Provider<FeedbackPresenter> presenterProvider) {
    return new FeedbackActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with the message below.
   */
  public static FeedbackContract.Presenter proxyProvidePresenter(
      FeedbackActivityModule instance, FeedbackPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

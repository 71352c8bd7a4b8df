/*
 * Makes the SportGoalSettingContract.Presenter binding by fetching a SportGoalSettingPresenter
 * from presenterProvider, giving it to SportGoalSettingActivityModule.providePresenter and
 * rejecting a null result. get() calls the static provideInstance, and create is equal to the
 * constructor, so callers can use either the object or the static methods.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.mvp.presenter.SportGoalSettingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SportGoalSettingContract.Presenter by handing the presenter from the provider to the module's
 * providePresenter.
 */
public final class SportGoalSettingActivityModule_ProvidePresenterFactory
    implements Factory<SportGoalSettingContract.Presenter> {
  private final SportGoalSettingActivityModule module;

  private final Provider<SportGoalSettingPresenter> presenterProvider;

  public SportGoalSettingActivityModule_ProvidePresenterFactory(
      SportGoalSettingActivityModule module, Provider<SportGoalSettingPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Nothing is cached: every call goes through the provider and the module once more, so one
   * presenter per activity relies on whatever wraps this factory.
   */
  @Override
  public SportGoalSettingContract.Presenter get() {
    return provideInstance(module, presenterProvider);
  }

  public static SportGoalSettingContract.Presenter provideInstance(
      SportGoalSettingActivityModule module, Provider<SportGoalSettingPresenter> presenterProvider) {
    // Building the presenter happens before the module call, so any failure there is thrown from
    // this line.
    return proxyProvidePresenter(module, presenterProvider.get());
  }

  public static SportGoalSettingActivityModule_ProvidePresenterFactory create(
      SportGoalSettingActivityModule module, Provider<SportGoalSettingPresenter> presenterProvider) {
    return new SportGoalSettingActivityModule_ProvidePresenterFactory(module, presenterProvider);
  }

  /**
   * If the module gives back null, this throws a NullPointerException with the message below.
   */
  public static SportGoalSettingContract.Presenter proxyProvidePresenter(
      SportGoalSettingActivityModule instance, SportGoalSettingPresenter presenter) {
    return Preconditions.checkNotNull(
        instance.providePresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory for the run-settings View. It takes the activity from its provider and passes it
 * through RunSettingActivityModule.provideView, which returns it unchanged, so get() yields the
 * activity itself. No instance is cached here, and a null result triggers a NullPointerException
 * with the stated message.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.RunSettingContract;
import com.garmetor.wristband.app.ui.run.RunSettingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RunSettingActivityModule_ProvideViewFactory
    implements Factory<RunSettingContract.View> {
  private final RunSettingActivityModule module;

  private final Provider<RunSettingActivity> activityProvider;

  public RunSettingActivityModule_ProvideViewFactory(
      RunSettingActivityModule module, Provider<RunSettingActivity> activityProvider) {
    // These asserts only run with JVM assertions on; otherwise a null provider or module fails
    // later inside get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public RunSettingContract.View get() {
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static create gives the same factory as the constructor, exposed as Factory.
   */
  public static Factory<RunSettingContract.View> create(
      RunSettingActivityModule module, Provider<RunSettingActivity> activityProvider) {
    return new RunSettingActivityModule_ProvideViewFactory(module, activityProvider);
  }
}

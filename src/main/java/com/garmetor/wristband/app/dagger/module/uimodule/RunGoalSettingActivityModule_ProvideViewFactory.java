/*
 * Dagger factory that yields the goal-setting View by passing the activity from its provider
 * through RunGoalSettingActivityModule.provideView. Because that method returns its argument
 * unchanged, get() hands back the activity itself. This class keeps no cached instance, and a null
 * from the provider surfaces as a NullPointerException from the precondition check.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.RunGoalSettingContract;
import com.garmetor.wristband.app.ui.run.RunGoalSettingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RunGoalSettingActivityModule_ProvideViewFactory
    implements Factory<RunGoalSettingContract.View> {
  private final RunGoalSettingActivityModule module;

  private final Provider<RunGoalSettingActivity> activityProvider;

  public RunGoalSettingActivityModule_ProvideViewFactory(
      RunGoalSettingActivityModule module, Provider<RunGoalSettingActivity> activityProvider) {
    // The null checks apply only with assertions enabled; without them, a null is kept and get()
    // fails on first use.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public RunGoalSettingContract.View get() {
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the same object as the constructor, typed as the Factory interface.
   */
  public static Factory<RunGoalSettingContract.View> create(
      RunGoalSettingActivityModule module, Provider<RunGoalSettingActivity> activityProvider) {
    return new RunGoalSettingActivityModule_ProvideViewFactory(module, activityProvider);
  }
}

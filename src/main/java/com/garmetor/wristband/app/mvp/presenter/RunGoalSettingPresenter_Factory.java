/*
 * Dagger factory for RunGoalSettingPresenter. Each get call constructs a fresh presenter with the
 * no-argument constructor and runs the stored members injector on it, so its injected fields are
 * filled before it is returned. No instance is cached here, so each call yields a new object.
 */
package com.garmetor.wristband.app.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RunGoalSettingPresenter_Factory implements Factory<RunGoalSettingPresenter> {
  private final MembersInjector<RunGoalSettingPresenter> runGoalSettingPresenterMembersInjector;

  public RunGoalSettingPresenter_Factory(
      MembersInjector<RunGoalSettingPresenter> runGoalSettingPresenterMembersInjector) {
    assert runGoalSettingPresenterMembersInjector != null;
    this.runGoalSettingPresenterMembersInjector = runGoalSettingPresenterMembersInjector;
  }

  @Override
  public RunGoalSettingPresenter get() {
    // MembersInjectors.injectMembers applies the injector to the new instance and returns that
    // same instance.
    return MembersInjectors.injectMembers(
        runGoalSettingPresenterMembersInjector, new RunGoalSettingPresenter());
  }

  public static Factory<RunGoalSettingPresenter> create(
      MembersInjector<RunGoalSettingPresenter> runGoalSettingPresenterMembersInjector) {
    return new RunGoalSettingPresenter_Factory(runGoalSettingPresenterMembersInjector);
  }
}

/*
 * Dagger factory for RunSettingPresenter. get builds a new presenter with its no-argument
 * constructor and passes it through the stored members injector, so it returns with its injected
 * fields filled. No instance is cached, so each call yields a new presenter.
 */
package com.garmetor.wristband.app.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RunSettingPresenter_Factory implements Factory<RunSettingPresenter> {
  private final MembersInjector<RunSettingPresenter> runSettingPresenterMembersInjector;

  public RunSettingPresenter_Factory(
      MembersInjector<RunSettingPresenter> runSettingPresenterMembersInjector) {
    assert runSettingPresenterMembersInjector != null;
    this.runSettingPresenterMembersInjector = runSettingPresenterMembersInjector;
  }

  @Override
  public RunSettingPresenter get() {
    // MembersInjectors.injectMembers returns the same instance it was given, after injecting it.
    return MembersInjectors.injectMembers(
        runSettingPresenterMembersInjector, new RunSettingPresenter());
  }

  public static Factory<RunSettingPresenter> create(
      MembersInjector<RunSettingPresenter> runSettingPresenterMembersInjector) {
    return new RunSettingPresenter_Factory(runSettingPresenterMembersInjector);
  }
}

/*
 * Dagger factory for RunStartPresenter. get creates a new presenter through its no-argument
 * constructor and hands it to the stored members injector, which fills its injected fields before
 * it is returned. No instance is cached, so each call yields a new presenter.
 */
package com.garmetor.wristband.app.mvp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RunStartPresenter_Factory implements Factory<RunStartPresenter> {
  private final MembersInjector<RunStartPresenter> runStartPresenterMembersInjector;

  public RunStartPresenter_Factory(
      MembersInjector<RunStartPresenter> runStartPresenterMembersInjector) {
    assert runStartPresenterMembersInjector != null;
    this.runStartPresenterMembersInjector = runStartPresenterMembersInjector;
  }

  @Override
  public RunStartPresenter get() {
    // MembersInjectors.injectMembers returns the instance it was given, after injection.
    return MembersInjectors.injectMembers(
        runStartPresenterMembersInjector, new RunStartPresenter());
  }

  public static Factory<RunStartPresenter> create(
      MembersInjector<RunStartPresenter> runStartPresenterMembersInjector) {
    return new RunStartPresenter_Factory(runStartPresenterMembersInjector);
  }
}

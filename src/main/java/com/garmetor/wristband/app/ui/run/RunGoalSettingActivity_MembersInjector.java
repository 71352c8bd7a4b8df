/*
 * Supplies RunGoalSettingActivity with its presenter by handing the provider to the shared
 * toolbar-activity injector helper, which sets the presenter field declared in that base class. A
 * null activity is rejected with NullPointerException before anything is set. The provider's null
 * check is an assert and runs only when assertions are enabled.
 */
package com.garmetor.wristband.app.ui.run;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.RunGoalSettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunGoalSettingActivity_MembersInjector
    implements MembersInjector<RunGoalSettingActivity> {
  private final Provider<RunGoalSettingContract.Presenter> mPresenterProvider;

  public RunGoalSettingActivity_MembersInjector(
      Provider<RunGoalSettingContract.Presenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RunGoalSettingActivity> create(
      Provider<RunGoalSettingContract.Presenter> mPresenterProvider) {
    return new RunGoalSettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RunGoalSettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

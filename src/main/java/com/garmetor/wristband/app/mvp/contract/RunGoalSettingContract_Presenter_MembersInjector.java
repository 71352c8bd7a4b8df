/*
 * Dagger members injector for the abstract RunGoalSettingContract.Presenter. It keeps one provider
 * for the view, and each injectMembers call hands the presenter and that provider to
 * BasePresenter_MembersInjector, which sets the inherited mView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunGoalSettingContract_Presenter_MembersInjector
    implements MembersInjector<RunGoalSettingContract.Presenter> {
  private final Provider<RunGoalSettingContract.View> mViewProvider;

  public RunGoalSettingContract_Presenter_MembersInjector(
      Provider<RunGoalSettingContract.View> mViewProvider) {
    // Checked only when JVM assertions are enabled.
    assert mViewProvider != null;
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<RunGoalSettingContract.Presenter> create(
      Provider<RunGoalSettingContract.View> mViewProvider) {
    return new RunGoalSettingContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(RunGoalSettingContract.Presenter instance) {
    // A null target is rejected before the view provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider);
  }
}

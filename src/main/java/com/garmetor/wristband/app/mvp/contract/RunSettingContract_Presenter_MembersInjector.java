/*
 * Dagger members injector for the abstract RunSettingContract.Presenter. Its only job is to set
 * the view inherited from BasePresenter: injectMembers checks the target and passes it, with the
 * stored view provider, to BasePresenter_MembersInjector.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunSettingContract_Presenter_MembersInjector
    implements MembersInjector<RunSettingContract.Presenter> {
  private final Provider<RunSettingContract.View> mViewProvider;

  public RunSettingContract_Presenter_MembersInjector(
      Provider<RunSettingContract.View> mViewProvider) {
    // Checked only when JVM assertions are enabled.
    assert mViewProvider != null;
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<RunSettingContract.Presenter> create(
      Provider<RunSettingContract.View> mViewProvider) {
    return new RunSettingContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(RunSettingContract.Presenter instance) {
    // A null target fails here with a clear message instead of inside the delegate.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider);
  }
}

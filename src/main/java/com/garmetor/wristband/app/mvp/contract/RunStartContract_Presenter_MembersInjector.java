/*
 * Dagger members injector for the abstract RunStartContract.Presenter. It stores a single view
 * provider and, on each injectMembers call, lets BasePresenter_MembersInjector assign the
 * presenter's inherited mView from it.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunStartContract_Presenter_MembersInjector
    implements MembersInjector<RunStartContract.Presenter> {
  private final Provider<RunStartContract.View> mViewProvider;

  public RunStartContract_Presenter_MembersInjector(
      Provider<RunStartContract.View> mViewProvider) {
    // Checked only when JVM assertions are enabled.
    assert mViewProvider != null;
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<RunStartContract.Presenter> create(
      Provider<RunStartContract.View> mViewProvider) {
    return new RunStartContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(RunStartContract.Presenter instance) {
    // Rejects a null target before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider);
  }
}

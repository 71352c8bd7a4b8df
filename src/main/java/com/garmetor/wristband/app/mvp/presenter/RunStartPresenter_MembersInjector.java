/*
 * Fills a RunStartPresenter's injectable fields from three providers: the view through the base
 * presenter's injector helper, then the run-total task and the user id directly. injectMembers
 * sets all three in that order, while the two static helpers each set a single field so that other
 * injectors can reuse them.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.run.TaskGetRunTotal;
import com.garmetor.wristband.app.mvp.contract.RunStartContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunStartPresenter_MembersInjector
    implements MembersInjector<RunStartPresenter> {
  private final Provider<RunStartContract.View> mViewProvider;

  private final Provider<TaskGetRunTotal> mTaskGetRunTotalProvider;

  private final Provider<Integer> mUserIdProvider;

  public RunStartPresenter_MembersInjector(
      Provider<RunStartContract.View> mViewProvider,
      Provider<TaskGetRunTotal> mTaskGetRunTotalProvider,
      Provider<Integer> mUserIdProvider) {
    // These checks are assert statements, so they run only when assertions are enabled; the
    // constructor itself does not otherwise reject a null provider.
    assert mViewProvider != null;
    this.mViewProvider = mViewProvider;
    assert mTaskGetRunTotalProvider != null;
    this.mTaskGetRunTotalProvider = mTaskGetRunTotalProvider;
    assert mUserIdProvider != null;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<RunStartPresenter> create(
      Provider<RunStartContract.View> mViewProvider, 
      Provider<TaskGetRunTotal> mTaskGetRunTotalProvider, 
      Provider<Integer> mUserIdProvider) {
    return new RunStartPresenter_MembersInjector(mViewProvider, mTaskGetRunTotalProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(RunStartPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider);
    // Each injection calls get() again, so whether the presenter receives a fresh or a shared task
    // depends on how the provider is bound.
    instance.mTaskGetRunTotal = mTaskGetRunTotalProvider.get();
    instance.mUserId = mUserIdProvider.get();
  }

  public static void injectMTaskGetRunTotal(
      RunStartPresenter instance, Provider<TaskGetRunTotal> mTaskGetRunTotalProvider) {
    instance.mTaskGetRunTotal = mTaskGetRunTotalProvider.get();
  }

  public static void injectMUserId(RunStartPresenter instance, Provider<Integer> mUserIdProvider) {
    instance.mUserId = mUserIdProvider.get();
  }
}

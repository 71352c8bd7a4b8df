/*
 * Dagger members injector for RunGoalSettingPresenter. It keeps three providers, for the view, the
 * logged-in user id and the TaskSetRunGoal, and injectMembers takes one value from each into a
 * presenter. The view goes through BasePresenter_MembersInjector because mView is inherited from
 * the base presenter, while the two fields declared in the presenter itself are assigned directly.
 * The static injectMUserId and injectMTaskSetRunGoal set a single field from a given provider.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.run.TaskSetRunGoal;
import com.garmetor.wristband.app.mvp.contract.RunGoalSettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunGoalSettingPresenter_MembersInjector
    implements MembersInjector<RunGoalSettingPresenter> {
  private final Provider<RunGoalSettingContract.View> mViewProvider;

  /**
   * Its Integer is unboxed into the int field mUserId, so a null from this provider would throw
   * NullPointerException at injection.
   */
  private final Provider<Integer> mUserIdProvider;

  private final Provider<TaskSetRunGoal> mTaskSetRunGoalProvider;

  public RunGoalSettingPresenter_MembersInjector(
      Provider<RunGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetRunGoal> mTaskSetRunGoalProvider) {
    // These asserts run only when JVM assertions are enabled.
    assert mViewProvider != null;
    this.mViewProvider = mViewProvider;
    assert mUserIdProvider != null;
    this.mUserIdProvider = mUserIdProvider;
    assert mTaskSetRunGoalProvider != null;
    this.mTaskSetRunGoalProvider = mTaskSetRunGoalProvider;
  }

  public static MembersInjector<RunGoalSettingPresenter> create(
      Provider<RunGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetRunGoal> mTaskSetRunGoalProvider) {
    return new RunGoalSettingPresenter_MembersInjector(
        mViewProvider, mUserIdProvider, mTaskSetRunGoalProvider);
  }

  @Override
  public void injectMembers(RunGoalSettingPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The view is set first, through the base class injector, and then the subclass's own fields
    // are set.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider);
    // Each injection asks the providers again rather than reusing earlier values, so whether
    // instances are shared is decided by the bindings behind them.
    instance.mUserId = mUserIdProvider.get();
    instance.mTaskSetRunGoal = mTaskSetRunGoalProvider.get();
  }

  /**
   * Sets only mUserId; the view and task are left untouched.
   */
  public static void injectMUserId(RunGoalSettingPresenter instance, Provider<Integer> mUserIdProvider) {
    instance.mUserId = mUserIdProvider.get();
  }

  public static void injectMTaskSetRunGoal(RunGoalSettingPresenter instance,
      Provider<TaskSetRunGoal> mTaskSetRunGoalProvider) {
    instance.mTaskSetRunGoal = mTaskSetRunGoalProvider.get();
  }
}

/*
 * Dagger members injector for RunSettingPresenter. It holds providers for the view, the
 * TaskGetRunGoal and the logged-in user id, and injectMembers sets all three on a presenter: the
 * inherited view through BasePresenter_MembersInjector, then the task and the id directly. Each
 * field also has a static helper, which sets just that field from a supplied provider.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.run.TaskGetRunGoal;
import com.garmetor.wristband.app.mvp.contract.RunSettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunSettingPresenter_MembersInjector
    implements MembersInjector<RunSettingPresenter> {
  private final Provider<RunSettingContract.View> mViewProvider;

  private final Provider<TaskGetRunGoal> mTaskGetRunGoalProvider;

  private final Provider<Integer> mUserIdProvider;

  /**
   * The parameters come in the order view, task, user id, which create and injectMembers follow as
   * well.
   */
  public RunSettingPresenter_MembersInjector(
      Provider<RunSettingContract.View> mViewProvider,
      Provider<TaskGetRunGoal> mTaskGetRunGoalProvider,
      Provider<Integer> mUserIdProvider) {
    // These asserts run only when JVM assertions are enabled.
    assert mViewProvider != null;
    this.mViewProvider = mViewProvider;
    assert mTaskGetRunGoalProvider != null;
    this.mTaskGetRunGoalProvider = mTaskGetRunGoalProvider;
    assert mUserIdProvider != null;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<RunSettingPresenter> create(
      Provider<RunSettingContract.View> mViewProvider,
      Provider<TaskGetRunGoal> mTaskGetRunGoalProvider,
      Provider<Integer> mUserIdProvider) {
    return new RunSettingPresenter_MembersInjector(
        mViewProvider, mTaskGetRunGoalProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(RunSettingPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider);
    // Each injection takes a fresh value from the task provider; whether the task is shared
    // depends on its binding.
    instance.mTaskGetRunGoal = mTaskGetRunGoalProvider.get();
    // The Integer is unboxed into the int field, so a null from the provider would throw
    // NullPointerException.
    instance.mUserId = mUserIdProvider.get();
  }

  public static void injectMTaskGetRunGoal(RunSettingPresenter instance,
      Provider<TaskGetRunGoal> mTaskGetRunGoalProvider) {
    instance.mTaskGetRunGoal = mTaskGetRunGoalProvider.get();
  }

  /**
   * Sets only mUserId; the view and task stay as they are.
   */
  public static void injectMUserId(RunSettingPresenter instance, Provider<Integer> mUserIdProvider) {
    instance.mUserId = mUserIdProvider.get();
  }
}

/*
 * Builds SportGoalSettingPresenter instances for Dagger. Each get() call creates a new presenter
 * through its no-argument constructor, then fills its view, user id and goal-setting task fields
 * from the three stored providers. The static provideInstance does the same work without a factory
 * object. create only wraps the providers in a new factory. newSportGoalSettingPresenter returns a
 * presenter with none of those fields set.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskSetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportGoalSettingPresenter_Factory implements Factory<SportGoalSettingPresenter> {
  private final Provider<SportGoalSettingContract.View> mViewProvider;

  private final Provider<Integer> mUserIdProvider;

  private final Provider<TaskSetSportGoal> mTaskSetRunGoalProvider;

  public SportGoalSettingPresenter_Factory(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    this.mViewProvider = mViewProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mTaskSetRunGoalProvider = mTaskSetRunGoalProvider;
  }

  @Override
  public SportGoalSettingPresenter get() {
    // Every call pulls fresh values from the providers, so this factory keeps no instance; whether
    // the same presenter or task comes back depends on the providers passed in.
    return provideInstance(mViewProvider, mUserIdProvider, mTaskSetRunGoalProvider);
  }

  public static SportGoalSettingPresenter provideInstance(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    SportGoalSettingPresenter instance = new SportGoalSettingPresenter();
    // The view goes in through the base presenter's injector first, then the two fields of this
    // presenter; the Integer from mUserIdProvider is unboxed to int, so a null there throws
    // NullPointerException.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportGoalSettingPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    SportGoalSettingPresenter_MembersInjector.injectMTaskSetRunGoal(instance, mTaskSetRunGoalProvider.get());
    return instance;
  }

  public static SportGoalSettingPresenter_Factory create(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    return new SportGoalSettingPresenter_Factory(mViewProvider, mUserIdProvider, mTaskSetRunGoalProvider);
  }

  /**
   * The returned presenter's view, user id and task stay unset until something injects them.
   */
  public static SportGoalSettingPresenter newSportGoalSettingPresenter() {
    return new SportGoalSettingPresenter();
  }
}

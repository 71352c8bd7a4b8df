/*
 * Fills the injectable fields of a SportGoalSettingPresenter that already exists. injectMembers
 * takes one value from each stored provider per call. It sets the view through the base
 * presenter's injector and the other two fields through the static setters here, which write
 * straight into the presenter's fields. The matching factory calls the same static setters, so
 * both paths set the same fields.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskSetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportGoalSettingPresenter_MembersInjector implements MembersInjector<SportGoalSettingPresenter> {
  private final Provider<SportGoalSettingContract.View> mViewProvider;

  private final Provider<Integer> mUserIdProvider;

  private final Provider<TaskSetSportGoal> mTaskSetRunGoalProvider;

  public SportGoalSettingPresenter_MembersInjector(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    this.mViewProvider = mViewProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mTaskSetRunGoalProvider = mTaskSetRunGoalProvider;
  }

  public static MembersInjector<SportGoalSettingPresenter> create(
      Provider<SportGoalSettingContract.View> mViewProvider,
      Provider<Integer> mUserIdProvider,
      Provider<TaskSetSportGoal> mTaskSetRunGoalProvider) {
    return new SportGoalSettingPresenter_MembersInjector(mViewProvider, mUserIdProvider, mTaskSetRunGoalProvider);
  }

  @Override
  public void injectMembers(SportGoalSettingPresenter instance) {
    // Values are read from the providers at injection time, so each call to injectMembers can hand
    // the presenter new objects if the providers do not reuse them.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    // Passing the provider's Integer to an int parameter unboxes it, so a null user id throws
    // NullPointerException here.
    injectMUserId(instance, mUserIdProvider.get());
    injectMTaskSetRunGoal(instance, mTaskSetRunGoalProvider.get());
  }

  /**
   * No check is made; zero, negative or any other int is stored as given.
   */
  public static void injectMUserId(SportGoalSettingPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }

  public static void injectMTaskSetRunGoal(SportGoalSettingPresenter instance,
      TaskSetSportGoal mTaskSetRunGoal) {
    instance.mTaskSetRunGoal = mTaskSetRunGoal;
  }
}

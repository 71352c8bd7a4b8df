/*
 * Fills a SportingPresenter's injectable fields from three providers. The view goes through the
 * base presenter's injector. The sport-goal task and the user id are set directly by the static
 * helpers here. injectMembers reads each stored provider once per call, so every presenter gets
 * whatever the providers return at that moment.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportingPresenter_MembersInjector implements MembersInjector<SportingPresenter> {
  private final Provider<SportingContract.View> mViewProvider;

  private final Provider<TaskGetSportGoal> mTaskGetSportGoalProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportingPresenter_MembersInjector(Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider, Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetSportGoalProvider = mTaskGetSportGoalProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<SportingPresenter> create(
      Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider, Provider<Integer> mUserIdProvider) {
    return new SportingPresenter_MembersInjector(
        mViewProvider, mTaskGetSportGoalProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(SportingPresenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetSportGoal(instance, mTaskGetSportGoalProvider.get());
    injectMUserId(instance, mUserIdProvider.get());
  }

  public static void injectMTaskGetSportGoal(SportingPresenter instance,
      TaskGetSportGoal mTaskGetSportGoal) {
    instance.mTaskGetSportGoal = mTaskGetSportGoal;
  }

  /**
   * The Integer from mUserIdProvider is unboxed into this int parameter, so a provider that
   * returns null throws NullPointerException at the call in injectMembers.
   */
  public static void injectMUserId(SportingPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }
}

/*
 * Builds SportingPresenter instances for Dagger. get() creates a presenter with the no-argument
 * constructor, then sets its view, goal task and user id from one provider value each.
 * provideInstance does this statically, and create wraps the three providers in a new factory. The
 * goal and update flag fields are not injected; they start as null and false.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportGoal;
import com.garmetor.wristband.app.mvp.contract.SportingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportingPresenter_Factory implements Factory<SportingPresenter> {
  private final Provider<SportingContract.View> mViewProvider;

  private final Provider<TaskGetSportGoal> mTaskGetSportGoalProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportingPresenter_Factory(Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetSportGoalProvider = mTaskGetSportGoalProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  @Override
  public SportingPresenter get() {
    // Each call builds a new presenter and asks each provider again.
    return provideInstance(mViewProvider, mTaskGetSportGoalProvider, mUserIdProvider);
  }

  public static SportingPresenter provideInstance(
      Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider,
      Provider<Integer> mUserIdProvider) {
    SportingPresenter instance = new SportingPresenter();
    // The view is set through the base presenter's injector, then the task and user id through
    // this presenter's own injector setters.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportingPresenter_MembersInjector.injectMTaskGetSportGoal(instance, mTaskGetSportGoalProvider.get());
    // The provider's Integer is unboxed to int, so a null user id throws NullPointerException.
    SportingPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    return instance;
  }

  public static SportingPresenter_Factory create(Provider<SportingContract.View> mViewProvider,
      Provider<TaskGetSportGoal> mTaskGetSportGoalProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportingPresenter_Factory(mViewProvider, mTaskGetSportGoalProvider, mUserIdProvider);
  }

  /**
   * Returns a presenter with view, task and user id unset; onCreate reads the view and task, so
   * both must be set before it runs.
   */
  public static SportingPresenter newSportingPresenter() {
    return new SportingPresenter();
  }
}

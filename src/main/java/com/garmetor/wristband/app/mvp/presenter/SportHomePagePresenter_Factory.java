/*
 * Builds SportHomePagePresenter instances for Dagger. get() creates a presenter with the
 * no-argument constructor, then sets its view, totals task and user id from one provider value
 * each. provideInstance does the same work statically, and create wraps the three providers in a
 * new factory. Arguments to create and provideInstance go in the order view, task, user id.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportTotal;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportHomePagePresenter_Factory implements Factory<SportHomePagePresenter> {
  private final Provider<SportHomePageContract.View> mViewProvider;

  private final Provider<TaskGetSportTotal> mTaskGetSportTotalProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportHomePagePresenter_Factory(Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetSportTotalProvider = mTaskGetSportTotalProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  @Override
  public SportHomePagePresenter get() {
    // Each call builds a new presenter and asks each provider again; nothing is kept between
    // calls.
    return provideInstance(mViewProvider, mTaskGetSportTotalProvider, mUserIdProvider);
  }

  public static SportHomePagePresenter provideInstance(
      Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    SportHomePagePresenter instance = new SportHomePagePresenter();
    // The view is set through the base presenter's injector, the other fields through this
    // presenter's own injector setters.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportHomePagePresenter_MembersInjector.injectMTaskGetSportTotal(instance, mTaskGetSportTotalProvider.get());
    // The provider's Integer is unboxed to int, so a null user id throws NullPointerException.
    SportHomePagePresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    return instance;
  }

  public static SportHomePagePresenter_Factory create(
      Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportHomePagePresenter_Factory(mViewProvider, mTaskGetSportTotalProvider, mUserIdProvider);
  }

  /**
   * Returns a presenter with view, task and user id all unset.
   */
  public static SportHomePagePresenter newSportHomePagePresenter() {
    return new SportHomePagePresenter();
  }
}

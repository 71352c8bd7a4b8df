/*
 * Fills the injectable fields of an existing SportHomePagePresenter. injectMembers reads one value
 * from each stored provider per call. It sets the view through the base presenter's injector, then
 * the totals task and user id through the static setters here. The presenter's factory calls the
 * same setters, so injecting an existing object and building a new one set the same fields.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportTotal;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHomePagePresenter_MembersInjector implements MembersInjector<SportHomePagePresenter> {
  private final Provider<SportHomePageContract.View> mViewProvider;

  private final Provider<TaskGetSportTotal> mTaskGetSportTotalProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportHomePagePresenter_MembersInjector(Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetSportTotalProvider = mTaskGetSportTotalProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<SportHomePagePresenter> create(
      Provider<SportHomePageContract.View> mViewProvider,
      Provider<TaskGetSportTotal> mTaskGetSportTotalProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportHomePagePresenter_MembersInjector(mViewProvider, mTaskGetSportTotalProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(SportHomePagePresenter instance) {
    // The view is set first, then the task and user id, in the same order as the factory.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetSportTotal(instance, mTaskGetSportTotalProvider.get());
    // Unboxing the provider's Integer for the int parameter throws NullPointerException on null.
    injectMUserId(instance, mUserIdProvider.get());
  }

  public static void injectMTaskGetSportTotal(SportHomePagePresenter instance,
      TaskGetSportTotal mTaskGetSportTotal) {
    // Stores the task as given; a null task fails only when onResume or onDestroy uses it.
    instance.mTaskGetSportTotal = mTaskGetSportTotal;
  }

  public static void injectMUserId(SportHomePagePresenter instance, int mUserId) {
    // Any int is stored unchecked and later sent as the totals request's user id.
    instance.mUserId = mUserId;
  }
}

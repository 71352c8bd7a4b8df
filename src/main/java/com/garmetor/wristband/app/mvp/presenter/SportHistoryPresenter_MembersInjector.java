/*
 * Fills the injectable fields of an existing SportHistoryPresenter. injectMembers reads one value
 * from each stored provider per call. It sets the view through the base presenter's injector, then
 * the history task and user id through the static setters here. The factory for this presenter
 * calls the same static setters, so both paths leave the presenter in the same state.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportHistory;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHistoryPresenter_MembersInjector implements MembersInjector<SportHistoryPresenter> {
  private final Provider<SportHistoryContract.View> mViewProvider;

  private final Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportHistoryPresenter_MembersInjector(Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetRunHistoryProvider = mTaskGetRunHistoryProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<SportHistoryPresenter> create(
      Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportHistoryPresenter_MembersInjector(mViewProvider, mTaskGetRunHistoryProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(SportHistoryPresenter instance) {
    // The view is set first, then the task and user id in the same order the factory uses.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetRunHistory(instance, mTaskGetRunHistoryProvider.get());
    // Unboxing the provider's Integer for the int parameter throws NullPointerException on null.
    injectMUserId(instance, mUserIdProvider.get());
  }

  /**
   * Stores the task reference as given; a null task is accepted here and only fails when onCreate
   * or onDestroy uses it.
   */
  public static void injectMTaskGetRunHistory(SportHistoryPresenter instance,
      TaskGetSportHistory mTaskGetRunHistory) {
    instance.mTaskGetRunHistory = mTaskGetRunHistory;
  }

  public static void injectMUserId(SportHistoryPresenter instance, int mUserId) {
    // Any int is stored unchecked and later sent as the request's user id.
    instance.mUserId = mUserId;
  }
}

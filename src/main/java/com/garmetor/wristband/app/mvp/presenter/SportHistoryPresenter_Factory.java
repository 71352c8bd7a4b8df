/*
 * Builds SportHistoryPresenter instances for Dagger. get() creates a presenter with the
 * no-argument constructor, then sets its view, history task and user id in that order, one value
 * from each provider per call. provideInstance does the work statically, and create wraps the
 * three providers in a new factory. The provider order here is view, task, user id, which differs
 * from the goal-setting factory, so callers of create must pass arguments in this order.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskGetSportHistory;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportHistoryPresenter_Factory implements Factory<SportHistoryPresenter> {
  private final Provider<SportHistoryContract.View> mViewProvider;

  private final Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportHistoryPresenter_Factory(Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetRunHistoryProvider = mTaskGetRunHistoryProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  @Override
  public SportHistoryPresenter get() {
    // No caching happens here; each get() builds a new presenter and asks each provider again.
    return provideInstance(mViewProvider, mTaskGetRunHistoryProvider, mUserIdProvider);
  }

  public static SportHistoryPresenter provideInstance(
      Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    SportHistoryPresenter instance = new SportHistoryPresenter();
    // The view is set through the base presenter's injector, the other two fields through this
    // presenter's own injector setters.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportHistoryPresenter_MembersInjector.injectMTaskGetRunHistory(instance, mTaskGetRunHistoryProvider.get());
    // The Integer from the provider is unboxed to int when passed, so a null user id throws
    // NullPointerException.
    SportHistoryPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    return instance;
  }

  public static SportHistoryPresenter_Factory create(
      Provider<SportHistoryContract.View> mViewProvider,
      Provider<TaskGetSportHistory> mTaskGetRunHistoryProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportHistoryPresenter_Factory(mViewProvider, mTaskGetRunHistoryProvider, mUserIdProvider);
  }

  /**
   * Returns a presenter whose view, task and user id are all unset.
   */
  public static SportHistoryPresenter newSportHistoryPresenter() {
    return new SportHistoryPresenter();
  }
}

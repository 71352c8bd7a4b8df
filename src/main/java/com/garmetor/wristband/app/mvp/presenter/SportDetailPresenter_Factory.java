/*
 * Creates a SportDetailPresenter on each get call and injects it from three stored providers: the
 * view, the upload task and the logged-in user id. create wraps those providers into a factory,
 * and newSportDetailPresenter returns an instance with no fields set.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportDetailPresenter_Factory implements Factory<SportDetailPresenter> {
  private final Provider<SportDetailContract.View> mViewProvider;

  private final Provider<TaskUploadSportData> mTaskUploadRunDataProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportDetailPresenter_Factory(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskUploadRunDataProvider = mTaskUploadRunDataProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  @Override
  public SportDetailPresenter get() {
    return provideInstance(mViewProvider, mTaskUploadRunDataProvider, mUserIdProvider);
  }

  public static SportDetailPresenter provideInstance(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    // The fields must be in place before onCreate runs, since that method reads mUserId and calls
    // mTaskUploadRunData. The view goes in first, then the task, then the id.
    SportDetailPresenter instance = new SportDetailPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    SportDetailPresenter_MembersInjector.injectMTaskUploadRunData(instance, mTaskUploadRunDataProvider.get());
    // The provider's Integer is unboxed to the int field, so a null id throws NullPointerException
    // here.
    SportDetailPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    return instance;
  }

  public static SportDetailPresenter_Factory create(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportDetailPresenter_Factory(mViewProvider, mTaskUploadRunDataProvider, mUserIdProvider);
  }

  public static SportDetailPresenter newSportDetailPresenter() {
    return new SportDetailPresenter();
  }
}

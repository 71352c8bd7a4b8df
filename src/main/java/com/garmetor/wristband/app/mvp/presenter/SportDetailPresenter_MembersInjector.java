/*
 * Fills the view, upload task and user id into an existing SportDetailPresenter, reading each of
 * the three stored providers once per injectMembers call. The static setters write the
 * package-private fields directly. The factory calls the same setters, so both paths set the same
 * fields in the same order.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportDetailPresenter_MembersInjector implements MembersInjector<SportDetailPresenter> {
  private final Provider<SportDetailContract.View> mViewProvider;

  private final Provider<TaskUploadSportData> mTaskUploadRunDataProvider;

  private final Provider<Integer> mUserIdProvider;

  public SportDetailPresenter_MembersInjector(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskUploadRunDataProvider = mTaskUploadRunDataProvider;
    this.mUserIdProvider = mUserIdProvider;
  }

  public static MembersInjector<SportDetailPresenter> create(
      Provider<SportDetailContract.View> mViewProvider,
      Provider<TaskUploadSportData> mTaskUploadRunDataProvider,
      Provider<Integer> mUserIdProvider) {
    return new SportDetailPresenter_MembersInjector(mViewProvider, mTaskUploadRunDataProvider, mUserIdProvider);
  }

  @Override
  public void injectMembers(SportDetailPresenter instance) {
    // Injection must finish before onCreate, which reads both mUserId and the upload task.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskUploadRunData(instance, mTaskUploadRunDataProvider.get());
    injectMUserId(instance, mUserIdProvider.get());
  }

  public static void injectMTaskUploadRunData(SportDetailPresenter instance,
      TaskUploadSportData mTaskUploadRunData) {
    instance.mTaskUploadRunData = mTaskUploadRunData;
  }

  /**
   * Takes an int, so any Integer from the provider has already been unboxed by the caller before
   * this point.
   */
  public static void injectMUserId(SportDetailPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }
}

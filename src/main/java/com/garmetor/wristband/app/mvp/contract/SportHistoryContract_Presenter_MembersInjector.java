/*
 * Dagger members injector for SportHistoryContract.Presenter. The static create factory builds the
 * same object as the constructor, and injectMembers sets one SportHistoryContract.View taken from
 * the stored provider on the given presenter.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHistoryContract_Presenter_MembersInjector implements MembersInjector<SportHistoryContract.Presenter> {
  private final Provider<SportHistoryContract.View> mViewProvider;

  public SportHistoryContract_Presenter_MembersInjector(Provider<SportHistoryContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportHistoryContract.Presenter> create(
      Provider<SportHistoryContract.View> mViewProvider) {
    return new SportHistoryContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportHistoryContract.Presenter instance) {
    // Delegates the actual field write to BasePresenter_MembersInjector.injectMView, calling the
    // provider anew each time.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

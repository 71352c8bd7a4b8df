/*
 * Dagger members injector for SportingContract.Presenter: the constructor and create store a
 * SportingContract.View provider, and injectMembers gives the presenter one view from it through
 * BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportingContract_Presenter_MembersInjector implements MembersInjector<SportingContract.Presenter> {
  private final Provider<SportingContract.View> mViewProvider;

  public SportingContract_Presenter_MembersInjector(Provider<SportingContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportingContract.Presenter> create(
      Provider<SportingContract.View> mViewProvider) {
    return new SportingContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportingContract.Presenter instance) {
    // Fetches the view on each call instead of caching it in this injector.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

/*
 * Dagger members injector for SportHomePageContract.Presenter, keeping a single
 * SportHomePageContract.View provider. Every injectMembers call fetches a view from it and passes
 * the presenter and that view on to BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportHomePageContract_Presenter_MembersInjector implements MembersInjector<SportHomePageContract.Presenter> {
  private final Provider<SportHomePageContract.View> mViewProvider;

  public SportHomePageContract_Presenter_MembersInjector(Provider<SportHomePageContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportHomePageContract.Presenter> create(
      Provider<SportHomePageContract.View> mViewProvider) {
    return new SportHomePageContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportHomePageContract.Presenter instance) {
    // The provider is read per injection, so repeated calls may supply different view instances.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

/*
 * Dagger members injector for SportDetailContract.Presenter. It stores a SportDetailContract.View
 * provider given to the constructor or to create, and injectMembers fills the presenter's view
 * through BasePresenter_MembersInjector using one value from that provider.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportDetailContract_Presenter_MembersInjector implements MembersInjector<SportDetailContract.Presenter> {
  private final Provider<SportDetailContract.View> mViewProvider;

  public SportDetailContract_Presenter_MembersInjector(Provider<SportDetailContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportDetailContract.Presenter> create(
      Provider<SportDetailContract.View> mViewProvider) {
    return new SportDetailContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportDetailContract.Presenter instance) {
    // Requests the view at injection time, so the provider must be able to supply one whenever a
    // presenter is injected.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

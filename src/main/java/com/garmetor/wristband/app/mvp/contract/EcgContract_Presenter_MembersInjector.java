/*
 * Dagger members injector for EcgContract.Presenter: it keeps a provider of EcgContract.View and,
 * on each injectMembers call, hands the provider's current view to
 * BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgContract_Presenter_MembersInjector implements MembersInjector<EcgContract.Presenter> {
  private final Provider<EcgContract.View> mViewProvider;

  public EcgContract_Presenter_MembersInjector(Provider<EcgContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<EcgContract.Presenter> create(
      Provider<EcgContract.View> mViewProvider) {
    return new EcgContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(EcgContract.Presenter instance) {
    // The provider is asked again on every call rather than once at construction.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

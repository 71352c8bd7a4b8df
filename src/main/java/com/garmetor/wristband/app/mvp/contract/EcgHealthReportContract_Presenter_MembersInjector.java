/*
 * Dagger members injector for EcgHealthReportContract.Presenter. The constructor or the static
 * create factory stores a view provider; injectMembers then asks that provider for an
 * EcgHealthReportContract.View and sets it on the presenter through BasePresenter_MembersInjector.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgHealthReportContract_Presenter_MembersInjector implements MembersInjector<EcgHealthReportContract.Presenter> {
  private final Provider<EcgHealthReportContract.View> mViewProvider;

  public EcgHealthReportContract_Presenter_MembersInjector(Provider<EcgHealthReportContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<EcgHealthReportContract.Presenter> create(
      Provider<EcgHealthReportContract.View> mViewProvider) {
    return new EcgHealthReportContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(EcgHealthReportContract.Presenter instance) {
    // get runs once per injection, so each presenter receives whatever the provider returns at
    // that moment.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

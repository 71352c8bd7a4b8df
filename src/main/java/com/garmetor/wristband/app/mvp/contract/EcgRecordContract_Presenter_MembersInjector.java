/*
 * Dagger members injector for EcgRecordContract.Presenter: create and the constructor both just
 * store the EcgRecordContract.View provider, and injectMembers writes one view from it into the
 * presenter via BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgRecordContract_Presenter_MembersInjector implements MembersInjector<EcgRecordContract.Presenter> {
  private final Provider<EcgRecordContract.View> mViewProvider;

  public EcgRecordContract_Presenter_MembersInjector(Provider<EcgRecordContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<EcgRecordContract.Presenter> create(
      Provider<EcgRecordContract.View> mViewProvider) {
    return new EcgRecordContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(EcgRecordContract.Presenter instance) {
    // The presenter's view is set here, so it is only available after injection.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

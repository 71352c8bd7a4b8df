/*
 * Sets the injected fields of an EcgHealthReportPresenter that already exists, for Dagger.
 * injectMembers takes one value from each provider. It sets the view through the base presenter's
 * injector first, then the detail task through the static setter, the same two steps the factory
 * runs after construction.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgHealthReportPresenter_MembersInjector
    implements MembersInjector<EcgHealthReportPresenter> {
  private final Provider<EcgHealthReportContract.View> mViewProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  public EcgHealthReportPresenter_MembersInjector(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
  }

  public static MembersInjector<EcgHealthReportPresenter> create(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    return new EcgHealthReportPresenter_MembersInjector(mViewProvider, mTaskGetEcgDetailProvider);
  }

  @Override
  public void injectMembers(EcgHealthReportPresenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
  }

  /**
   * Writes the field directly, which compiles only because the field has package access and this
   * class shares its package; making the field private would break this setter.
   */
  public static void injectMTaskGetEcgDetail(
      EcgHealthReportPresenter instance, TaskGetEcgDetail mTaskGetEcgDetail) {
    instance.mTaskGetEcgDetail = mTaskGetEcgDetail;
  }
}

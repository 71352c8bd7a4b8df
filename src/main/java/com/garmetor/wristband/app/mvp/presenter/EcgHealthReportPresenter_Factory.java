/*
 * Builds EcgHealthReportPresenter for Dagger from two providers, one for the view and one for the
 * detail-loading task. Each get() call constructs a new presenter with the no-argument constructor
 * and then sets its fields. The view goes in through the base presenter's injector and the task
 * through this presenter's own injector. A caller therefore gets a fully wired instance only
 * through get() or provideInstance.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcgHealthReportPresenter_Factory implements Factory<EcgHealthReportPresenter> {
  private final Provider<EcgHealthReportContract.View> mViewProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  public EcgHealthReportPresenter_Factory(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
  }

  @Override
  public EcgHealthReportPresenter get() {
    return provideInstance(mViewProvider, mTaskGetEcgDetailProvider);
  }

  public static EcgHealthReportPresenter provideInstance(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    EcgHealthReportPresenter instance = new EcgHealthReportPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    EcgHealthReportPresenter_MembersInjector.injectMTaskGetEcgDetail(
        instance, mTaskGetEcgDetailProvider.get());
    return instance;
  }

  public static EcgHealthReportPresenter_Factory create(
      Provider<EcgHealthReportContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    return new EcgHealthReportPresenter_Factory(mViewProvider, mTaskGetEcgDetailProvider);
  }

  /**
   * Returns a presenter with no view and no task set. A caller using it must inject both fields
   * before calling getEcgDetail or onDestroy, or those calls dereference null.
   */
  public static EcgHealthReportPresenter newEcgHealthReportPresenter() {
    return new EcgHealthReportPresenter();
  }
}

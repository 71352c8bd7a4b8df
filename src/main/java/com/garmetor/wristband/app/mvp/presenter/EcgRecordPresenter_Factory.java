/*
 * Builds an injected EcgRecordPresenter on each get call. It creates the presenter with its empty
 * constructor, then assigns the view and the ECG task taken from the two stored providers. create
 * wraps a pair of providers into a factory, and newEcgRecordPresenter gives a presenter with no
 * fields set.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcgRecordPresenter_Factory implements Factory<EcgRecordPresenter> {
  private final Provider<EcgRecordContract.View> mViewProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  public EcgRecordPresenter_Factory(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
  }

  @Override
  public EcgRecordPresenter get() {
    return provideInstance(mViewProvider, mTaskGetEcgDetailProvider);
  }

  public static EcgRecordPresenter provideInstance(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    // The view is assigned before the task, and both are read from their providers once per call,
    // so each get yields a fresh presenter.
    EcgRecordPresenter instance = new EcgRecordPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    EcgRecordPresenter_MembersInjector.injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
    return instance;
  }

  public static EcgRecordPresenter_Factory create(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    return new EcgRecordPresenter_Factory(mViewProvider, mTaskGetEcgDetailProvider);
  }

  /**
   * Leaves mView and mTaskGetEcgDetail unassigned, so the caller must inject them before
   * getEcgDetail or onDestroy is used.
   */
  public static EcgRecordPresenter newEcgRecordPresenter() {
    return new EcgRecordPresenter();
  }
}

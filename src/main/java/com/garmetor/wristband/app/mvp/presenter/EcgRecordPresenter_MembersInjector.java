/*
 * Fills the injected fields of a presenter that already exists: injectMembers reads the view and
 * the ECG task from the stored providers and assigns them in that order. The static
 * injectMTaskGetEcgDetail writes the field directly, which works because the field is
 * package-private and in the same package. The factory reuses this same setter.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgRecordPresenter_MembersInjector implements MembersInjector<EcgRecordPresenter> {
  private final Provider<EcgRecordContract.View> mViewProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  public EcgRecordPresenter_MembersInjector(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
  }

  public static MembersInjector<EcgRecordPresenter> create(
      Provider<EcgRecordContract.View> mViewProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider) {
    return new EcgRecordPresenter_MembersInjector(mViewProvider, mTaskGetEcgDetailProvider);
  }

  @Override
  public void injectMembers(EcgRecordPresenter instance) {
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
  }

  /**
   * Takes the task already resolved, so the caller decides which provider call supplies it.
   */
  public static void injectMTaskGetEcgDetail(EcgRecordPresenter instance,
      TaskGetEcgDetail mTaskGetEcgDetail) {
    instance.mTaskGetEcgDetail = mTaskGetEcgDetail;
  }
}

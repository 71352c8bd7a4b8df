/*
 * Builds EcgPresenter for Dagger from six providers: the view, the three ECG tasks, the logged-in
 * user id and the sound manager. The constructor and create only store the providers, and no
 * provider is read until a presenter is built. Each get() passes them to provideInstance, which
 * constructs a new presenter and then fills every injected field. The view goes in through the
 * base presenter's injector, the rest through EcgPresenter_MembersInjector's static setters.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgTotal;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcgPresenter_Factory implements Factory<EcgPresenter> {
  private final Provider<EcgContract.View> mViewProvider;

  private final Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  private final Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider;

  private final Provider<Integer> mUserIdProvider;

  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  public EcgPresenter_Factory(
      Provider<EcgContract.View> mViewProvider,
      Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider,
      Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider,
      Provider<Integer> mUserIdProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskGetEcgTotalProvider = mTaskGetEcgTotalProvider;
    this.mTaskGetEcgDetailProvider = mTaskGetEcgDetailProvider;
    this.mTaskSaveEcgDetailProvider = mTaskSaveEcgDetailProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mSoundPoolManagerProvider = mSoundPoolManagerProvider;
  }

  @Override
  public EcgPresenter get() {
    // Every call builds a separate presenter and reads each provider again; whether the tasks are
    // shared depends on those providers.
    return provideInstance(
        mViewProvider,
        mTaskGetEcgTotalProvider,
        mTaskGetEcgDetailProvider,
        mTaskSaveEcgDetailProvider,
        mUserIdProvider,
        mSoundPoolManagerProvider);
  }

  public static EcgPresenter provideInstance(
      Provider<EcgContract.View> mViewProvider,
      Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider,
      Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider,
      Provider<Integer> mUserIdProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    // Fields are set only after construction, so the empty constructor cannot rely on any of them.
    EcgPresenter instance = new EcgPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    EcgPresenter_MembersInjector.injectMTaskGetEcgTotal(
        instance, mTaskGetEcgTotalProvider.get());
    EcgPresenter_MembersInjector.injectMTaskGetEcgDetail(
        instance, mTaskGetEcgDetailProvider.get());
    EcgPresenter_MembersInjector.injectMTaskSaveEcgDetail(
        instance, mTaskSaveEcgDetailProvider.get());
    // The provider yields an Integer that is unboxed into the int field, so a null user id throws
    // NullPointerException here and no presenter is returned.
    EcgPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    EcgPresenter_MembersInjector.injectMSoundPoolManager(
        instance, mSoundPoolManagerProvider.get());
    return instance;
  }

  public static EcgPresenter_Factory create(
      Provider<EcgContract.View> mViewProvider,
      Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider,
      Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider,
      Provider<Integer> mUserIdProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    return new EcgPresenter_Factory(
        mViewProvider,
        mTaskGetEcgTotalProvider,
        mTaskGetEcgDetailProvider,
        mTaskSaveEcgDetailProvider,
        mUserIdProvider,
        mSoundPoolManagerProvider);
  }

  /**
   * Returns a bare presenter: the user id stays 0 and the view, tasks and sound manager stay null
   * until injected, so using it before injection dereferences null.
   */
  public static EcgPresenter newEcgPresenter() {
    return new EcgPresenter();
  }
}

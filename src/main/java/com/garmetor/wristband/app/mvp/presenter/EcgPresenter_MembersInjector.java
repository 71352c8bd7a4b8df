/*
 * Fills the injected fields of an existing EcgPresenter for Dagger, using the same six providers
 * as the factory. injectMembers reads each provider once. It sets the view through the base
 * presenter's injector, then the tasks, user id and sound manager in that order through the static
 * setters below. The factory's provideInstance calls these same setters, so both paths wire a
 * presenter the same way.
 */
package com.garmetor.wristband.app.mvp.presenter;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgTotal;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.mvp.contract.EcgContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EcgPresenter_MembersInjector implements MembersInjector<EcgPresenter> {
  private final Provider<EcgContract.View> mViewProvider;

  private final Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider;

  private final Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider;

  private final Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider;

  private final Provider<Integer> mUserIdProvider;

  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  public EcgPresenter_MembersInjector(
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

  public static MembersInjector<EcgPresenter> create(
      Provider<EcgContract.View> mViewProvider,
      Provider<TaskGetEcgTotal> mTaskGetEcgTotalProvider,
      Provider<TaskGetEcgDetail> mTaskGetEcgDetailProvider,
      Provider<TaskSaveEcgDetail> mTaskSaveEcgDetailProvider,
      Provider<Integer> mUserIdProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    return new EcgPresenter_MembersInjector(
        mViewProvider,
        mTaskGetEcgTotalProvider,
        mTaskGetEcgDetailProvider,
        mTaskSaveEcgDetailProvider,
        mUserIdProvider,
        mSoundPoolManagerProvider);
  }

  @Override
  public void injectMembers(EcgPresenter instance) {
    // The view goes in through the base injector because mView is inherited from the base
    // presenter, not declared in EcgPresenter.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskGetEcgTotal(instance, mTaskGetEcgTotalProvider.get());
    injectMTaskGetEcgDetail(instance, mTaskGetEcgDetailProvider.get());
    injectMTaskSaveEcgDetail(instance, mTaskSaveEcgDetailProvider.get());
    // mUserIdProvider.get() returns an Integer that is unboxed for injectMUserId; a null value
    // throws NullPointerException before the sound manager is set.
    injectMUserId(instance, mUserIdProvider.get());
    injectMSoundPoolManager(instance, mSoundPoolManagerProvider.get());
  }

  /**
   * Each setter writes a package-access field of EcgPresenter directly, which compiles only
   * because both classes share one package; making those fields private would break these setters.
   */
  public static void injectMTaskGetEcgTotal(
      EcgPresenter instance, TaskGetEcgTotal mTaskGetEcgTotal) {
    instance.mTaskGetEcgTotal = mTaskGetEcgTotal;
  }

  public static void injectMTaskGetEcgDetail(
      EcgPresenter instance, TaskGetEcgDetail mTaskGetEcgDetail) {
    instance.mTaskGetEcgDetail = mTaskGetEcgDetail;
  }

  public static void injectMTaskSaveEcgDetail(
      EcgPresenter instance, TaskSaveEcgDetail mTaskSaveEcgDetail) {
    instance.mTaskSaveEcgDetail = mTaskSaveEcgDetail;
  }

  /**
   * Takes a primitive int to match the int field, so the user id arrives already unboxed.
   */
  public static void injectMUserId(EcgPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }

  public static void injectMSoundPoolManager(
      EcgPresenter instance, SoundPoolManager mSoundPoolManager) {
    instance.mSoundPoolManager = mSoundPoolManager;
  }
}

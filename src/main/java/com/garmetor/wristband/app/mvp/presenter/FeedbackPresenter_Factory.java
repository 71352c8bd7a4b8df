/*
 * Builds a FeedbackPresenter on each get call from four stored providers: view, feedback task,
 * logged-in user id and logged-in user. provideInstance creates the presenter, sets the view
 * through the base injector, then sets the task, the id and the user in that order. create wraps
 * the providers, and newFeedbackPresenter returns a presenter with nothing injected.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.feedback.TaskFeedback;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final Provider<FeedbackContract.View> mViewProvider;

  private final Provider<TaskFeedback> mTaskFeedbackProvider;

  private final Provider<Integer> mUserIdProvider;

  private final Provider<User> mUserProvider;

  public FeedbackPresenter_Factory(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskFeedbackProvider = mTaskFeedbackProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mUserProvider = mUserProvider;
  }

  @Override
  public FeedbackPresenter get() {
    return provideInstance(mViewProvider, mTaskFeedbackProvider, mUserIdProvider, mUserProvider);
  }

  public static FeedbackPresenter provideInstance(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    // The empty constructor does no work, so every field is set by the calls below. Each provider
    // is asked once per get.
    FeedbackPresenter instance = new FeedbackPresenter();
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    FeedbackPresenter_MembersInjector.injectMTaskFeedback(instance, mTaskFeedbackProvider.get());
    // The Integer from the provider is unboxed into the int field, so a null id would throw
    // NullPointerException here.
    FeedbackPresenter_MembersInjector.injectMUserId(instance, mUserIdProvider.get());
    FeedbackPresenter_MembersInjector.injectMUser(instance, mUserProvider.get());
    return instance;
  }

  public static FeedbackPresenter_Factory create(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    return new FeedbackPresenter_Factory(mViewProvider, mTaskFeedbackProvider, mUserIdProvider, mUserProvider);
  }

  public static FeedbackPresenter newFeedbackPresenter() {
    return new FeedbackPresenter();
  }
}

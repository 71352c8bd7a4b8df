/*
 * Injects the view, feedback task, user id and user into a FeedbackPresenter that already exists,
 * reading each stored provider once per injectMembers call. The static setters assign the
 * package-private fields directly and are shared with the factory. Adding an injected field
 * therefore means a new setter here, plus calls in both injectMembers and provideInstance.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;
import com.garmetor.wristband.app.domain.feedback.TaskFeedback;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackPresenter_MembersInjector implements MembersInjector<FeedbackPresenter> {
  private final Provider<FeedbackContract.View> mViewProvider;

  private final Provider<TaskFeedback> mTaskFeedbackProvider;

  private final Provider<Integer> mUserIdProvider;

  private final Provider<User> mUserProvider;

  public FeedbackPresenter_MembersInjector(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    this.mViewProvider = mViewProvider;
    this.mTaskFeedbackProvider = mTaskFeedbackProvider;
    this.mUserIdProvider = mUserIdProvider;
    this.mUserProvider = mUserProvider;
  }

  public static MembersInjector<FeedbackPresenter> create(
      Provider<FeedbackContract.View> mViewProvider,
      Provider<TaskFeedback> mTaskFeedbackProvider,
      Provider<Integer> mUserIdProvider,
      Provider<User> mUserProvider) {
    return new FeedbackPresenter_MembersInjector(mViewProvider, mTaskFeedbackProvider, mUserIdProvider, mUserProvider);
  }

  @Override
  public void injectMembers(FeedbackPresenter instance) {
    // The view is set through BasePresenter_MembersInjector, the same call the factory uses.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
    injectMTaskFeedback(instance, mTaskFeedbackProvider.get());
    // mUserIdProvider yields an Integer that is unboxed for the int parameter, so a null value
    // throws NullPointerException.
    injectMUserId(instance, mUserIdProvider.get());
    injectMUser(instance, mUserProvider.get());
  }

  public static void injectMTaskFeedback(FeedbackPresenter instance, TaskFeedback mTaskFeedback) {
    instance.mTaskFeedback = mTaskFeedback;
  }

  public static void injectMUserId(FeedbackPresenter instance, int mUserId) {
    instance.mUserId = mUserId;
  }

  public static void injectMUser(FeedbackPresenter instance, User mUser) {
    instance.mUser = mUser;
  }
}

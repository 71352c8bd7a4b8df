/*
 * Dagger members injector for FeedbackContract.Presenter, holding one provider of
 * FeedbackContract.View. Each injectMembers call takes a view from that provider and passes it
 * with the presenter to BasePresenter_MembersInjector.injectMView.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackContract_Presenter_MembersInjector implements MembersInjector<FeedbackContract.Presenter> {
  private final Provider<FeedbackContract.View> mViewProvider;

  public FeedbackContract_Presenter_MembersInjector(Provider<FeedbackContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<FeedbackContract.Presenter> create(
      Provider<FeedbackContract.View> mViewProvider) {
    return new FeedbackContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(FeedbackContract.Presenter instance) {
    // The view comes from the provider on every call, not from a value cached in this injector.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

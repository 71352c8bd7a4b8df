/*
 * Dagger members injector for SportGoalSettingContract.Presenter: it wraps a provider of
 * SportGoalSettingContract.View, and injectMembers asks that provider for a view on each call and
 * hands it to BasePresenter_MembersInjector.injectMView with the presenter.
 */
package com.garmetor.wristband.app.mvp.contract;

import com.garmetor.wristband.app.compat.mvp.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportGoalSettingContract_Presenter_MembersInjector implements MembersInjector<SportGoalSettingContract.Presenter> {
  private final Provider<SportGoalSettingContract.View> mViewProvider;

  public SportGoalSettingContract_Presenter_MembersInjector(Provider<SportGoalSettingContract.View> mViewProvider) {
    this.mViewProvider = mViewProvider;
  }

  public static MembersInjector<SportGoalSettingContract.Presenter> create(
      Provider<SportGoalSettingContract.View> mViewProvider) {
    return new SportGoalSettingContract_Presenter_MembersInjector(mViewProvider);
  }

  @Override
  public void injectMembers(SportGoalSettingContract.Presenter instance) {
    // The only member injected is the view; no other presenter fields are set here.
    BasePresenter_MembersInjector.injectMView(instance, mViewProvider.get());
  }
}

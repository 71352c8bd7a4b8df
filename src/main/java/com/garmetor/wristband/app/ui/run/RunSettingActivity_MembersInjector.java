/*
 * Dagger member injector for the run settings activity: it holds a provider of the settings
 * presenter and, on injection, hands the activity and that provider to the toolbar activity
 * injector, which fills the presenter field.
 */
package com.garmetor.wristband.app.ui.run;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.RunSettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunSettingActivity_MembersInjector implements MembersInjector<RunSettingActivity> {
  private final Provider<RunSettingContract.Presenter> mPresenterProvider;

  public RunSettingActivity_MembersInjector(Provider<RunSettingContract.Presenter> mPresenterProvider) {  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RunSettingActivity> create(Provider<RunSettingContract.Presenter> mPresenterProvider) {  
      return new RunSettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RunSettingActivity instance) {  
    // A null target fails fast with a NullPointerException before the provider is ever read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}

/*
 * Dagger member injector for the run start activity: it keeps the start presenter provider and,
 * after rejecting a null activity, delegates to the toolbar activity injector, which sets the
 * presenter field from that provider.
 */
package com.garmetor.wristband.app.ui.run;

import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.RunStartContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunStartActivity_MembersInjector implements MembersInjector<RunStartActivity> {
  private final Provider<RunStartContract.Presenter> mPresenterProvider;

  public RunStartActivity_MembersInjector(Provider<RunStartContract.Presenter> mPresenterProvider) {  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RunStartActivity> create(Provider<RunStartContract.Presenter> mPresenterProvider) {  
      return new RunStartActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RunStartActivity instance) {  
    // Injecting into null throws at once instead of reaching the delegate.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}

/*
 * Injects the presenter of any RunMvpToolbarActivity by passing its provider to the shared
 * toolbar-activity helper; the Presenter type parameter only keeps the provider and activity types
 * matched. A null activity throws NullPointerException. The provider's null check is an assert
 * that runs only when assertions are enabled.
 */
package com.garmetor.wristband.app.ui.run;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RunMvpToolbarActivity_MembersInjector<Presenter extends BasePresenter>
    implements MembersInjector<RunMvpToolbarActivity<Presenter>> {
  private final Provider<Presenter> mPresenterProvider;

  public RunMvpToolbarActivity_MembersInjector(Provider<Presenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <Presenter extends BasePresenter> MembersInjector<RunMvpToolbarActivity<Presenter>> create(
      Provider<Presenter> mPresenterProvider) {
    return new RunMvpToolbarActivity_MembersInjector<Presenter>(mPresenterProvider);
  }

  @Override
  public void injectMembers(RunMvpToolbarActivity<Presenter> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

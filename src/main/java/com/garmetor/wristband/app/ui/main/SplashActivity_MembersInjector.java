/*
 * Fills the injected fields of SplashActivity using Dagger. injectMembers takes a presenter from
 * the first provider and passes it to the base activity's injector, then sets mUseManager from the
 * second provider. Each provider is asked once per injectMembers call.
 */
package com.garmetor.wristband.app.ui.main;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUseManagerProvider;

  public SplashActivity_MembersInjector(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUseManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUseManagerProvider = mUseManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUseManagerProvider) {
    return new SplashActivity_MembersInjector(mPresenterProvider, mUseManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUseManager(instance, mUseManagerProvider.get());
  }

  /**
   * Writes the field directly, so mUseManager must stay visible to this class. It is static so
   * other generated injectors can call it without an instance.
   */
  public static void injectMUseManager(SplashActivity instance, UserManager mUseManager) {
    instance.mUseManager = mUseManager;
  }
}

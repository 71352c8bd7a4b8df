/*
 * Fills the injected members of BloodPressureActivity. The presenter goes through the helper
 * shared with CompatMvpToolbarActivity, and mUserManager is assigned directly.
 */
package cn.lorrovel.htwatch.ui.v4;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BloodPressureActivity_MembersInjector implements MembersInjector<BloodPressureActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public BloodPressureActivity_MembersInjector(Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<BloodPressureActivity> create(
      Provider<EmptyPresenter> mPresenterProvider, Provider<UserManager> mUserManagerProvider) {
    return new BloodPressureActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  /**
   * Each call takes a fresh get() from each provider, and the presenter is set before the user
   * manager.
   */
  @Override
  public void injectMembers(BloodPressureActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * This writes a package-private field, so the class must stay in the activity's package.
   * loadData reads the field, so injection has to happen before onCreate reaches initView.
   */
  public static void injectMUserManager(BloodPressureActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

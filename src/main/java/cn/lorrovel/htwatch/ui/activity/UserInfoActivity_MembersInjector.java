/*
 * Implements Dagger's MembersInjector for UserInfoActivity. It holds one provider for the
 * presenter and one for the UserManager. Each injectMembers call takes a fresh value from both
 * providers and sets the presenter first, through the CompatMvpToolbarActivity injector helper,
 * then mUserManager.
 */
package cn.lorrovel.htwatch.ui.activity;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoActivity_MembersInjector implements MembersInjector<UserInfoActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public UserInfoActivity_MembersInjector(Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<UserInfoActivity> create(
      Provider<EmptyPresenter> mPresenterProvider, Provider<UserManager> mUserManagerProvider) {
    return new UserInfoActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(UserInfoActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(UserInfoActivity instance, UserManager mUserManager) {
    // The field is assigned directly, so UserInfoActivity.mUserManager cannot be private; it must
    // be visible from this package.
    instance.mUserManager = mUserManager;
  }
}

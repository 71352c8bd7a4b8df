/*
 * Dagger members injector for HeartRecordActivity. Each injectMembers call asks both providers for
 * a value, passes the EmptyPresenter to the CompatMvpToolbarActivity injector so the inherited
 * presenter field is set, then writes the UserManager into the activity's own field. The static
 * create factory and the static setter let component code use it without keeping a reference.
 */
package cn.lorrovel.htwatch.ui.v4;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartRecordActivity_MembersInjector implements MembersInjector<HeartRecordActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public HeartRecordActivity_MembersInjector(Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<HeartRecordActivity> create(
      Provider<EmptyPresenter> mPresenterProvider, Provider<UserManager> mUserManagerProvider) {
    return new HeartRecordActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(HeartRecordActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * The field is assigned directly, so mUserManager in the activity must not be made private.
   */
  public static void injectMUserManager(HeartRecordActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

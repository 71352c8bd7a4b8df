/*
 * Dagger members injector for RespiratoryRateRecordActivity. On each injectMembers call it takes
 * one value from each provider, gives the EmptyPresenter to the CompatMvpToolbarActivity injector
 * for the inherited presenter field, and then stores the UserManager in the activity. Because
 * create and injectMUserManager are static, generated component code can use them without keeping
 * an injector instance.
 */
package cn.lorrovel.htwatch.ui.v4;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RespiratoryRateRecordActivity_MembersInjector implements MembersInjector<RespiratoryRateRecordActivity> {
  private final Provider<EmptyPresenter> mPresenterProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public RespiratoryRateRecordActivity_MembersInjector(Provider<EmptyPresenter> mPresenterProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<RespiratoryRateRecordActivity> create(
      Provider<EmptyPresenter> mPresenterProvider, Provider<UserManager> mUserManagerProvider) {
    return new RespiratoryRateRecordActivity_MembersInjector(mPresenterProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(RespiratoryRateRecordActivity instance) {
    CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * A direct field write: the activity's mUserManager must not be made private.
   */
  public static void injectMUserManager(RespiratoryRateRecordActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

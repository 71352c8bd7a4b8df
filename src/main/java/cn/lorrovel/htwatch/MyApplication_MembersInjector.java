/*
 * Fills the injected fields of MyApplication from five providers. injectMembers asks each provider
 * for a value in turn and stores it through a static helper for that field. The helpers can also
 * be called alone to set a single field. Because every provider is queried on each call, injecting
 * the same application twice reassigns all five fields with whatever the providers return at that
 * time.
 */
package cn.lorrovel.htwatch;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garmetor.wristband.app.FindPhoneManager;
import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.UserManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  private final Provider<FindPhoneManager> mFindPhoneManagerProvider;

  /**
   * Keeps the providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public MyApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider,
      Provider<FindPhoneManager> mFindPhoneManagerProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSoundPoolManagerProvider = mSoundPoolManagerProvider;
    this.mFindPhoneManagerProvider = mFindPhoneManagerProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor, in the same order.
   */
  public static MembersInjector<MyApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider,
      Provider<FindPhoneManager> mFindPhoneManagerProvider) {
    return new MyApplication_MembersInjector(dispatchingActivityInjectorProvider, dispatchingFragmentInjectorProvider, mUserManagerProvider, mSoundPoolManagerProvider, mFindPhoneManagerProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // Each get happens right before its assignment, so a provider that throws leaves the fields
    // after it unchanged.
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectDispatchingFragmentInjector(instance, dispatchingFragmentInjectorProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMSoundPoolManager(instance, mSoundPoolManagerProvider.get());
    injectMFindPhoneManager(instance, mFindPhoneManagerProvider.get());
  }

  public static void injectDispatchingActivityInjector(MyApplication instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    // Writes the package-private field directly; activityInjector later returns this value.
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectDispatchingFragmentInjector(MyApplication instance,
      DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
    // Writes the field that supportFragmentInjector later returns.
    instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
  }

  /**
   * Assigns the user manager that initApp reads right after injection to learn the login state.
   */
  public static void injectMUserManager(MyApplication instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMSoundPoolManager(MyApplication instance,
      SoundPoolManager mSoundPoolManager) {
    instance.mSoundPoolManager = mSoundPoolManager;
  }

  public static void injectMFindPhoneManager(MyApplication instance,
      FindPhoneManager mFindPhoneManager) {
    instance.mFindPhoneManager = mFindPhoneManager;
  }
}

/*
 * Dagger factory for FindPhoneManager. get() builds the manager with the Application from
 * contextProvider, then sets the SoundPoolManager field through FindPhoneManager_MembersInjector.
 * The field is therefore still null while the constructor runs, and the constructor only fetches
 * services and registers the receiver. create() wraps the two providers, and each get() builds a
 * new instance.
 */
package com.garmetor.wristband.app;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindPhoneManager_Factory implements Factory<FindPhoneManager> {
  private final Provider<Application> contextProvider;

  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  public FindPhoneManager_Factory(
      Provider<Application> contextProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    this.contextProvider = contextProvider;
    this.mSoundPoolManagerProvider = mSoundPoolManagerProvider;
  }

  @Override
  public FindPhoneManager get() {
    return provideInstance(contextProvider, mSoundPoolManagerProvider);
  }

  public static FindPhoneManager provideInstance(
      Provider<Application> contextProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    FindPhoneManager instance = new FindPhoneManager(contextProvider.get());
    FindPhoneManager_MembersInjector.injectMSoundPoolManager(instance, mSoundPoolManagerProvider.get());
    return instance;
  }

  public static FindPhoneManager_Factory create(
      Provider<Application> contextProvider,
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    return new FindPhoneManager_Factory(contextProvider, mSoundPoolManagerProvider);
  }

  /**
   * Skips member injection, so mSoundPoolManager stays null until injected; start() and stop()
   * both need it.
   */
  public static FindPhoneManager newFindPhoneManager(Application application) {
    return new FindPhoneManager(application);
  }
}

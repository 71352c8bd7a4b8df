/*
 * Sets FindPhoneManager's package-private mSoundPoolManager field after construction. The factory
 * calls the static injectMSoundPoolManager directly, while injectMembers fetches a value from the
 * provider on each call.
 */
package com.garmetor.wristband.app;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindPhoneManager_MembersInjector implements MembersInjector<FindPhoneManager> {
  private final Provider<SoundPoolManager> mSoundPoolManagerProvider;

  public FindPhoneManager_MembersInjector(Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    this.mSoundPoolManagerProvider = mSoundPoolManagerProvider;
  }

  public static MembersInjector<FindPhoneManager> create(
      Provider<SoundPoolManager> mSoundPoolManagerProvider) {
    return new FindPhoneManager_MembersInjector(mSoundPoolManagerProvider);
  }

  @Override
  public void injectMembers(FindPhoneManager instance) {
    injectMSoundPoolManager(instance, mSoundPoolManagerProvider.get());
  }

  public static void injectMSoundPoolManager(
      FindPhoneManager instance, SoundPoolManager mSoundPoolManager) {
    // The plain field write is why the field is not private.
    instance.mSoundPoolManager = mSoundPoolManager;
  }
}

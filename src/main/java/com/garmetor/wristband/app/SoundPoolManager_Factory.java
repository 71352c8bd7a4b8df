package com.garmetor.wristband.app;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SoundPoolManager on every get(); the component wraps it in DoubleCheck so that the
 * app shares one.
 */
public final class SoundPoolManager_Factory implements Factory<SoundPoolManager> {
  private final Provider<Context> contextProvider;

  public SoundPoolManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SoundPoolManager get() {
    return provideInstance(contextProvider);
  }

  public static SoundPoolManager provideInstance(Provider<Context> contextProvider) {
    return new SoundPoolManager(contextProvider.get());
  }

  public static SoundPoolManager_Factory create(Provider<Context> contextProvider) {
    return new SoundPoolManager_Factory(contextProvider);
  }

  public static SoundPoolManager newSoundPoolManager(Context context) {
    return new SoundPoolManager(context);
  }
}

/*
 * Supplies MyApplication by passing each get call to AppModule.provideMyApplication and checking
 * that the result is not null. Nothing is cached here, so every call reaches the module again.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.MyApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMyApplicationFactory implements Factory<MyApplication> {
  private final AppModule module;

  public AppModule_ProvideMyApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MyApplication get() {
    return provideInstance(module);
  }

  public static MyApplication provideInstance(AppModule module) {
    return proxyProvideMyApplication(module);
  }

  public static AppModule_ProvideMyApplicationFactory create(AppModule module) {
    return new AppModule_ProvideMyApplicationFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null, because the provider
   * method is not marked Nullable.
   */
  public static MyApplication proxyProvideMyApplication(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMyApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a LocalRunDataStore by calling UserModule.provideLocalRunDataStore with a Context that
 * is taken from its provider on every get() call. The factory keeps no cached result, so each call
 * builds whatever the module returns. A null from the module is turned into a
 * NullPointerException.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import com.garmetor.wristband.app.domain.run.LocalRunDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideLocalRunDataStoreFactory implements Factory<LocalRunDataStore> {
  private final UserModule module;

  private final Provider<Context> contextProvider;

  public UserModule_ProvideLocalRunDataStoreFactory(
      UserModule module, Provider<Context> contextProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is resolved at call time, not at construction, so it reflects the provider's
   * current binding.
   */
  @Override
  public LocalRunDataStore get() {
    return Preconditions.checkNotNull(
        module.provideLocalRunDataStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalRunDataStore> create(
      UserModule module, Provider<Context> contextProvider) {
    return new UserModule_ProvideLocalRunDataStoreFactory(module, contextProvider);
  }
}

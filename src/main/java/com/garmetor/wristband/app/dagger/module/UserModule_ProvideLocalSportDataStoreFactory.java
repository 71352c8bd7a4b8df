/*
 * Produces LocalSportDataStore objects from a Context: get passes to provideInstance, which takes
 * the Context from its provider and calls the proxy, which asks
 * UserModule.provideLocalSportDataStore and rejects a null result. The factory holds only the
 * module and the Context provider, so each get call produces whatever the module returns for that
 * call.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes",
		"CheckReturnValue",
		"InconsistentOverloads"
})
public final class UserModule_ProvideLocalSportDataStoreFactory implements Factory<LocalSportDataStore> {
  private final UserModule module;

  // Not read at construction; it is only resolved inside provideInstance.
  private final Provider<Context> contextProvider;

  public UserModule_ProvideLocalSportDataStoreFactory(UserModule module,
                                                      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalSportDataStore get() {
    return provideInstance(module, contextProvider);
  }

  public static LocalSportDataStore provideInstance(UserModule module,
      Provider<Context> contextProvider) {
    // One Context lookup for each store produced.
    return proxyProvideLocalSportDataStore(module, contextProvider.get());
  }

  public static UserModule_ProvideLocalSportDataStoreFactory create(UserModule module,
      Provider<Context> contextProvider) {
    return new UserModule_ProvideLocalSportDataStoreFactory(module, contextProvider);
  }

  // Works without providers when the Context is already at hand; the module must not return null,
  // or checkNotNull throws NullPointerException.
  public static LocalSportDataStore proxyProvideLocalSportDataStore(UserModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideLocalSportDataStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

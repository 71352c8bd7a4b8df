/*
 * Builds LocalEcgDataStore objects by reading a Context from its provider and passing it to
 * UserModule.provideLocalEcgDataStore, refusing a null result. get, provideInstance and the proxy
 * form a chain: the first two only unwrap providers, and the proxy does the module call and the
 * null check. No instance is kept, so each get call reaches the module again.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes",
		"CheckReturnValue",
		"InconsistentOverloads"
})
public final class UserModule_ProvideLocalEcgDataStoreFactory implements Factory<LocalEcgDataStore> {
  private final UserModule module;

  // Read only when get or provideInstance runs, not at construction.
  private final Provider<Context> contextProvider;

  public UserModule_ProvideLocalEcgDataStoreFactory(UserModule module,
                                                    Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalEcgDataStore get() {
    return provideInstance(module, contextProvider);
  }

  public static LocalEcgDataStore provideInstance(UserModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched here, once for each instance produced.
    return proxyProvideLocalEcgDataStore(module, contextProvider.get());
  }

  public static UserModule_ProvideLocalEcgDataStoreFactory create(UserModule module,
      Provider<Context> contextProvider) {
    return new UserModule_ProvideLocalEcgDataStoreFactory(module, contextProvider);
  }

  // A null from the module throws NullPointerException with the message below.
  public static LocalEcgDataStore proxyProvideLocalEcgDataStore(UserModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideLocalEcgDataStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds UserDataCache objects from a Context and the user id: get calls provideInstance, which
 * reads both providers and calls the proxy, which asks UserModule.provideUserDataCache and rejects
 * a null result. The factory keeps no cache object, so each get call asks the module again with
 * the values its providers hold at that moment.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import com.garmetor.wristband.app.data.sp.UserDataCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes",
		"CheckReturnValue",
		"InconsistentOverloads"
})
public final class UserModule_ProvideUserDataCacheFactory implements Factory<UserDataCache> {
  private final UserModule module;

  private final Provider<Context> contextProvider;

  // Yields a boxed Integer that is unboxed to the proxy's int parameter, so a null id throws
  // NullPointerException before the module runs.
  private final Provider<Integer> userIdProvider;

  public UserModule_ProvideUserDataCacheFactory(UserModule module,
                                                Provider<Context> contextProvider,
                                                Provider<Integer> userIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userIdProvider = userIdProvider;
  }

  @Override
  public UserDataCache get() {
    return provideInstance(module, contextProvider, userIdProvider);
  }

  public static UserDataCache provideInstance(UserModule module,
      Provider<Context> contextProvider, Provider<Integer> userIdProvider) {
    // The Context is read before the user id, following the argument order.
    return proxyProvideUserDataCache(module, contextProvider.get(), userIdProvider.get());
  }

  // Stores the providers unresolved; neither is read until get.
  public static UserModule_ProvideUserDataCacheFactory create(UserModule module,
      Provider<Context> contextProvider, Provider<Integer> userIdProvider) {
    return new UserModule_ProvideUserDataCacheFactory(module, contextProvider, userIdProvider);
  }

  // Accepts already-resolved values; checkNotNull turns a null from the module into a
  // NullPointerException with the message below.
  public static UserDataCache proxyProvideUserDataCache(UserModule instance, Context context,
      int userId) {
    return Preconditions.checkNotNull(instance.provideUserDataCache(context, userId), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies UserApiClient objects by calling UserModule.provideUserApiClient, which takes no
 * arguments, so get needs no providers and only wraps the module call with a null check.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.data.net.UserApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
		"unchecked",
		"rawtypes",
		"CheckReturnValue",
		"InconsistentOverloads"
})
public final class UserModule_ProvideUserApiClientFactory implements Factory<UserApiClient> {
  private final UserModule module;

  public UserModule_ProvideUserApiClientFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public UserApiClient get() {
    return provideInstance(module);
  }

  // Passes straight to the proxy, since there are no dependencies to resolve.
  public static UserApiClient provideInstance(UserModule module) {
    return proxyProvideUserApiClient(module);
  }

  public static UserModule_ProvideUserApiClientFactory create(UserModule module) {
    return new UserModule_ProvideUserApiClientFactory(module);
  }

  // A null from the module throws NullPointerException with the message below.
  public static UserApiClient proxyProvideUserApiClient(UserModule instance) {
    return Preconditions.checkNotNull(instance.provideUserApiClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the user id as an Integer by passing a UserManager to UserModule.provideLoginedUserId.
 * get calls provideInstance, which resolves the provider and calls the proxy; the module's int
 * result is boxed back to Integer on return.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes",
		"CheckReturnValue",
		"InconsistentOverloads"
})
public final class UserModule_ProvideLoginedUserIdFactory implements Factory<Integer> {
  private final UserModule module;

  private final Provider<UserManager> userManagerProvider;

  public UserModule_ProvideLoginedUserIdFactory(UserModule module,
                                                Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public Integer get() {
    return provideInstance(module, userManagerProvider);
  }

  public static Integer provideInstance(UserModule module,
      Provider<UserManager> userManagerProvider) {
    // The int from the proxy is autoboxed here to match the Integer return type.
    return proxyProvideLoginedUserId(module, userManagerProvider.get());
  }

  public static UserModule_ProvideLoginedUserIdFactory create(UserModule module,
      Provider<UserManager> userManagerProvider) {
    return new UserModule_ProvideLoginedUserIdFactory(module, userManagerProvider);
  }

  // No null check because the result is a primitive int; the factory keeps no copy between calls.
  public static int proxyProvideLoginedUserId(UserModule instance, UserManager userManager) {
    return instance.provideLoginedUserId(userManager);
  }
}

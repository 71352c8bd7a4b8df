/*
 * Supplies the User object by passing a UserManager from its provider to
 * UserModule.provideLoginedUser and refusing a null result. get calls provideInstance, which
 * resolves the provider and calls the proxy that performs the module call and the check. No User
 * is held here, so each get call asks the module again.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes",
		"CheckReturnValue",
		"InconsistentOverloads"
})
public final class UserModule_ProvideLoginedUserFactory implements Factory<User> {
  private final UserModule module;

  private final Provider<UserManager> userManagerProvider;

  public UserModule_ProvideLoginedUserFactory(UserModule module,
                                              Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public User get() {
    return provideInstance(module, userManagerProvider);
  }

  public static User provideInstance(UserModule module,
      Provider<UserManager> userManagerProvider) {
    // The UserManager is resolved on each call, not once at construction.
    return proxyProvideLoginedUser(module, userManagerProvider.get());
  }

  public static UserModule_ProvideLoginedUserFactory create(UserModule module,
      Provider<UserManager> userManagerProvider) {
    return new UserModule_ProvideLoginedUserFactory(module, userManagerProvider);
  }

  // If provideLoginedUser returns null, checkNotNull throws NullPointerException with the message
  // below, so injecting User fails rather than yielding null.
  public static User proxyProvideLoginedUser(UserModule instance, UserManager userManager) {
    return Preconditions.checkNotNull(instance.provideLoginedUser(userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

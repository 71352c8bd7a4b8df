/*
 * Dagger factory for UserManager. It holds no state, so create() returns one shared factory, and
 * each get() builds a new UserManager that loads the stored user.
 */
package com.garmetor.wristband.app;

import dagger.internal.Factory;

public final class UserManager_Factory implements Factory<UserManager> {
  private static final UserManager_Factory INSTANCE = new UserManager_Factory();

  @Override
  public UserManager get() {
    return provideInstance();
  }

  public static UserManager provideInstance() {
    return new UserManager();
  }

  public static UserManager_Factory create() {
    return INSTANCE;
  }

  public static UserManager newUserManager() {
    return new UserManager();
  }
}

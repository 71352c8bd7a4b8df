/*
 * Supplies the SportHomePageContract.View binding by passing a SportHomePageActivity to
 * SportHomePageActivityModule.provideView. get() forwards to provideInstance, which obtains the
 * activity from activityProvider, and then to proxyProvideView, which calls the module and rejects
 * null. Each get() runs the full chain again, with no cached view.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportHomePageActivityModule_ProvideViewFactory
  implements Factory<SportHomePageContract.View> {
  private final SportHomePageActivityModule module;

  private final Provider<SportHomePageActivity> activityProvider;

  public SportHomePageActivityModule_ProvideViewFactory(SportHomePageActivityModule module,
                                                        Provider<SportHomePageActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportHomePageContract.View get() {
    return provideInstance(module, activityProvider);
  }

  public static SportHomePageContract.View provideInstance(SportHomePageActivityModule module,
                                                           Provider<SportHomePageActivity> activityProvider) {
    // Fetching the activity here keeps the provider lookup out of the constructor and inside each
    // request.
    return proxyProvideView(module, activityProvider.get());
  }

  public static SportHomePageActivityModule_ProvideViewFactory create(
    SportHomePageActivityModule module, Provider<SportHomePageActivity> activityProvider) {
    return new SportHomePageActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportHomePageContract.View proxyProvideView(
    SportHomePageActivityModule instance, SportHomePageActivity activity) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
      instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

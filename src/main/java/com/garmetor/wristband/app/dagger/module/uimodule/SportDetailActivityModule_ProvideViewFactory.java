/*
 * Supplies the SportDetailContract.View binding by handing a SportDetailActivity to
 * SportDetailActivityModule.provideView. get() forwards to provideInstance, which resolves the
 * activity from activityProvider, and then to proxyProvideView, which makes the module call and
 * rejects null. The module and provider are kept from construction onward, and the chain runs
 * again on every get().
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportDetailActivityModule_ProvideViewFactory
  implements Factory<SportDetailContract.View> {
  private final SportDetailActivityModule module;

  private final Provider<SportDetailActivity> activityProvider;

  public SportDetailActivityModule_ProvideViewFactory(SportDetailActivityModule module,
                                                      Provider<SportDetailActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportDetailContract.View get() {
    return provideInstance(module, activityProvider);
  }

  public static SportDetailContract.View provideInstance(SportDetailActivityModule module,
                                                         Provider<SportDetailActivity> activityProvider) {
    // The activity lookup is deferred to this point, so building the factory never touches the
    // provider.
    return proxyProvideView(module, activityProvider.get());
  }

  public static SportDetailActivityModule_ProvideViewFactory create(SportDetailActivityModule module,
                                                                    Provider<SportDetailActivity> activityProvider) {
    return new SportDetailActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportDetailContract.View proxyProvideView(
    SportDetailActivityModule instance, SportDetailActivity activity) {
    // A null view from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
      instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the SportingContract.View binding by handing a SportingActivity to
 * SportingActivityModule.provideView. get() runs through provideInstance, which resolves the
 * activity from activityProvider, and then through proxyProvideView, which makes the module call
 * and checks the result. Only the module and provider persist, so each request asks both of them
 * again.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportingActivityModule_ProvideViewFactory
  implements Factory<SportingContract.View> {
  private final SportingActivityModule module;

  private final Provider<SportingActivity> activityProvider;

  public SportingActivityModule_ProvideViewFactory(SportingActivityModule module,
                                                   Provider<SportingActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportingContract.View get() {
    return provideInstance(module, activityProvider);
  }

  public static SportingContract.View provideInstance(SportingActivityModule module,
                                                      Provider<SportingActivity> activityProvider) {
    // The provider is consulted on every request, and its activity goes straight to the module.
    return proxyProvideView(module, activityProvider.get());
  }

  public static SportingActivityModule_ProvideViewFactory create(SportingActivityModule module,
                                                                 Provider<SportingActivity> activityProvider) {
    return new SportingActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportingContract.View proxyProvideView(
    SportingActivityModule instance, SportingActivity activity) {
    // A null from provideView ends in NullPointerException carrying this message, so callers never
    // get a null view.
    return Preconditions.checkNotNull(
      instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

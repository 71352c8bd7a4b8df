/*
 * Supplies the SportHistoryContract.View binding by handing a SportHistoryActivity to
 * SportHistoryActivityModule.provideView. get() calls provideInstance, which reads the activity
 * from activityProvider, and then proxyProvideView, which performs the module call and the null
 * check. The factory holds only the module and the provider, and it repeats these steps on every
 * request.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportHistoryActivityModule_ProvideViewFactory
  implements Factory<SportHistoryContract.View> {
  private final SportHistoryActivityModule module;

  private final Provider<SportHistoryActivity> activityProvider;

  public SportHistoryActivityModule_ProvideViewFactory(SportHistoryActivityModule module,
                                                       Provider<SportHistoryActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportHistoryContract.View get() {
    return provideInstance(module, activityProvider);
  }

  public static SportHistoryContract.View provideInstance(SportHistoryActivityModule module,
                                                          Provider<SportHistoryActivity> activityProvider) {
    // The activity comes from the provider on each call and is not kept by this factory.
    return proxyProvideView(module, activityProvider.get());
  }

  public static SportHistoryActivityModule_ProvideViewFactory create(SportHistoryActivityModule module,
                                                                     Provider<SportHistoryActivity> activityProvider) {
    return new SportHistoryActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportHistoryContract.View proxyProvideView(
    SportHistoryActivityModule instance, SportHistoryActivity activity) {
    // A null result from the module is turned into NullPointerException with this message.
    return Preconditions.checkNotNull(
      instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

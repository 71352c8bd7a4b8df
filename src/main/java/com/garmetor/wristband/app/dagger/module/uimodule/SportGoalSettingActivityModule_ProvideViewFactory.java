/*
 * Supplies the SportGoalSettingContract.View binding by passing a SportGoalSettingActivity to
 * SportGoalSettingActivityModule.provideView. A request enters at get(), moves through
 * provideInstance, which pulls the activity from activityProvider, and ends in proxyProvideView,
 * which calls the module and refuses a null result. Nothing is stored between calls apart from the
 * module and the provider.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SportGoalSettingActivityModule_ProvideViewFactory
  implements Factory<SportGoalSettingContract.View> {
  private final SportGoalSettingActivityModule module;

  private final Provider<SportGoalSettingActivity> activityProvider;

  public SportGoalSettingActivityModule_ProvideViewFactory(SportGoalSettingActivityModule module,
                                                           Provider<SportGoalSettingActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SportGoalSettingContract.View get() {
    return provideInstance(module, activityProvider);
  }

  public static SportGoalSettingContract.View provideInstance(SportGoalSettingActivityModule module,
                                                              Provider<SportGoalSettingActivity> activityProvider) {
    // Resolving the activity here means each request sees the provider's current value.
    return proxyProvideView(module, activityProvider.get());
  }

  public static SportGoalSettingActivityModule_ProvideViewFactory create(
    SportGoalSettingActivityModule module, Provider<SportGoalSettingActivity> activityProvider) {
    return new SportGoalSettingActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static SportGoalSettingContract.View proxyProvideView(
    SportGoalSettingActivityModule instance, SportGoalSettingActivity activity) {
    // If provideView returns null, this throws NullPointerException with this message rather than
    // returning it.
    return Preconditions.checkNotNull(
      instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

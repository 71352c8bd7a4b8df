/*
 * Dagger factory for the run-start View. It forwards the activity from its provider through
 * RunStartActivityModule.provideView, which returns it as is, so get() yields the activity itself.
 * It stores no result between calls, and a null becomes a NullPointerException through
 * Preconditions.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.RunStartContract;
import com.garmetor.wristband.app.ui.run.RunStartActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RunStartActivityModule_ProvideViewFactory
    implements Factory<RunStartContract.View> {
  private final RunStartActivityModule module;

  private final Provider<RunStartActivity> activityProvider;

  public RunStartActivityModule_ProvideViewFactory(
      RunStartActivityModule module, Provider<RunStartActivity> activityProvider) {
    // These asserts are skipped unless JVM assertions are enabled, in which case a null argument
    // only fails later in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public RunStartContract.View get() {
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory, typed as Factory, just like the constructor.
   */
  public static Factory<RunStartContract.View> create(
      RunStartActivityModule module, Provider<RunStartActivity> activityProvider) {
    return new RunStartActivityModule_ProvideViewFactory(module, activityProvider);
  }
}

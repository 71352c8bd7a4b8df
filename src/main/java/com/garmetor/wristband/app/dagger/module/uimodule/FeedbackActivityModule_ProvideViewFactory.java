/*
 * Supplies the FeedbackContract.View binding by passing a FeedbackActivity to
 * FeedbackActivityModule.provideView. Like the image helper factory, it shares the same module and
 * activity provider types, but it asks the module for the view. get() flows through
 * provideInstance to proxyProvideView, with no caching between calls.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackActivityModule_ProvideViewFactory
  implements Factory<FeedbackContract.View> {
  private final FeedbackActivityModule module;

  private final Provider<FeedbackActivity> activityProvider;

  public FeedbackActivityModule_ProvideViewFactory(FeedbackActivityModule module,
                                                   Provider<FeedbackActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FeedbackContract.View get() {
    return provideInstance(module, activityProvider);
  }

  public static FeedbackContract.View provideInstance(FeedbackActivityModule module,
                                                      Provider<FeedbackActivity> activityProvider) {
    // activityProvider.get() runs on each request, so the view is built from whatever activity the
    // provider supplies at that moment.
    return proxyProvideView(module, activityProvider.get());
  }

  public static FeedbackActivityModule_ProvideViewFactory create(FeedbackActivityModule module,
                                                                 Provider<FeedbackActivity> activityProvider) {
    return new FeedbackActivityModule_ProvideViewFactory(module, activityProvider);
  }

  public static FeedbackContract.View proxyProvideView(
    FeedbackActivityModule instance, FeedbackActivity activity) {
    // Throws NullPointerException with this message when provideView yields null.
    return Preconditions.checkNotNull(
      instance.provideView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

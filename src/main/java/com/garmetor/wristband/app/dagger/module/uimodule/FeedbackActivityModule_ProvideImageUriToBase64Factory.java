/*
 * Supplies the ImageUriToBase64 helper by handing a FeedbackActivity to
 * FeedbackActivityModule.provideImageUriToBase64. get() goes through provideInstance, which
 * resolves the activity from activityProvider, and then through proxyProvideImageUriToBase64,
 * which calls the module and checks for null. Every get() asks the provider and the module again,
 * so this class keeps no instance of its own.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.domain.feedback.ImageUriToBase64;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackActivityModule_ProvideImageUriToBase64Factory
  implements Factory<ImageUriToBase64> {
  private final FeedbackActivityModule module;

  private final Provider<FeedbackActivity> activityProvider;

  public FeedbackActivityModule_ProvideImageUriToBase64Factory(FeedbackActivityModule module,
                                                               Provider<FeedbackActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ImageUriToBase64 get() {
    return provideInstance(module, activityProvider);
  }

  public static ImageUriToBase64 provideInstance(FeedbackActivityModule module,
                                                 Provider<FeedbackActivity> activityProvider) {
    // The activity is taken from the provider at request time and passed straight into the module
    // method.
    return proxyProvideImageUriToBase64(module, activityProvider.get());
  }

  public static FeedbackActivityModule_ProvideImageUriToBase64Factory create(
    FeedbackActivityModule module, Provider<FeedbackActivity> activityProvider) {
    return new FeedbackActivityModule_ProvideImageUriToBase64Factory(module, activityProvider);
  }

  public static ImageUriToBase64 proxyProvideImageUriToBase64(
    FeedbackActivityModule instance, FeedbackActivity activity) {
    // The module must not return null; a null result throws NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
      instance.provideImageUriToBase64(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

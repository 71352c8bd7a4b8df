/*
 * Dagger factory that builds TaskFeedback from four providers. The instance get() and the static
 * provideInstance each pull one value from every provider and pass them to the constructor in the
 * order PostExecutionThread, UserApiClient, ImageUriToBase64, Context. create wraps the providers
 * in a factory, and newTaskFeedback takes values that are already resolved.
 */
package com.garmetor.wristband.app.domain.feedback;

import android.content.Context;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskFeedback_Factory implements Factory<TaskFeedback> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<ImageUriToBase64> imageUriToBase64Provider;

  private final Provider<Context> contextProvider;

  public TaskFeedback_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<ImageUriToBase64> imageUriToBase64Provider,
      Provider<Context> contextProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.imageUriToBase64Provider = imageUriToBase64Provider;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new TaskFeedback on every call. Nothing is cached here, so any sharing depends on
   * what the providers return.
   */
  @Override
  public TaskFeedback get() {
    return provideInstance(
        postExecutionThreadProvider, userApiClientProvider, imageUriToBase64Provider, contextProvider);
  }

  /**
   * Each provider's get() is called once per instance. A failure in any of them reaches the
   * caller, and no TaskFeedback is made.
   */
  public static TaskFeedback provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<ImageUriToBase64> imageUriToBase64Provider,
      Provider<Context> contextProvider) {
    return new TaskFeedback(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        imageUriToBase64Provider.get(),
        contextProvider.get());
  }

  /**
   * Only stores the providers; none is asked for a value until get() is called.
   */
  public static TaskFeedback_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<ImageUriToBase64> imageUriToBase64Provider,
      Provider<Context> contextProvider) {
    return new TaskFeedback_Factory(
        postExecutionThreadProvider,
        userApiClientProvider,
        imageUriToBase64Provider,
        contextProvider);
  }

  public static TaskFeedback newTaskFeedback(
      PostExecutionThread postExecutionThread,
      UserApiClient userApiClient,
      ImageUriToBase64 imageUriToBase64,
      Context context) {
    // For callers that already hold all four dependencies, so no provider is involved.
    return new TaskFeedback(postExecutionThread, userApiClient, imageUriToBase64, context);
  }
}

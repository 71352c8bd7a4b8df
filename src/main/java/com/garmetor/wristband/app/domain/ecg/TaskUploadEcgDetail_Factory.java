/*
 * Produces TaskUploadEcgDetail for Dagger from three providers: the post-execution thread, the
 * local ECG store and the user API client. Unlike the other ECG task factories, it hands the task
 * the store and client directly rather than an EcgDataRepository. get() resolves all three on each
 * call through provideInstance; create() wraps providers, and newTaskUploadEcgDetail takes ready
 * instances.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskUploadEcgDetail_Factory implements Factory<TaskUploadEcgDetail> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<LocalEcgDataStore> localEcgDataStoreProvider;

  /**
   * The client provider sits third, matching the task constructor's parameter order.
   */
  private final Provider<UserApiClient> userApiClientProvider;

  public TaskUploadEcgDetail_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider,
      Provider<UserApiClient> userApiClientProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.localEcgDataStoreProvider = localEcgDataStoreProvider;
    this.userApiClientProvider = userApiClientProvider;
  }

  @Override
  public TaskUploadEcgDetail get() {
    return provideInstance(postExecutionThreadProvider, localEcgDataStoreProvider, userApiClientProvider);
  }

  public static TaskUploadEcgDetail provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider,
      Provider<UserApiClient> userApiClientProvider) {
    // The providers are resolved in constructor order (thread, store, client), with one value per
    // get() call.
    return new TaskUploadEcgDetail(postExecutionThreadProvider.get(), localEcgDataStoreProvider.get(), userApiClientProvider.get());
  }

  public static TaskUploadEcgDetail_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<LocalEcgDataStore> localEcgDataStoreProvider,
      Provider<UserApiClient> userApiClientProvider) {
    return new TaskUploadEcgDetail_Factory(postExecutionThreadProvider, localEcgDataStoreProvider, userApiClientProvider);
  }

  public static TaskUploadEcgDetail newTaskUploadEcgDetail(
      PostExecutionThread postExecutionThread, LocalEcgDataStore localEcgDataStore, UserApiClient userApiClient) {
    return new TaskUploadEcgDetail(postExecutionThread, localEcgDataStore, userApiClient);
  }
}

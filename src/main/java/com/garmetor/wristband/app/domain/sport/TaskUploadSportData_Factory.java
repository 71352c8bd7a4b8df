/*
 * Dagger factory for TaskUploadSportData, drawing on four providers. The constructor order is
 * PostExecutionThread, UserApiClient, UserDataCache, LocalSportDataStore, the same as
 * TaskGetSportTotal but not TaskGetSportHistory. get() delegates to provideInstance, create keeps
 * the providers unresolved, and newTaskUploadSportData takes ready values.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskUploadSportData_Factory implements Factory<TaskUploadSportData> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  /**
   * Supplies the LocalSportDataStore that is passed last to the constructor.
   */
  private final Provider<LocalSportDataStore> localSportDataStoreProvider;

  public TaskUploadSportData_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.userDataCacheProvider = userDataCacheProvider;
    this.localSportDataStoreProvider = localSportDataStoreProvider;
  }

  /**
   * Returns a fresh TaskUploadSportData per call; nothing is stored between calls.
   */
  @Override
  public TaskUploadSportData get() {
    return provideInstance(
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider,
        localSportDataStoreProvider);
  }

  /**
   * Calls get() once on each provider, left to right, and passes the four results to the
   * constructor.
   */
  public static TaskUploadSportData provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider) {
    return new TaskUploadSportData(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        userDataCacheProvider.get(),
        localSportDataStoreProvider.get());
  }

  /**
   * Only stores the providers; no value is drawn until get() runs.
   */
  public static TaskUploadSportData_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider) {
    return new TaskUploadSportData_Factory(
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider,
        localSportDataStoreProvider);
  }

  /**
   * Skips the providers for callers that already have all four dependencies, in constructor order.
   */
  public static TaskUploadSportData newTaskUploadSportData(
      PostExecutionThread postExecutionThread,
      UserApiClient userApiClient,
      UserDataCache userDataCache,
      LocalSportDataStore localSportDataStore) {
    return new TaskUploadSportData(postExecutionThread, userApiClient, userDataCache, localSportDataStore);
  }
}

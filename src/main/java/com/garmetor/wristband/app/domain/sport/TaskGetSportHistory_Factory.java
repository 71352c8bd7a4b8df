/*
 * Dagger factory for TaskGetSportHistory, drawing on four providers. The constructor order here is
 * PostExecutionThread, UserApiClient, LocalSportDataStore, UserDataCache. This differs from
 * TaskGetSportTotal_Factory, where the cache comes before the store, so arguments must follow this
 * class's own order. get() delegates to provideInstance, create just stores the providers, and
 * newTaskGetSportHistory takes ready values.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetSportHistory_Factory implements Factory<TaskGetSportHistory> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  /**
   * Supplies the LocalSportDataStore that is passed third to the constructor.
   */
  private final Provider<LocalSportDataStore> localSportDataStoreProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  public TaskGetSportHistory_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.localSportDataStoreProvider = localSportDataStoreProvider;
    this.userDataCacheProvider = userDataCacheProvider;
  }

  /**
   * Each call returns a fresh TaskGetSportHistory; nothing is held between calls.
   */
  @Override
  public TaskGetSportHistory get() {
    return provideInstance(
        postExecutionThreadProvider,
        userApiClientProvider,
        localSportDataStoreProvider,
        userDataCacheProvider);
  }

  /**
   * Calls get() once on each provider, left to right in argument order, before constructing the
   * task.
   */
  public static TaskGetSportHistory provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskGetSportHistory(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        localSportDataStoreProvider.get(),
        userDataCacheProvider.get());
  }

  /**
   * No provider is called here; resolution waits until get().
   */
  public static TaskGetSportHistory_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskGetSportHistory_Factory(
        postExecutionThreadProvider,
        userApiClientProvider,
        localSportDataStoreProvider,
        userDataCacheProvider);
  }

  /**
   * For callers holding resolved dependencies, in the same argument order as the constructor.
   */
  public static TaskGetSportHistory newTaskGetSportHistory(
      PostExecutionThread postExecutionThread,
      UserApiClient userApiClient,
      LocalSportDataStore localSportDataStore,
      UserDataCache userDataCache) {
    return new TaskGetSportHistory(
        postExecutionThread, userApiClient, localSportDataStore, userDataCache);
  }
}

/*
 * Dagger factory for TaskGetSportTotal, drawing on four providers. The constructor takes
 * PostExecutionThread, UserApiClient, UserDataCache, then LocalSportDataStore. Here the cache
 * precedes the store, the reverse of TaskGetSportHistory_Factory, so swapping the two would not
 * match this constructor. get() delegates to provideInstance, create only keeps the providers, and
 * newTaskGetSportTotal takes values that are already resolved.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetSportTotal_Factory implements Factory<TaskGetSportTotal> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  /**
   * Supplies the LocalSportDataStore that is passed last to the constructor.
   */
  private final Provider<LocalSportDataStore> localSportDataStoreProvider;

  public TaskGetSportTotal_Factory(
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
   * A new TaskGetSportTotal is built on each call, with no caching in this factory.
   */
  @Override
  public TaskGetSportTotal get() {
    return provideInstance(
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider,
        localSportDataStoreProvider);
  }

  /**
   * Resolves each provider once, left to right, and hands the results straight to the constructor.
   */
  public static TaskGetSportTotal provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider) {
    return new TaskGetSportTotal(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        userDataCacheProvider.get(),
        localSportDataStoreProvider.get());
  }

  /**
   * Only records the providers; nothing is resolved until get() runs.
   */
  public static TaskGetSportTotal_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalSportDataStore> localSportDataStoreProvider) {
    return new TaskGetSportTotal_Factory(
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider,
        localSportDataStoreProvider);
  }

  /**
   * Bypasses the providers for callers that already have all four values, in constructor order.
   */
  public static TaskGetSportTotal newTaskGetSportTotal(
      PostExecutionThread postExecutionThread,
      UserApiClient userApiClient,
      UserDataCache userDataCache,
      LocalSportDataStore localSportDataStore) {
    return new TaskGetSportTotal(
        postExecutionThread, userApiClient, userDataCache, localSportDataStore);
  }
}

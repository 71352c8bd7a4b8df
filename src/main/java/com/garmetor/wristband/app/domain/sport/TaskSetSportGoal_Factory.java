/*
 * Dagger factory for TaskSetSportGoal. It holds providers for PostExecutionThread, UserApiClient
 * and UserDataCache and passes their values to the constructor in that order. get() and
 * provideInstance build a task from the providers, create records the providers, and
 * newTaskSetSportGoal builds from values the caller already has.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskSetSportGoal_Factory implements Factory<TaskSetSportGoal> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  public TaskSetSportGoal_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.userDataCacheProvider = userDataCacheProvider;
  }

  /**
   * Every call yields a separate TaskSetSportGoal; this factory keeps no instance.
   */
  @Override
  public TaskSetSportGoal get() {
    return provideInstance(
        postExecutionThreadProvider, userApiClientProvider, userDataCacheProvider);
  }

  /**
   * Asks each of the three providers once, left to right, for the one task it returns.
   */
  public static TaskSetSportGoal provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskSetSportGoal(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        userDataCacheProvider.get());
  }

  /**
   * Keeps the providers without resolving them; get() resolves them later.
   */
  public static TaskSetSportGoal_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskSetSportGoal_Factory(
        postExecutionThreadProvider, userApiClientProvider, userDataCacheProvider);
  }

  /**
   * For callers that already hold the three dependencies, so no provider is involved.
   */
  public static TaskSetSportGoal newTaskSetSportGoal(
      PostExecutionThread postExecutionThread,
      UserApiClient userApiClient,
      UserDataCache userDataCache) {
    return new TaskSetSportGoal(postExecutionThread, userApiClient, userDataCache);
  }
}

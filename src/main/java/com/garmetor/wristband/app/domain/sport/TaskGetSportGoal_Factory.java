/*
 * Dagger factory for TaskGetSportGoal with three providers: PostExecutionThread, UserApiClient and
 * UserDataCache, passed to the constructor in that order. get() and provideInstance resolve the
 * providers at build time. create only stores them, and newTaskGetSportGoal takes resolved values.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetSportGoal_Factory implements Factory<TaskGetSportGoal> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  public TaskGetSportGoal_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.userApiClientProvider = userApiClientProvider;
    this.userDataCacheProvider = userDataCacheProvider;
  }

  /**
   * A new TaskGetSportGoal is built each time; any reuse comes from the providers' own scope.
   */
  @Override
  public TaskGetSportGoal get() {
    return provideInstance(
        postExecutionThreadProvider, userApiClientProvider, userDataCacheProvider);
  }

  /**
   * Pulls exactly one value from each provider for the single instance it returns.
   */
  public static TaskGetSportGoal provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskGetSportGoal(
        postExecutionThreadProvider.get(),
        userApiClientProvider.get(),
        userDataCacheProvider.get());
  }

  /**
   * Stores the providers without calling them; values are drawn later, once per get().
   */
  public static TaskGetSportGoal_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskGetSportGoal_Factory(
        postExecutionThreadProvider, userApiClientProvider, userDataCacheProvider);
  }

  /**
   * Skips the providers, for callers that already hold the three dependencies.
   */
  public static TaskGetSportGoal newTaskGetSportGoal(
      PostExecutionThread postExecutionThread,
      UserApiClient userApiClient,
      UserDataCache userDataCache) {
    return new TaskGetSportGoal(postExecutionThread, userApiClient, userDataCache);
  }
}

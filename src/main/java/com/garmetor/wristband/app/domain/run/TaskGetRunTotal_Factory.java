/*
 * Builds TaskGetRunTotal instances: each get() takes one value from each of the four dependency
 * providers, passes them to the constructor in the order thread, API client, cache, local store,
 * and then applies the members injector to the new object. create is a static shortcut that
 * returns such a factory over the same five arguments.
 */
package com.garmetor.wristband.app.domain.run;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TaskGetRunTotal_Factory implements Factory<TaskGetRunTotal> {
  /**
   * Runs on each new instance after construction, for injection the constructor does not cover.
   */
  private final MembersInjector<TaskGetRunTotal> taskGetRunTotalMembersInjector;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  /**
   * Source of the local store whose total the use case adds to the server total.
   */
  private final Provider<LocalRunDataStore> localRunDataStoreProvider;

  public TaskGetRunTotal_Factory(
      MembersInjector<TaskGetRunTotal> taskGetRunTotalMembersInjector,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalRunDataStore> localRunDataStoreProvider) {
    // Checked only when assertions are enabled; with them off, a null provider surfaces as an
    // exception in get().
    assert taskGetRunTotalMembersInjector != null;
    this.taskGetRunTotalMembersInjector = taskGetRunTotalMembersInjector;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert userApiClientProvider != null;
    this.userApiClientProvider = userApiClientProvider;
    assert userDataCacheProvider != null;
    this.userDataCacheProvider = userDataCacheProvider;
    assert localRunDataStoreProvider != null;
    this.localRunDataStoreProvider = localRunDataStoreProvider;
  }

  @Override
  public TaskGetRunTotal get() {
    // No instance is kept, so every call yields a separate use case with freshly fetched
    // dependencies.
    return MembersInjectors.injectMembers(
        taskGetRunTotalMembersInjector,
        new TaskGetRunTotal(
            postExecutionThreadProvider.get(),
            userApiClientProvider.get(),
            userDataCacheProvider.get(),
            localRunDataStoreProvider.get()));
  }

  public static Factory<TaskGetRunTotal> create(
      MembersInjector<TaskGetRunTotal> taskGetRunTotalMembersInjector,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider,
      Provider<LocalRunDataStore> localRunDataStoreProvider) {
    return new TaskGetRunTotal_Factory(
        taskGetRunTotalMembersInjector,
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider,
        localRunDataStoreProvider);
  }
}

/*
 * Creates TaskSetRunGoal objects on demand: get() asks each of its three providers for a
 * dependency, builds the use case with them, and passes it through the members injector before
 * handing it back. The static create method merely bundles the same four arguments into a new
 * factory instance.
 */
package com.garmetor.wristband.app.domain.run;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TaskSetRunGoal_Factory implements Factory<TaskSetRunGoal> {
  /**
   * Runs against every new use case after construction, for injection that the constructor does
   * not perform.
   */
  private final MembersInjector<TaskSetRunGoal> taskSetRunGoalMembersInjector;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  public TaskSetRunGoal_Factory(
      MembersInjector<TaskSetRunGoal> taskSetRunGoalMembersInjector,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    // Null checks that apply only with assertions enabled; without them, a null is kept and breaks
    // the first get() call.
    assert taskSetRunGoalMembersInjector != null;
    this.taskSetRunGoalMembersInjector = taskSetRunGoalMembersInjector;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert userApiClientProvider != null;
    this.userApiClientProvider = userApiClientProvider;
    assert userDataCacheProvider != null;
    this.userDataCacheProvider = userDataCacheProvider;
  }

  @Override
  public TaskSetRunGoal get() {
    // A new use case per call, each with freshly provided dependencies; this factory holds no
    // instance between calls.
    return MembersInjectors.injectMembers(
        taskSetRunGoalMembersInjector,
        new TaskSetRunGoal(
            postExecutionThreadProvider.get(),
            userApiClientProvider.get(),
            userDataCacheProvider.get()));
  }

  public static Factory<TaskSetRunGoal> create(
      MembersInjector<TaskSetRunGoal> taskSetRunGoalMembersInjector,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskSetRunGoal_Factory(
        taskSetRunGoalMembersInjector,
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider);
  }
}

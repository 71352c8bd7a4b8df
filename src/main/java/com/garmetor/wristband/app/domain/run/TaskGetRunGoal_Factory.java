/*
 * Builds TaskGetRunGoal instances: each get() pulls one dependency from each of three providers,
 * constructs the use case with them, then runs the members injector over it before returning it.
 * The static create method only wraps its four arguments in a new factory.
 */
package com.garmetor.wristband.app.domain.run;

import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TaskGetRunGoal_Factory implements Factory<TaskGetRunGoal> {
  /**
   * Applied to each new instance after construction, for injection the constructor does not
   * perform.
   */
  private final MembersInjector<TaskGetRunGoal> taskGetRunGoalMembersInjector;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<UserApiClient> userApiClientProvider;

  private final Provider<UserDataCache> userDataCacheProvider;

  public TaskGetRunGoal_Factory(
      MembersInjector<TaskGetRunGoal> taskGetRunGoalMembersInjector,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, inside get().
    assert taskGetRunGoalMembersInjector != null;
    this.taskGetRunGoalMembersInjector = taskGetRunGoalMembersInjector;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert userApiClientProvider != null;
    this.userApiClientProvider = userApiClientProvider;
    assert userDataCacheProvider != null;
    this.userDataCacheProvider = userDataCacheProvider;
  }

  @Override
  public TaskGetRunGoal get() {
    // Nothing here keeps the instance, so each call returns a distinct use case with freshly
    // provided dependencies.
    return MembersInjectors.injectMembers(
        taskGetRunGoalMembersInjector,
        new TaskGetRunGoal(
            postExecutionThreadProvider.get(),
            userApiClientProvider.get(),
            userDataCacheProvider.get()));
  }

  public static Factory<TaskGetRunGoal> create(
      MembersInjector<TaskGetRunGoal> taskGetRunGoalMembersInjector,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<UserApiClient> userApiClientProvider,
      Provider<UserDataCache> userDataCacheProvider) {
    return new TaskGetRunGoal_Factory(
        taskGetRunGoalMembersInjector,
        postExecutionThreadProvider,
        userApiClientProvider,
        userDataCacheProvider);
  }
}

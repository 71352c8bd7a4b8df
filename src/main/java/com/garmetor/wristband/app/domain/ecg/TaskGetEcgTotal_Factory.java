/*
 * Supplies TaskGetEcgTotal instances to Dagger by pairing a PostExecutionThread provider with an
 * EcgDataRepository provider. Every get() call goes through provideInstance and asks both
 * providers again, so any caching is left to them. The static create() and newTaskGetEcgTotal
 * offer construction either from providers or from already resolved dependencies.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetEcgTotal_Factory implements Factory<TaskGetEcgTotal> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<EcgDataRepository> ecgDataRepositoryProvider;

  public TaskGetEcgTotal_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.ecgDataRepositoryProvider = ecgDataRepositoryProvider;
  }

  @Override
  public TaskGetEcgTotal get() {
    return provideInstance(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }

  public static TaskGetEcgTotal provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    // Each call builds a new task, even when the providers return shared objects.
    return new TaskGetEcgTotal(postExecutionThreadProvider.get(), ecgDataRepositoryProvider.get());
  }

  public static TaskGetEcgTotal_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    return new TaskGetEcgTotal_Factory(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }

  public static TaskGetEcgTotal newTaskGetEcgTotal(
      PostExecutionThread postExecutionThread, EcgDataRepository ecgDataRepository) {
    return new TaskGetEcgTotal(postExecutionThread, ecgDataRepository);
  }
}

/*
 * Builds TaskGetEcgDetail instances for Dagger from a post-execution thread provider and an
 * EcgDataRepository provider. get() delegates to provideInstance, which pulls one value from each
 * provider at call time, so whether instances are shared depends on those providers. create()
 * wraps existing providers, and newTaskGetEcgDetail builds the task directly from ready objects.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskGetEcgDetail_Factory implements Factory<TaskGetEcgDetail> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<EcgDataRepository> ecgDataRepositoryProvider;

  public TaskGetEcgDetail_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.ecgDataRepositoryProvider = ecgDataRepositoryProvider;
  }

  @Override
  public TaskGetEcgDetail get() {
    return provideInstance(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }

  public static TaskGetEcgDetail provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    // The providers are read in constructor order: thread first, then repository.
    return new TaskGetEcgDetail(postExecutionThreadProvider.get(), ecgDataRepositoryProvider.get());
  }

  public static TaskGetEcgDetail_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    return new TaskGetEcgDetail_Factory(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }

  public static TaskGetEcgDetail newTaskGetEcgDetail(
      PostExecutionThread postExecutionThread, EcgDataRepository ecgDataRepository) {
    return new TaskGetEcgDetail(postExecutionThread, ecgDataRepository);
  }
}

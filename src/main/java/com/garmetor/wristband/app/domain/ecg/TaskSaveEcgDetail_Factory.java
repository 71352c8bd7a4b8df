/*
 * Creates TaskSaveEcgDetail for Dagger from a thread provider and a repository provider. get()
 * resolves both through provideInstance on each call; create() builds the factory from providers,
 * and newTaskSaveEcgDetail skips providers entirely. The task receives the same EcgDataRepository
 * type whose saveEcgDetail stores locally and uploads in the background.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskSaveEcgDetail_Factory implements Factory<TaskSaveEcgDetail> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<EcgDataRepository> ecgDataRepositoryProvider;

  public TaskSaveEcgDetail_Factory(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.ecgDataRepositoryProvider = ecgDataRepositoryProvider;
  }

  @Override
  public TaskSaveEcgDetail get() {
    return provideInstance(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }

  public static TaskSaveEcgDetail provideInstance(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    // Both dependencies are resolved only here, when a task is requested, not when the factory is
    // built.
    return new TaskSaveEcgDetail(postExecutionThreadProvider.get(), ecgDataRepositoryProvider.get());
  }

  public static TaskSaveEcgDetail_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<EcgDataRepository> ecgDataRepositoryProvider) {
    return new TaskSaveEcgDetail_Factory(postExecutionThreadProvider, ecgDataRepositoryProvider);
  }

  public static TaskSaveEcgDetail newTaskSaveEcgDetail(
      PostExecutionThread postExecutionThread, EcgDataRepository ecgDataRepository) {
    return new TaskSaveEcgDetail(postExecutionThread, ecgDataRepository);
  }
}

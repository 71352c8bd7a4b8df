package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.domain.PostExecutionThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the PostExecutionThread from AppModule. Each get() asks the module again; the component
 * wraps it in DoubleCheck so that all tasks share one.
 */
public final class AppModule_ProvidePostExecutionThreadFactory implements Factory<PostExecutionThread> {
  private final AppModule module;

  public AppModule_ProvidePostExecutionThreadFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PostExecutionThread get() {
    return provideInstance(module);
  }

  public static PostExecutionThread provideInstance(AppModule module) {
    return proxyProvidePostExecutionThread(module);
  }

  public static AppModule_ProvidePostExecutionThreadFactory create(AppModule module) {
    return new AppModule_ProvidePostExecutionThreadFactory(module);
  }

  public static PostExecutionThread proxyProvidePostExecutionThread(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providePostExecutionThread(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies an EmptyView by calling EmptyPresenterModule.provideEmptyView, which needs no inputs,
 * so the module is the only state kept. get() reaches proxyProvideEmptyView through
 * provideInstance, and that method makes the call and refuses a null result.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.compat.mvp.EmptyView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmptyPresenterModule_ProvideEmptyViewFactory
  implements Factory<EmptyView> {
  private final EmptyPresenterModule module;

  public EmptyPresenterModule_ProvideEmptyViewFactory(EmptyPresenterModule module) {
    this.module = module;
  }

  @Override
  public EmptyView get() {
    return provideInstance(module);
  }

  public static EmptyView provideInstance(EmptyPresenterModule module) {
    return proxyProvideEmptyView(module);
  }

  public static EmptyPresenterModule_ProvideEmptyViewFactory create(EmptyPresenterModule module) {
    return new EmptyPresenterModule_ProvideEmptyViewFactory(module);
  }

  public static EmptyView proxyProvideEmptyView(EmptyPresenterModule instance) {
    // A null from provideEmptyView surfaces as NullPointerException with this message, never as a
    // null EmptyView.
    return Preconditions.checkNotNull(instance.provideEmptyView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

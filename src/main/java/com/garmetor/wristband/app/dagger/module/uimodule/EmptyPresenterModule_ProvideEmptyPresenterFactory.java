/*
 * Supplies an EmptyPresenter by calling EmptyPresenterModule.provideEmptyPresenter, which takes no
 * arguments, so the factory keeps only the module. get() passes through provideInstance to
 * proxyProvideEmptyPresenter, which makes the call and throws on null.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmptyPresenterModule_ProvideEmptyPresenterFactory
  implements Factory<EmptyPresenter> {
  private final EmptyPresenterModule module;

  public EmptyPresenterModule_ProvideEmptyPresenterFactory(EmptyPresenterModule module) {
    this.module = module;
  }

  @Override
  public EmptyPresenter get() {
    return provideInstance(module);
  }

  /**
   * With no dependencies to resolve, this step only forwards the module.
   */
  public static EmptyPresenter provideInstance(EmptyPresenterModule module) {
    return proxyProvideEmptyPresenter(module);
  }

  public static EmptyPresenterModule_ProvideEmptyPresenterFactory create(EmptyPresenterModule module) {
    return new EmptyPresenterModule_ProvideEmptyPresenterFactory(module);
  }

  public static EmptyPresenter proxyProvideEmptyPresenter(EmptyPresenterModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideEmptyPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

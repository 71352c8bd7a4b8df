/*
 * Supplies the EcgContract.View binding by asking EcgFragmentModule to turn an EcgFragment into a
 * view. A call to get() goes through provideInstance, which pulls the fragment from
 * fragmentProvider, and then through proxyProvideView, which calls the module and rejects a null
 * result. Nothing is cached, so each get() asks the provider and the module again.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EcgFragmentModule_ProvideViewFactory
        implements Factory<EcgContract.View> {
  private final EcgFragmentModule module;

  private final Provider<EcgFragment> fragmentProvider;

  public EcgFragmentModule_ProvideViewFactory(
      EcgFragmentModule module, Provider<EcgFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public EcgContract.View get() {
    return provideInstance(module, fragmentProvider);
  }

  public static EcgContract.View provideInstance(
      EcgFragmentModule module, Provider<EcgFragment> fragmentProvider) {
    return proxyProvideView(module, fragmentProvider.get());
  }

  public static EcgFragmentModule_ProvideViewFactory create(
      EcgFragmentModule module, Provider<EcgFragment> fragmentProvider) {
    return new EcgFragmentModule_ProvideViewFactory(module, fragmentProvider);
  }

  /**
   * A null from provideView becomes a NullPointerException carrying the given message, so no
   * caller ever receives a null view.
   */
  public static EcgContract.View proxyProvideView(
      EcgFragmentModule instance, EcgFragment fragment) {
    return Preconditions.checkNotNull(
        instance.provideView(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

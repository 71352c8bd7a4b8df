/*
 * Registers an injector for EcgFragment, bound into Dagger's class-keyed injector map. Unlike the
 * activity entries, it uses FragmentScope and installs EcgFragmentModule, so each fragment
 * instance gets its own graph.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.FragmentScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideEcgFragment {
  private UserComponentExtensionModule_ProvideEcgFragment() {}

  /**
   * The key is EcgFragment.class, so the fragment's own runtime class selects this builder.
   */
  @Binds
  @IntoMap
  @ClassKey(EcgFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EcgFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = EcgFragmentModule.class)
  @FragmentScope
  public interface EcgFragmentSubcomponent extends AndroidInjector<EcgFragment> {
    /**
     * create(fragment) seeds the fragment and then builds the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EcgFragment> {}
  }
}

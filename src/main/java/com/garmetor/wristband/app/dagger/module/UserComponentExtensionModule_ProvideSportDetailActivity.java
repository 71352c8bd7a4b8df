/*
 * Registers an injector for SportDetailActivity. The subcomponent installs
 * SportDetailActivityModule under ActivityScope, and its builder is bound into Dagger's
 * class-keyed injector map.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportDetailActivity.SportDetailActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportDetailActivity {
  private UserComponentExtensionModule_ProvideSportDetailActivity() {}

  /**
   * The map key is SportDetailActivity.class, and the builder serves as the factory because
   * AndroidInjector.Builder implements AndroidInjector.Factory.
   */
  @Binds
  @IntoMap
  @ClassKey(SportDetailActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SportDetailActivitySubcomponent.Builder builder);

  /**
   * Bindings from SportDetailActivityModule are visible only inside this graph, which is created
   * anew for each injected activity.
   */
  @Subcomponent(modules = SportDetailActivityModule.class)
  @ActivityScope
  public interface SportDetailActivitySubcomponent extends AndroidInjector<SportDetailActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SportDetailActivity> {}
  }
}

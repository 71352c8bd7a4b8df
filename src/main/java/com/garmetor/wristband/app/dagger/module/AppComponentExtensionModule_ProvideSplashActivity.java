/*
 * Registers an injector for SplashActivity: a child graph using EmptyPresenterModule whose builder
 * goes into Dagger's class-keyed injector map, so an activity can be injected by looking up its
 * own class.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;
import com.garmetor.wristband.app.ui.main.SplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent.class)
public abstract class AppComponentExtensionModule_ProvideSplashActivity {
  private AppComponentExtensionModule_ProvideSplashActivity() {}

  /**
   * The builder can serve as the factory because AndroidInjector.Builder implements
   * AndroidInjector.Factory.
   */
  @Binds
  @IntoMap
  @ClassKey(SplashActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashActivitySubcomponent.Builder builder);

  @Subcomponent(modules = EmptyPresenterModule.class)
  @ActivityScope
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    /**
     * create(activity) seeds the instance and then builds a new ActivityScope graph for it.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SplashActivity> {}
  }
}

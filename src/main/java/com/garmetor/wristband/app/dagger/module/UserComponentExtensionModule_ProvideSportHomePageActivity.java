/*
 * Registers an injector factory for SportHomePageActivity in a map keyed by activity class, so
 * injecting that activity builds its own activity-scoped subcomponent whose graph adds
 * SportHomePageActivityModule to the parent bindings.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportHomePageActivity.SportHomePageActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportHomePageActivity {
  /**
   * A private constructor keeps this holder of abstract bindings from being instantiated.
   */
  private UserComponentExtensionModule_ProvideSportHomePageActivity() {}

  /**
   * Binds the subcomponent builder as the AndroidInjector.Factory under the activity's class key;
   * Dagger rejects a second entry with the same key in the same map.
   */
  @Binds
  @IntoMap
  @ClassKey(SportHomePageActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SportHomePageActivitySubcomponent.Builder builder);

  @Subcomponent(modules = SportHomePageActivityModule.class)
  @ActivityScope
  public interface SportHomePageActivitySubcomponent extends AndroidInjector<SportHomePageActivity> {
    /**
     * The builder receives the activity instance through AndroidInjector.Builder and is the object
     * the map entry hands out.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SportHomePageActivity> {}
  }
}

/*
 * Adds SportingActivity to the class-keyed injector map, so injecting that activity builds an
 * activity-scoped subcomponent whose graph includes SportingActivityModule on top of the parent
 * bindings.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportingActivity.SportingActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportingActivity {
  /**
   * A private constructor keeps this holder of abstract bindings from being instantiated.
   */
  private UserComponentExtensionModule_ProvideSportingActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SportingActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SportingActivitySubcomponent.Builder builder);

  @Subcomponent(modules = SportingActivityModule.class)
  @ActivityScope
  public interface SportingActivitySubcomponent extends AndroidInjector<SportingActivity> {
    /**
     * The builder receives the activity instance before building the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SportingActivity> {}
  }
}

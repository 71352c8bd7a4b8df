/*
 * Registers an injector for SportHistoryActivity. The subcomponent installs
 * SportHistoryActivityModule under ActivityScope, and its builder is bound into Dagger's
 * class-keyed injector map.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportHistoryActivity.SportHistoryActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportHistoryActivity {
  private UserComponentExtensionModule_ProvideSportHistoryActivity() {}

  /**
   * The builder can serve as the map's AndroidInjector.Factory because AndroidInjector.Builder
   * implements that interface. The key must be unique.
   */
  @Binds
  @IntoMap
  @ClassKey(SportHistoryActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SportHistoryActivitySubcomponent.Builder builder);

  /**
   * Each injection builds a new subcomponent seeded with the activity, so ActivityScope objects
   * are not shared between two SportHistoryActivity instances.
   */
  @Subcomponent(modules = SportHistoryActivityModule.class)
  @ActivityScope
  public interface SportHistoryActivitySubcomponent extends AndroidInjector<SportHistoryActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SportHistoryActivity> {}
  }
}

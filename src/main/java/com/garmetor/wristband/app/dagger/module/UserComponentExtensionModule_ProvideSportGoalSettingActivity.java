/*
 * Registers an injector for SportGoalSettingActivity. Its subcomponent installs
 * SportGoalSettingActivityModule under ActivityScope, and its builder is keyed in Dagger's
 * injector map by the activity's class.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportGoalSettingActivity.SportGoalSettingActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportGoalSettingActivity {
  private UserComponentExtensionModule_ProvideSportGoalSettingActivity() {}

  /**
   * The lookup uses the activity's exact runtime class, so subclasses of SportGoalSettingActivity
   * do not match this key.
   */
  @Binds
  @IntoMap
  @ClassKey(SportGoalSettingActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SportGoalSettingActivitySubcomponent.Builder builder);

  /**
   * create(activity) seeds the instance and builds a new graph, so ActivityScope objects from
   * SportGoalSettingActivityModule live as long as that activity.
   */
  @Subcomponent(modules = SportGoalSettingActivityModule.class)
  @ActivityScope
  public interface SportGoalSettingActivitySubcomponent extends AndroidInjector<SportGoalSettingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SportGoalSettingActivity> {}
  }
}

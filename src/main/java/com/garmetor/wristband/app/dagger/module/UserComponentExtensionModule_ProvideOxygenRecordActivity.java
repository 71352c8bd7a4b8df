/*
 * Registers an injector for OxygenRecordActivity in Dagger's class-keyed injector map. Its
 * subcomponent installs EmptyPresenterModule under ActivityScope and is built once for each
 * injected activity.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideOxygenRecordActivity.OxygenRecordActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideOxygenRecordActivity {
  private UserComponentExtensionModule_ProvideOxygenRecordActivity() {}

  /**
   * The builder can fill the Factory slot because AndroidInjector.Builder implements
   * AndroidInjector.Factory. The key must be unique across the map.
   */
  @Binds
  @IntoMap
  @ClassKey(OxygenRecordActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OxygenRecordActivitySubcomponent.Builder builder);

  /**
   * create(activity) seeds the instance and then calls build, so the activity is itself available
   * inside this graph.
   */
  @Subcomponent(modules = EmptyPresenterModule.class)
  @ActivityScope
  public interface OxygenRecordActivitySubcomponent extends AndroidInjector<OxygenRecordActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OxygenRecordActivity> {}
  }
}

/*
 * Registers an injector for BloodPressureActivity. A subcomponent builder using
 * EmptyPresenterModule is bound into Dagger's injector map under that class, and each injection
 * builds a new ActivityScope graph seeded with the activity.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideBloodPressureActivity.BloodPressureActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideBloodPressureActivity {
  private UserComponentExtensionModule_ProvideBloodPressureActivity() {}

  /**
   * Exactly one binding may use this class key in a map. A second binding for
   * BloodPressureActivity.class would make the map invalid.
   */
  @Binds
  @IntoMap
  @ClassKey(BloodPressureActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BloodPressureActivitySubcomponent.Builder builder);

  /**
   * ActivityScope objects here live as long as the subcomponent that injected the activity.
   */
  @Subcomponent(modules = EmptyPresenterModule.class)
  @ActivityScope
  public interface BloodPressureActivitySubcomponent extends AndroidInjector<BloodPressureActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BloodPressureActivity> {}
  }
}

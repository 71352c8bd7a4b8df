/*
 * Registers an injector for RespiratoryRateRecordActivity. Its subcomponent builder, using
 * EmptyPresenterModule, is bound into Dagger's injector map under the activity's class, so
 * injection of that activity resolves here.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity.RespiratoryRateRecordActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity {
  private UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity() {}

  /**
   * Exactly one binding may use this class key in the map. A duplicate
   * RespiratoryRateRecordActivity.class entry would make the map invalid.
   */
  @Binds
  @IntoMap
  @ClassKey(RespiratoryRateRecordActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RespiratoryRateRecordActivitySubcomponent.Builder builder);

  /**
   * Each injected RespiratoryRateRecordActivity gets a new graph, so objects bound with
   * ActivityScope are not shared between activity instances.
   */
  @Subcomponent(modules = EmptyPresenterModule.class)
  @ActivityScope
  public interface RespiratoryRateRecordActivitySubcomponent extends AndroidInjector<RespiratoryRateRecordActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RespiratoryRateRecordActivity> {}
  }
}

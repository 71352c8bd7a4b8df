/*
 * Registers an injector for HeartRecordActivity. A subcomponent using EmptyPresenterModule is
 * bound into Dagger's injector map under that class, and one ActivityScope graph is built for each
 * activity injected.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideHeartRecordActivity.HeartRecordActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideHeartRecordActivity {
  private UserComponentExtensionModule_ProvideHeartRecordActivity() {}

  /**
   * The map key is HeartRecordActivity.class, so lookups by the activity's class reach this
   * builder.
   */
  @Binds
  @IntoMap
  @ClassKey(HeartRecordActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HeartRecordActivitySubcomponent.Builder builder);

  /**
   * Objects bound with ActivityScope live as long as this subcomponent, which is created anew for
   * each injected activity.
   */
  @Subcomponent(modules = EmptyPresenterModule.class)
  @ActivityScope
  public interface HeartRecordActivitySubcomponent extends AndroidInjector<HeartRecordActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HeartRecordActivity> {}
  }
}

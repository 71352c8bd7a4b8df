/*
 * Registers an injector for EcgRecordActivity. Its subcomponent builder goes into Dagger's
 * injector map under EcgRecordActivity.class, and the graph installs EcgRecordActivityModule under
 * ActivityScope.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideEcgRecordActivity.EcgRecordActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideEcgRecordActivity {
  private UserComponentExtensionModule_ProvideEcgRecordActivity() {}

  /**
   * This key must match the activity's runtime class exactly, or the builder is not found.
   */
  @Binds
  @IntoMap
  @ClassKey(EcgRecordActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EcgRecordActivitySubcomponent.Builder builder);

  /**
   * Each injection seeds the activity into a new subcomponent, so any object bound with
   * ActivityScope lives only as long as that one activity.
   */
  @Subcomponent(modules = EcgRecordActivityModule.class)
  @ActivityScope
  public interface EcgRecordActivitySubcomponent extends AndroidInjector<EcgRecordActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EcgRecordActivity> {}
  }
}

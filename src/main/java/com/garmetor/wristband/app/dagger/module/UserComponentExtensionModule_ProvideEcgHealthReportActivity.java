/*
 * Registers an injector for EcgHealthReportActivity in Dagger's class-keyed injector map. Its
 * subcomponent installs EcgHealthReportActivityModule, so the screen-specific bindings from that
 * module are available only inside this ActivityScope graph.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideEcgHealthReportActivity.EcgHealthReportActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideEcgHealthReportActivity {
  private UserComponentExtensionModule_ProvideEcgHealthReportActivity() {}

  /**
   * The subcomponent builder is bound as an AndroidInjector.Factory, which Builder implements.
   */
  @Binds
  @IntoMap
  @ClassKey(EcgHealthReportActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EcgHealthReportActivitySubcomponent.Builder builder);

  /**
   * A new instance of this graph is built for every activity that is injected, so ActivityScope
   * objects are not shared between two such activities.
   */
  @Subcomponent(modules = EcgHealthReportActivityModule.class)
  @ActivityScope
  public interface EcgHealthReportActivitySubcomponent extends AndroidInjector<EcgHealthReportActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EcgHealthReportActivity> {}
  }
}

/*
 * Registers an injector for FeedbackActivity: a subcomponent installing FeedbackActivityModule
 * whose builder is bound into Dagger's class-keyed injector map. That lets injection resolve the
 * screen by its class.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideFeedbackActivity {
  private UserComponentExtensionModule_ProvideFeedbackActivity() {}

  /**
   * This works because AndroidInjector.Builder implements AndroidInjector.Factory, which is the
   * map's value type.
   */
  @Binds
  @IntoMap
  @ClassKey(FeedbackActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedbackActivitySubcomponent.Builder builder);

  /**
   * Each injected FeedbackActivity gets a new graph, so ActivityScope objects are not reused
   * between two activity instances.
   */
  @Subcomponent(modules = FeedbackActivityModule.class)
  @ActivityScope
  public interface FeedbackActivitySubcomponent extends AndroidInjector<FeedbackActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedbackActivity> {}
  }
}

/*
 * Puts the injector factory for SportKeyguardActivity into the class-keyed injector map, backed by
 * an activity-scoped subcomponent that declares no modules of its own, so the activity's graph
 * holds only what the parent provides.
 */
package com.garmetor.wristband.app.dagger.module;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UserComponentExtensionModule_ProvideSportKeyguardActivity.SportKeyguardActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideSportKeyguardActivity {
  private UserComponentExtensionModule_ProvideSportKeyguardActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SportKeyguardActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SportKeyguardActivitySubcomponent.Builder builder);

  @Subcomponent
  @ActivityScope
  public interface SportKeyguardActivitySubcomponent extends AndroidInjector<SportKeyguardActivity> {
    /**
     * The builder takes the activity through AndroidInjector.Builder before the subcomponent is
     * built.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SportKeyguardActivity> {}
  }
}

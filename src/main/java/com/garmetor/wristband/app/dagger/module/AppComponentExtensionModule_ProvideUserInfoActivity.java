/*
 * Registers an injector for UserInfoActivity by putting its subcomponent builder into Dagger's
 * injector map under UserInfoActivity.class. Injection then finds that builder through the
 * activity's class.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent.class)
public abstract class AppComponentExtensionModule_ProvideUserInfoActivity {
  private AppComponentExtensionModule_ProvideUserInfoActivity() {}

  /**
   * Only a builder typed for this exact class is found, so a subclass of UserInfoActivity is not
   * matched by this key.
   */
  @Binds
  @IntoMap
  @ClassKey(UserInfoActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserInfoActivitySubcomponent.Builder builder);

  /**
   * ActivityScope bindings here exist once per injected activity, since each injection builds a
   * new subcomponent.
   */
  @Subcomponent(modules = EmptyPresenterModule.class)
  @ActivityScope
  public interface UserInfoActivitySubcomponent extends AndroidInjector<UserInfoActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UserInfoActivity> {}
  }
}

package com.garmetor.wristband.app.dagger.component;

import cn.lorrovel.htwatch.MyApplication;

import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule;
import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule_ProvideSplashActivity;
import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule_ProvideUserInfoActivity;
import com.garmetor.wristband.app.dagger.module.AppModule;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;

/**
 * Root graph of the application (implemented by DaggerAppComponent). It injects MyApplication and
 * the screens usable without a signed-in user; UserComponent, built from it on sign-in, covers the
 * rest.
 */
@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AppModule.class,
        AppComponentExtensionModule.class,
        AppComponentExtensionModule_ProvideSplashActivity.class,
        AppComponentExtensionModule_ProvideUserInfoActivity.class,
})
public interface AppComponent {

    void inject(MyApplication application);

    UserComponent.Builder provideUserComponentBuilder();
}

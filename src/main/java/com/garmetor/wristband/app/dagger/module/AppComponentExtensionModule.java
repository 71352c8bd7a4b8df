package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.ui.main.SplashActivity;

/**
 * Screens injected at application level; their injector bindings live in the
 * AppComponentExtensionModule_Provide* modules.
 */
@dagger.Module(subcomponents = {
        UserComponent.class,
})
public abstract class AppComponentExtensionModule {

    // These screens stay outside UserComponent, the child graph declared above, and are injected
    // by the graph that installs this module.
    @ActivityScope
    public abstract SplashActivity provideSplashActivity();

    @ActivityScope
    public abstract UserInfoActivity provideUserInfoActivity();
}

/*
 * Registers a dagger-android injector for RunSettingActivity. The ActivityScope subcomponent built
 * from RunSettingActivityModule is declared as a child of the installing component. Its builder is
 * bound into the activity-keyed factory map, so injection requests for that activity class find
 * it.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.RunSettingActivityModule;
import com.garmetor.wristband.app.ui.run.RunSettingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * 用户相关页面
 */
@Module(subcomponents = UserComponentExtensionModule_ProvideRunSettingActivity.RunSettingActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideRunSettingActivity {

    /**
     * The private constructor stops subclassing; the abstract class is only read for its
     * annotations and bindings.
     */
    private UserComponentExtensionModule_ProvideRunSettingActivity() {}

    @ActivityScope
    @Subcomponent(modules = RunSettingActivityModule.class)
    public interface RunSettingActivitySubcomponent extends AndroidInjector<RunSettingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RunSettingActivity> {}
    }

    /**
     * Binds the builder as the factory map entry for RunSettingActivity; a duplicate key for the
     * same activity is rejected when the graph is built.
     */
    @Binds
    @IntoMap
    @ActivityKey(RunSettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(RunSettingActivitySubcomponent.Builder builder);
}

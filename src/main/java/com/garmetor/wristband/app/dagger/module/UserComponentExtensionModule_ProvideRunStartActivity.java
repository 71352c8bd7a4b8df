/*
 * Registers a dagger-android injector for RunStartActivity. The ActivityScope subcomponent built
 * from RunStartActivityModule becomes a child of the installing component. Its builder goes into
 * the activity-keyed factory map, so injecting that activity class resolves to it.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.RunStartActivityModule;
import com.garmetor.wristband.app.ui.run.RunStartActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * 用户相关页面
 */
@Module(subcomponents = UserComponentExtensionModule_ProvideRunStartActivity.RunStartActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideRunStartActivity {

    /**
     * The private constructor stops subclassing; Dagger reads only the annotations and the
     * abstract binding.
     */
    private UserComponentExtensionModule_ProvideRunStartActivity() {}

    @ActivityScope
    @Subcomponent(modules = RunStartActivityModule.class)
    public interface RunStartActivitySubcomponent extends AndroidInjector<RunStartActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RunStartActivity> {}
    }

    /**
     * Binds the builder under the RunStartActivity key; a second binding for that key breaks the
     * graph.
     */
    @Binds
    @IntoMap
    @ActivityKey(RunStartActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(RunStartActivitySubcomponent.Builder builder);
}

/*
 * Registers a dagger-android injector for RunGoalSettingActivity. The nested subcomponent carries
 * ActivityScope and is built from RunGoalSettingActivityModule, and it becomes a child of any
 * component that installs this module. Its builder is bound into the activity-keyed factory map,
 * so a dispatching injector can look it up by the activity's class.
 */
package com.garmetor.wristband.app.dagger.module;

import android.app.Activity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.module.uimodule.RunGoalSettingActivityModule;
import com.garmetor.wristband.app.ui.run.RunGoalSettingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * 用户相关页面
 */
@Module(subcomponents = UserComponentExtensionModule_ProvideRunGoalSettingActivity.RunGoalSettingActivitySubcomponent.class)
public abstract class UserComponentExtensionModule_ProvideRunGoalSettingActivity {

    /**
     * The private constructor blocks subclassing, and the class is abstract, so Dagger only reads
     * its annotations and bindings.
     */
    private UserComponentExtensionModule_ProvideRunGoalSettingActivity() {}

    @ActivityScope
    @Subcomponent(modules = RunGoalSettingActivityModule.class)
    public interface RunGoalSettingActivitySubcomponent extends AndroidInjector<RunGoalSettingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RunGoalSettingActivity> {}
    }

    /**
     * The subcomponent builder becomes the map entry under the RunGoalSettingActivity key; a
     * second entry with the same key fails the graph.
     */
    @Binds
    @IntoMap
    @ActivityKey(RunGoalSettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(RunGoalSettingActivitySubcomponent.Builder builder);
}

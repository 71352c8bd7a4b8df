/*
 * Lists the activities and the one fragment that belong to the user-level graph, each marked with
 * the scope that its screen's injector subcomponent also uses. UserComponent includes this module,
 * so these screens sit beside the user-scoped data and task objects.
 */
package com.garmetor.wristband.app.dagger.module;

import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.dagger.annonation.FragmentScope;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity;
import com.garmetor.wristband.app.ui.sport.SportingActivity;

/**
 * All members are abstract with no bodies, so this module holds no state and is never
 * instantiated.
 */
@dagger.Module
public abstract class UserComponentExtensionModule {

    //region: activity

    @ActivityScope
    public abstract SportHomePageActivity provideSportHomePageActivity();

    /**
     * The scope on each method matches the one on its matching subcomponent, for example
     * ActivityScope for SportHistoryActivity, so a change to one should be made in both places.
     */
    @ActivityScope
    public abstract SportHistoryActivity provideSportHistoryActivity();

    @ActivityScope
    public abstract SportDetailActivity provideSportDetailActivity();

    @ActivityScope
    public abstract SportGoalSettingActivity provideSportGoalSettingActivity();

    /**
     * The blood pressure, heart, oxygen and respiratory-rate screens come from the cn package, and
     * their subcomponents share EmptyPresenterModule instead of having a module of their own.
     */
    @ActivityScope
    public abstract BloodPressureActivity provideBloodPressureActivity();

    @ActivityScope
    public abstract HeartRecordActivity provideHeartRecordActivity();

    @ActivityScope
    public abstract OxygenRecordActivity provideOxygenRecordActivity();

    @ActivityScope
    public abstract RespiratoryRateRecordActivity provideRespiratoryRateRecordActivity();

    @ActivityScope
    public abstract SportingActivity provideSportingActivity();

    @ActivityScope
    public abstract SportKeyguardActivity provideSportKeyguardActivity();

    /**
     * FeedbackActivity's subcomponent installs FeedbackActivityModule.
     */
    @ActivityScope
    public abstract FeedbackActivity provideFeedbackActivity();

    /**
     * The two ECG screens each install their own module, EcgHealthReportActivityModule and
     * EcgRecordActivityModule, while EcgFragment below is marked with FragmentScope instead.
     */
    @ActivityScope
    public abstract EcgHealthReportActivity provideEcgHealthReportActivity();

    @ActivityScope
    public abstract EcgRecordActivity provideEcgRecordActivity();

    //endregion

    //region: fragment

    @FragmentScope
    public abstract EcgFragment provideEcgFragment();

    //endregion

}

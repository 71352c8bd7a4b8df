/*
 * Builds the app's object graph with Dagger in two levels. An application-level component holds
 * app-wide singletons: UserManager, SoundPoolManager, FindPhoneManager, PostExecutionThread and
 * FontsHelper. A per-user child component adds a UserApiClient, local ECG and sport stores, an ECG
 * repository, a user data cache and the logged-in user id on top of them. Each screen gets its own
 * small subcomponent, created by a builder seeded with the activity or fragment, which assembles
 * that screen's view and presenter and writes them into its fields. The application receives
 * dispatching injectors whose class-keyed maps route each screen class to its builder. Order
 * matters: AppModule must be set before build(), and in every initialize a provider must be
 * assigned before any later factory that captures it.
 */
package com.garmetor.wristband.app.dagger.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.MyApplication_MembersInjector;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity_MembersInjector;
import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity;
import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity_MembersInjector;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity_MembersInjector;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity_MembersInjector;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity_MembersInjector;

import com.garmetor.wristband.app.FindPhoneManager;
import com.garmetor.wristband.app.FindPhoneManager_Factory;
import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.SoundPoolManager_Factory;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.UserManager_Factory;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.compat.ui.fragment.CompatMvpFragment_MembersInjector;
import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule_ProvideSplashActivity.SplashActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.AppComponentExtensionModule_ProvideUserInfoActivity.UserInfoActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.AppModule;
import com.garmetor.wristband.app.dagger.module.AppModule_ProvideApplicationFactory;
import com.garmetor.wristband.app.dagger.module.AppModule_ProvideContextFactory;
import com.garmetor.wristband.app.dagger.module.AppModule_ProvidePostExecutionThreadFactory;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideBloodPressureActivity.BloodPressureActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideEcgFragment.EcgFragmentSubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideEcgHealthReportActivity.EcgHealthReportActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideEcgRecordActivity.EcgRecordActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideFeedbackActivity.FeedbackActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideHeartRecordActivity.HeartRecordActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideOxygenRecordActivity.OxygenRecordActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideRespiratoryRateRecordActivity.RespiratoryRateRecordActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportDetailActivity.SportDetailActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportGoalSettingActivity.SportGoalSettingActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportHistoryActivity.SportHistoryActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportHomePageActivity.SportHomePageActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportKeyguardActivity.SportKeyguardActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule_ProvideSportingActivity.SportingActivitySubcomponent;
import com.garmetor.wristband.app.dagger.module.UserModule;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideEcgDataRepositoryFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideLocalEcgDataStoreFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideLocalSportDataStoreFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideLoginedUserFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideLoginedUserIdFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideUserApiClientFactory;
import com.garmetor.wristband.app.dagger.module.UserModule_ProvideUserDataCacheFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgFragmentModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgHealthReportActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EcgRecordActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule;
import com.garmetor.wristband.app.dagger.module.uimodule.EmptyPresenterModule_ProvideEmptyPresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule_ProvideImageUriToBase64Factory;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.FeedbackActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportDetailActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportGoalSettingActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHistoryActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportHomePageActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule_ProvidePresenterFactory;
import com.garmetor.wristband.app.dagger.module.uimodule.SportingActivityModule_ProvideViewFactory;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.ecg.EcgDataRepository;
import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail_Factory;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgTotal_Factory;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail_Factory;
import com.garmetor.wristband.app.domain.ecg.TaskUploadEcgDetail;
import com.garmetor.wristband.app.domain.feedback.ImageUriToBase64;
import com.garmetor.wristband.app.domain.feedback.TaskFeedback_Factory;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.garmetor.wristband.app.domain.sport.TaskGetSportGoal_Factory;
import com.garmetor.wristband.app.domain.sport.TaskGetSportHistory_Factory;
import com.garmetor.wristband.app.domain.sport.TaskGetSportTotal_Factory;
import com.garmetor.wristband.app.domain.sport.TaskSetSportGoal_Factory;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData_Factory;
import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.mvp.presenter.EcgHealthReportPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.EcgPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.EcgRecordPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.FeedbackPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportDetailPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportGoalSettingPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportHistoryPresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportHomePagePresenter_Factory;
import com.garmetor.wristband.app.mvp.presenter.SportingPresenter_Factory;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity;
import com.garmetor.wristband.app.ui.healthy.EcgHealthReportActivity_MembersInjector;
import com.garmetor.wristband.app.ui.healthy.EcgRecordActivity;
import com.garmetor.wristband.app.ui.main.SplashActivity;
import com.garmetor.wristband.app.ui.main.SplashActivity_MembersInjector;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportGoalSettingActivity;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity;
import com.garmetor.wristband.app.ui.sport.SportHistoryActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;
import com.garmetor.wristband.app.ui.sport.SportHomePageActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity;
import com.garmetor.wristband.app.ui.sport.SportKeyguardActivity_MembersInjector;
import com.garmetor.wristband.app.ui.sport.SportingActivity;
import com.garmetor.wristband.app.ui.sport.SportingActivity_MembersInjector;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.FontsHelper_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root component. Most of its provider fields are wrapped in DoubleCheck, so each yields one
 * shared instance for the component's lifetime. The two builder providers instead hand out a new
 * subcomponent builder on every call. The inner classes are non-static so the child component and
 * the per-screen subcomponents can read these fields directly through DaggerAppComponent.this,
 * which is how they all end up sharing the same singletons.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * This is the one UserManager shared by MyApplication and by every screen that injects a
     * UserManager field. The user component also reads it to derive the logged-in user and id, so
     * all of them observe the same object.
     */
    private Provider<UserManager> userManagerProvider;
    /**
     * The Context comes from AppModule and is memoized. It feeds SoundPoolManager and FontsHelper
     * here. In the user component it also feeds the local ECG and sport stores, the user data
     * cache and the feedback task.
     */
    private Provider<Context> provideContextProvider;
    private Provider<SoundPoolManager> soundPoolManagerProvider;
    /**
     * The Application object comes from AppModule. In this component it is passed only to
     * FindPhoneManager.
     */
    private Provider<Application> provideApplicationProvider;
    private Provider<FindPhoneManager> findPhoneManagerProvider;
    /**
     * A single PostExecutionThread is passed to every task built in the user component and in the
     * screen subcomponents, so they all hand results back through the same object.
     */
    private Provider<PostExecutionThread> providePostExecutionThreadProvider;
    private Provider<FontsHelper> fontsHelperProvider;
    /**
     * This provider is not memoized. Each get() returns a fresh SplashActivitySubcomponentBuilder,
     * so every SplashActivity instance is injected by its own subcomponent with its own
     * EmptyPresenter.
     */
    private Provider<SplashActivitySubcomponent.Builder> splashActivitySubcomponentBuilderProvider;
    private Provider<UserInfoActivitySubcomponent.Builder> userInfoActivitySubcomponentBuilderProvider;

    /**
     * The constructor is private and is reached only through Builder.build(). That method has
     * already rejected a missing AppModule, so initialize can read builder.appModule without
     * checking it.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Callers must chain appModule(...) before build(); the returned builder starts with no module
     * set.
     */
    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) getMapOfClassOfAndProviderOfFactoryOf(), (Map) Collections.emptyMap(), (Map) Collections.emptyMap(), (Map) Collections.emptyMap());
    }

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) getMapOfClassOfAndProviderOfFactoryOf(), (Map) Collections.emptyMap(), (Map) Collections.emptyMap(), (Map) Collections.emptyMap());
    }

    /**
     * Holds two entries, matching the size hint 2: SplashActivity and UserInfoActivity. Each maps
     * to the provider that creates a new builder on every get(). The Provider casts widen the
     * typed builder providers to the map's AndroidInjector.Factory value type.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2).put(SplashActivity.class, ((Provider) splashActivitySubcomponentBuilderProvider)).put(UserInfoActivity.class, ((Provider) userInfoActivitySubcomponentBuilderProvider)).build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The two anonymous builder providers capture no fields, so their place in this method is
        // free. They instantiate the inner builder classes below, which stay bound to this
        // component instance.
        this.splashActivitySubcomponentBuilderProvider = new Provider<SplashActivitySubcomponent.Builder>() {
            @Override
            public SplashActivitySubcomponent.Builder get() {
                return new SplashActivitySubcomponentBuilder();
            }
        };
        this.userInfoActivitySubcomponentBuilderProvider = new Provider<UserInfoActivitySubcomponent.Builder>() {
            @Override
            public UserInfoActivitySubcomponent.Builder get() {
                return new UserInfoActivitySubcomponentBuilder();
            }
        };
        // DoubleCheck.provider memoizes. The first get() runs the wrapped factory under a lock,
        // and every later get() returns that same object, which is what makes these app-wide
        // singletons. UserManager_Factory.create() takes no arguments, so UserManager needs
        // nothing else from the graph.
        this.userManagerProvider = DoubleCheck.provider(UserManager_Factory.create());
        this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
        // The factory receives the Context provider rather than the Context itself. Nothing is
        // created until SoundPoolManager is first requested, usually when MyApplication is
        // injected.
        this.soundPoolManagerProvider = DoubleCheck.provider(SoundPoolManager_Factory.create(this.provideContextProvider));
        this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
        // FindPhoneManager depends on two singletons. All three providers are memoized, so the
        // SoundPoolManager it holds is the same instance injected into MyApplication and into the
        // ECG presenter.
        this.findPhoneManagerProvider = DoubleCheck.provider(FindPhoneManager_Factory.create(this.provideApplicationProvider, this.soundPoolManagerProvider));
        this.providePostExecutionThreadProvider = DoubleCheck.provider(AppModule_ProvidePostExecutionThreadFactory.create(builder.appModule));
        // FontsHelper is memoized, so the sport screens that inject it (home page, history,
        // sporting, keyguard and detail) all receive one shared instance.
        this.fontsHelperProvider = DoubleCheck.provider(FontsHelper_Factory.create(this.provideContextProvider));
    }

    @Override
    public void inject(MyApplication application) {
        injectMyApplication(application);
    }

    @Override
    public UserComponent.Builder provideUserComponentBuilder() {
        return new UserComponentBuilder();
    }

    /**
     * Each call builds fresh dispatching injectors and then sets the three singletons. Repeated
     * calls pass the same UserManager, SoundPoolManager and FindPhoneManager instances, because
     * their providers are memoized. The instance is returned unchanged.
     */
    private MyApplication injectMyApplication(MyApplication instance) {
        MyApplication_MembersInjector.injectDispatchingActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
        MyApplication_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
        MyApplication_MembersInjector.injectMUserManager(instance, (UserManager) this.userManagerProvider.get());
        MyApplication_MembersInjector.injectMSoundPoolManager(instance, (SoundPoolManager) this.soundPoolManagerProvider.get());
        MyApplication_MembersInjector.injectMFindPhoneManager(instance, (FindPhoneManager) this.findPhoneManagerProvider.get());
        return instance;
    }

    /**
     * The builder's private constructor forces creation through builder(). AppModule is the only
     * source in this component of Context, Application and PostExecutionThread, so it is required.
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming AppModule when appModule(...) was never called. A
         * missing module is therefore caught at build time rather than on the first provider
         * get().
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException for a null module, so null never
         * reaches build()'s own check. A second call simply replaces the module. Returns this for
         * chaining.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }

    /**
     * This builder is fed by the dispatching injector: it receives the activity being injected
     * through seedInstance, then build() is called and the result injects that activity. The
     * EmptyPresenterModule is supplied on demand, while the seed is mandatory.
     */
    private final class SplashActivitySubcomponentBuilder extends SplashActivitySubcomponent.Builder {
        private EmptyPresenterModule emptyPresenterModule;

        private SplashActivity seedInstance;

        @Override
        public SplashActivitySubcomponent build() {
            // Nothing in this class assigns the module before build(), so a default
            // EmptyPresenterModule is created whenever the field is still null.
            if (emptyPresenterModule == null) {
                this.emptyPresenterModule = new EmptyPresenterModule();
            }
            // Calling build() without a prior seedInstance(...) throws IllegalStateException
            // naming SplashActivity.
            if (seedInstance == null) {
                throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
            }
            return new SplashActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SplashActivity instance) {
            // Rejects a null activity immediately with NullPointerException, so the later null
            // check in build() only catches a seed that was never supplied.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Holds a per-activity scope. Its EmptyPresenter provider is memoized inside this subcomponent
     * only, so the presenter is shared within one activity's injection. A different SplashActivity
     * gets a new subcomponent and therefore a new presenter.
     */
    private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
        private Provider<EmptyPresenter> provideEmptyPresenterProvider;

        private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SplashActivitySubcomponentBuilder builder) {
            // The module was guaranteed non-null by the builder's build(), so the factory always
            // receives a usable module here.
            this.provideEmptyPresenterProvider = DoubleCheck.provider(EmptyPresenterModule_ProvideEmptyPresenterFactory.create(builder.emptyPresenterModule));
        }

        @Override
        public void inject(SplashActivity activity) {
            injectSplashActivity(activity);
        }

        /**
         * The presenter goes into the field SplashActivity inherits from CompatMvpToolbarActivity.
         * mUseManager is then set through SplashActivity's own injector, with the app-wide
         * UserManager read through the outer instance.
         */
        private SplashActivity injectSplashActivity(SplashActivity instance) {
            CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, (EmptyPresenter) this.provideEmptyPresenterProvider.get());
            SplashActivity_MembersInjector.injectMUseManager(instance, (UserManager) DaggerAppComponent.this.userManagerProvider.get());
            return instance;
        }
    }

    /**
     * Follows the same contract as the splash builder: a default EmptyPresenterModule when unset,
     * and a mandatory non-null UserInfoActivity seed.
     */
    private final class UserInfoActivitySubcomponentBuilder extends UserInfoActivitySubcomponent.Builder {
        private EmptyPresenterModule emptyPresenterModule;

        private UserInfoActivity seedInstance;

        @Override
        public UserInfoActivitySubcomponent build() {
            // A default module is created when none was set, so the subcomponent always has an
            // EmptyPresenterModule to read.
            if (emptyPresenterModule == null) {
                this.emptyPresenterModule = new EmptyPresenterModule();
            }
            // Building without a seed throws IllegalStateException naming UserInfoActivity.
            if (seedInstance == null) {
                throw new IllegalStateException(UserInfoActivity.class.getCanonicalName() + " must be set");
            }
            return new UserInfoActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(UserInfoActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injects a presenter memoized for this one subcomponent and the shared UserManager into a
     * UserInfoActivity.
     */
    private final class UserInfoActivitySubcomponentImpl implements UserInfoActivitySubcomponent {
        private Provider<EmptyPresenter> provideEmptyPresenterProvider;

        private UserInfoActivitySubcomponentImpl(UserInfoActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final UserInfoActivitySubcomponentBuilder builder) {
            this.provideEmptyPresenterProvider = DoubleCheck.provider(EmptyPresenterModule_ProvideEmptyPresenterFactory.create(builder.emptyPresenterModule));
        }

        @Override
        public void inject(UserInfoActivity activity) {
            injectUserInfoActivity(activity);
        }

        /**
         * The inherited mPresenter field is filled first, then the activity's own mUserManager,
         * which is the same UserManager instance MyApplication holds.
         */
        private UserInfoActivity injectUserInfoActivity(UserInfoActivity instance) {
            CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, (EmptyPresenter) this.provideEmptyPresenterProvider.get());
            UserInfoActivity_MembersInjector.injectMUserManager(instance, (UserManager) DaggerAppComponent.this.userManagerProvider.get());
            return instance;
        }
    }

    /**
     * Creates its UserModule on demand. No seed is required, because the user component is not
     * tied to one screen instance.
     */
    private final class UserComponentBuilder implements UserComponent.Builder {
        private UserModule userModule;

        @Override
        public UserComponent build() {
            if (userModule == null) {
                this.userModule = new UserModule();
            }
            return new UserComponentImpl(this);
        }
    }


    /**
     * Child of the app component that holds per-user objects. Memoized providers give one instance
     * per user component: the API client, the ECG and sport stores, the ECG repository, the user
     * data cache and the user id. The task factories and provideLoginedUserProvider are not
     * memoized and create a new object on each get(). Screen subcomponents nested inside read both
     * these fields and the outer component's.
     */
    private final class UserComponentImpl implements UserComponent {
        /**
         * This unscoped factory is shared with the ECG fragment's presenter. Each get() makes a
         * new TaskSaveEcgDetail around the shared thread and the shared repository.
         */
        private TaskSaveEcgDetail_Factory taskSaveEcgDetailProvider;
        /**
         * This memoized store is reused by the sport tasks, returned by provideLocalRunDataStore
         * and injected into SportDetailActivity. All of them therefore work on one
         * LocalSportDataStore.
         */
        private Provider<LocalSportDataStore> provideLocalSportDataStoreProvider;
        /**
         * The module is kept after initialize so that getLoginedUserUser can call the module
         * method directly on each injection.
         */
        private UserModule userModule;
        /**
         * This unscoped factory is consumed by the sport detail presenter. Each get() yields a new
         * upload task over the shared API client, cache and sport store.
         */
        private TaskUploadSportData_Factory taskUploadSportDataProvider;
        private Provider<UserDataCache> provideUserDataCacheProvider;
        private Provider<UserApiClient> provideUserApiClientProvider;
        /**
         * Holds a memoized Integer. The id is read from UserManager on the first get() and reused
         * by every consumer in this user component, including the user data cache and the ECG
         * repository, for as long as the component lives.
         */
        private Provider<Integer> provideLoginedUserIdProvider;
        /**
         * This provider is not wrapped in DoubleCheck, unlike the id. Each get() asks the module
         * again with the current UserManager. The feedback presenter factory reads it when a
         * presenter is created.
         */
        private UserModule_ProvideLoginedUserFactory provideLoginedUserProvider;
        private Provider<EcgDataRepository> provideEcgDataRepositoryProvider;
        private Provider<LocalEcgDataStore> provideLocalEcgDataStoreProvider;
        /**
         * There is one builder provider per screen subcomponent. Each get() returns a fresh
         * builder, and all of them are keyed into the sixteen-entry map used by this component's
         * dispatching injectors.
         */
        private Provider<BloodPressureActivitySubcomponent.Builder> bloodPressureActivitySubcomponentBuilderProvider;
        private Provider<HeartRecordActivitySubcomponent.Builder> heartRecordActivitySubcomponentBuilderProvider;
        private Provider<OxygenRecordActivitySubcomponent.Builder> oxygenRecordActivitySubcomponentBuilderProvider;
        private Provider<RespiratoryRateRecordActivitySubcomponent.Builder> respiratoryRateRecordActivitySubcomponentBuilderProvider;
        private Provider<FeedbackActivitySubcomponent.Builder> feedbackActivitySubcomponentBuilderProvider;
        private Provider<EcgFragmentSubcomponent.Builder> ecgFragmentSubcomponentBuilderProvider;
        private Provider<EcgRecordActivitySubcomponent.Builder> ecgRecordActivitySubcomponentBuilderProvider;
        private Provider<EcgHealthReportActivitySubcomponent.Builder> ecgHealthReportActivitySubcomponentBuilderProvider;
        private Provider<SportHomePageActivitySubcomponent.Builder> sportHomePageActivitySubcomponentBuilderProvider;
        private Provider<SportHistoryActivitySubcomponent.Builder> sportHistoryActivitySubcomponentBuilderProvider;
        private Provider<SportingActivitySubcomponent.Builder> sportingActivitySubcomponentBuilderProvider;
        private Provider<SportGoalSettingActivitySubcomponent.Builder> sportGoalSettingActivitySubcomponentBuilderProvider;
        private Provider<SportKeyguardActivitySubcomponent.Builder> sportKeyguardActivitySubcomponentBuilderProvider;
        private Provider<SportDetailActivitySubcomponent.Builder> sportDetailActivitySubcomponentBuilderProvider;

        private UserComponentImpl(UserComponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) getMapOfClassOfAndProviderOfFactoryOf(), (Map) Collections.emptyMap(), (Map) Collections.emptyMap(), (Map) Collections.emptyMap());
        }

        @SuppressWarnings("unchecked")
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) getMapOfClassOfAndProviderOfFactoryOf(), (Map) Collections.emptyMap(), (Map) Collections.emptyMap(), (Map) Collections.emptyMap());
        }

        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
            // Holds sixteen entries, matching the size hint. The first two reuse the outer
            // component's builder providers, so SplashActivity and UserInfoActivity are built the
            // same way whichever injector handles them. The remaining fourteen are this
            // component's own screens.
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(16)
                    .put(SplashActivity.class, (Provider) splashActivitySubcomponentBuilderProvider)
                    .put(UserInfoActivity.class, (Provider) userInfoActivitySubcomponentBuilderProvider)
                    .put(BloodPressureActivity.class, (Provider) bloodPressureActivitySubcomponentBuilderProvider)
                    .put(HeartRecordActivity.class, (Provider) heartRecordActivitySubcomponentBuilderProvider)
                    .put(OxygenRecordActivity.class, (Provider) oxygenRecordActivitySubcomponentBuilderProvider)
                    .put(RespiratoryRateRecordActivity.class, (Provider) respiratoryRateRecordActivitySubcomponentBuilderProvider)
                    .put(FeedbackActivity.class, (Provider) feedbackActivitySubcomponentBuilderProvider)
                    .put(EcgFragment.class, (Provider) ecgFragmentSubcomponentBuilderProvider)
                    .put(EcgRecordActivity.class, (Provider) ecgRecordActivitySubcomponentBuilderProvider)
                    .put(EcgHealthReportActivity.class, (Provider) ecgHealthReportActivitySubcomponentBuilderProvider)
                    .put(SportHomePageActivity.class, (Provider) sportHomePageActivitySubcomponentBuilderProvider)
                    .put(SportHistoryActivity.class, (Provider) sportHistoryActivitySubcomponentBuilderProvider)
                    .put(SportingActivity.class, (Provider) sportingActivitySubcomponentBuilderProvider)
                    .put(SportGoalSettingActivity.class, (Provider) sportGoalSettingActivitySubcomponentBuilderProvider)
                    .put(SportKeyguardActivity.class, (Provider) sportKeyguardActivitySubcomponentBuilderProvider)
                    .put(SportDetailActivity.class, (Provider) sportDetailActivitySubcomponentBuilderProvider)
                    .build();
        }

        @Override
        public void inject(MyApplication application) {
            injectMyApplication(application);
        }

        /**
         * Calls the module method directly rather than going through provideLoginedUserProvider,
         * passing the current app-wide UserManager. Nothing is cached, so each
         * EcgHealthReportActivity injection reads the user as it is at that moment.
         */
        private User getLoginedUserUser() {
            return UserModule_ProvideLoginedUserFactory.proxyProvideLoginedUser(userModule, (UserManager) DaggerAppComponent.this.userManagerProvider.get());
        }

        @Override
        public TaskSaveEcgDetail provideTaskSaveEcgDetail() {
            return new TaskSaveEcgDetail(DaggerAppComponent.this.providePostExecutionThreadProvider.get(), provideEcgDataRepositoryProvider.get());
        }

        @Override
        public UserDataCache provideUserDataCache() {
            return provideUserDataCacheProvider.get();
        }

        @Override
        public LocalSportDataStore provideLocalRunDataStore() {
            return provideLocalSportDataStoreProvider.get();
        }

        @Override
        public TaskUploadSportData provideTaskUploadSportData() {
            return new TaskUploadSportData(DaggerAppComponent.this.providePostExecutionThreadProvider.get(), provideUserApiClientProvider.get(), provideUserDataCacheProvider.get(), provideLocalSportDataStoreProvider.get());
        }

        @Override
        public TaskUploadEcgDetail provideTaskUploadEcgDetail() {
            return new TaskUploadEcgDetail(DaggerAppComponent.this.providePostExecutionThreadProvider.get(), provideLocalEcgDataStoreProvider.get(), provideUserApiClientProvider.get());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final UserComponentBuilder builder) {
            this.bloodPressureActivitySubcomponentBuilderProvider = new Provider<BloodPressureActivitySubcomponent.Builder>() {
                @Override
                public BloodPressureActivitySubcomponent.Builder get() {
                    return new BloodPressureActivitySubcomponentBuilder();
                }
            };
            this.heartRecordActivitySubcomponentBuilderProvider = new Provider<HeartRecordActivitySubcomponent.Builder>() {
                @Override
                public HeartRecordActivitySubcomponent.Builder get() {
                    return new HeartRecordActivitySubcomponentBuilder();
                }
            };
            this.oxygenRecordActivitySubcomponentBuilderProvider = new Provider<OxygenRecordActivitySubcomponent.Builder>() {
                @Override
                public OxygenRecordActivitySubcomponent.Builder get() {
                    return new OxygenRecordActivitySubcomponentBuilder();
                }
            };
            this.respiratoryRateRecordActivitySubcomponentBuilderProvider = new Provider<RespiratoryRateRecordActivitySubcomponent.Builder>() {
                @Override
                public RespiratoryRateRecordActivitySubcomponent.Builder get() {
                    return new RespiratoryRateRecordActivitySubcomponentBuilder();
                }
            };
            this.feedbackActivitySubcomponentBuilderProvider = new Provider<FeedbackActivitySubcomponent.Builder>() {
                @Override
                public FeedbackActivitySubcomponent.Builder get() {
                    return new FeedbackActivitySubcomponentBuilder();
                }
            };
            this.ecgFragmentSubcomponentBuilderProvider = new Provider<EcgFragmentSubcomponent.Builder>() {
                @Override
                public EcgFragmentSubcomponent.Builder get() {
                    return new EcgFragmentSubcomponentBuilder();
                }
            };
            this.ecgRecordActivitySubcomponentBuilderProvider = new Provider<EcgRecordActivitySubcomponent.Builder>() {
                @Override
                public EcgRecordActivitySubcomponent.Builder get() {
                    return new EcgRecordActivitySubcomponentBuilder();
                }
            };
            this.ecgHealthReportActivitySubcomponentBuilderProvider = new Provider<EcgHealthReportActivitySubcomponent.Builder>() {
                @Override
                public EcgHealthReportActivitySubcomponent.Builder get() {
                    return new EcgHealthReportActivitySubcomponentBuilder();
                }
            };
            this.sportHomePageActivitySubcomponentBuilderProvider = new Provider<SportHomePageActivitySubcomponent.Builder>() {
                @Override
                public SportHomePageActivitySubcomponent.Builder get() {
                    return new SportHomePageActivitySubcomponentBuilder();
                }
            };
            this.sportHistoryActivitySubcomponentBuilderProvider = new Provider<SportHistoryActivitySubcomponent.Builder>() {
                @Override
                public SportHistoryActivitySubcomponent.Builder get() {
                    return new SportHistoryActivitySubcomponentBuilder();
                }
            };
            this.sportingActivitySubcomponentBuilderProvider = new Provider<SportingActivitySubcomponent.Builder>() {
                @Override
                public SportingActivitySubcomponent.Builder get() {
                    return new SportingActivitySubcomponentBuilder();
                }
            };
            this.sportGoalSettingActivitySubcomponentBuilderProvider = new Provider<SportGoalSettingActivitySubcomponent.Builder>() {
                @Override
                public SportGoalSettingActivitySubcomponent.Builder get() {
                    return new SportGoalSettingActivitySubcomponentBuilder();
                }
            };
            this.sportKeyguardActivitySubcomponentBuilderProvider = new Provider<SportKeyguardActivitySubcomponent.Builder>() {
                @Override
                public SportKeyguardActivitySubcomponent.Builder get() {
                    return new SportKeyguardActivitySubcomponentBuilder();
                }
            };
            this.sportDetailActivitySubcomponentBuilderProvider = new Provider<SportDetailActivitySubcomponent.Builder>() {
                @Override
                public SportDetailActivitySubcomponent.Builder get() {
                    return new SportDetailActivitySubcomponentBuilder();
                }
            };

            // The API client is memoized per user component, so the ECG repository and the
            // feedback, sport and upload tasks all share one UserApiClient.
            this.provideUserApiClientProvider = DoubleCheck.provider(UserModule_ProvideUserApiClientFactory.create(builder.userModule));
            // The module receives the outer Context provider, so the local ECG store is built from
            // the same application-wide Context as the other stores.
            this.provideLocalEcgDataStoreProvider = DoubleCheck.provider(UserModule_ProvideLocalEcgDataStoreFactory.create(builder.userModule, DaggerAppComponent.this.provideContextProvider));
            // The id is derived from the outer UserManager provider, which is why this child
            // receives the parent's provider rather than one of its own.
            this.provideLoginedUserIdProvider = DoubleCheck.provider(UserModule_ProvideLoginedUserIdFactory.create(builder.userModule, DaggerAppComponent.this.userManagerProvider));
            // Every ECG read and save task in this user component, including those built in the
            // fragment, record and report subcomponents, goes through this single repository.
            this.provideEcgDataRepositoryProvider = DoubleCheck.provider(UserModule_ProvideEcgDataRepositoryFactory.create(builder.userModule, this.provideUserApiClientProvider, this.provideLocalEcgDataStoreProvider, this.provideLoginedUserIdProvider));
            // The cache takes both the app Context and the logged-in id, so it is tied to the user
            // id first read in this component.
            this.provideUserDataCacheProvider = DoubleCheck.provider(UserModule_ProvideUserDataCacheFactory.create(builder.userModule, DaggerAppComponent.this.provideContextProvider, this.provideLoginedUserIdProvider));
            this.provideLocalSportDataStoreProvider = DoubleCheck.provider(UserModule_ProvideLocalSportDataStoreFactory.create(builder.userModule, DaggerAppComponent.this.provideContextProvider));
            // The user is left unscoped, so each get() recomputes it from UserManager instead of
            // returning a stored instance.
            this.provideLoginedUserProvider = UserModule_ProvideLoginedUserFactory.create(builder.userModule, DaggerAppComponent.this.userManagerProvider);
            // This line must follow the repository assignment above, because the factory captures
            // provideEcgDataRepositoryProvider as it stands here.
            this.taskSaveEcgDetailProvider = TaskSaveEcgDetail_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, this.provideEcgDataRepositoryProvider);
            // getLoginedUserUser reads this field only during injection, after construction has
            // finished, so its position among these assignments does not affect it.
            this.userModule = builder.userModule;
            // This line must come after the API client, cache and sport store providers, because
            // it captures all three.
            this.taskUploadSportDataProvider = TaskUploadSportData_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, this.provideUserApiClientProvider, this.provideUserDataCacheProvider, this.provideLocalSportDataStoreProvider);
        }

        /**
         * Mirrors the app-level injection but hands the application the sixteen-entry injectors.
         * The singletons are still read from the outer component.
         */
        private MyApplication injectMyApplication(MyApplication instance) {
            MyApplication_MembersInjector.injectDispatchingActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
            MyApplication_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            MyApplication_MembersInjector.injectMUserManager(instance, DaggerAppComponent.this.userManagerProvider.get());
            MyApplication_MembersInjector.injectMSoundPoolManager(instance, DaggerAppComponent.this.soundPoolManagerProvider.get());
            MyApplication_MembersInjector.injectMFindPhoneManager(instance, DaggerAppComponent.this.findPhoneManagerProvider.get());
            return instance;
        }

        /**
         * Follows the app-level screen-builder contract. A default EmptyPresenterModule is created
         * when unset, build() throws IllegalStateException without a seed, and seedInstance throws
         * NullPointerException on null.
         */
        private final class BloodPressureActivitySubcomponentBuilder extends BloodPressureActivitySubcomponent.Builder {
            private EmptyPresenterModule emptyPresenterModule;
            private BloodPressureActivity seedInstance;

            @Override
            public BloodPressureActivitySubcomponent build() {
                // The module defaults here, so callers never need to supply one for this screen.
                if (emptyPresenterModule == null) {
                    this.emptyPresenterModule = new EmptyPresenterModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(BloodPressureActivity.class.getCanonicalName() + " must be set");
                }
                return new BloodPressureActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(BloodPressureActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Injects an EmptyPresenter memoized for this subcomponent and the app-wide UserManager
         * into a BloodPressureActivity.
         */
        private final class BloodPressureActivitySubcomponentImpl implements BloodPressureActivitySubcomponent {
            private Provider<EmptyPresenter> provideEmptyPresenterProvider;

            private BloodPressureActivitySubcomponentImpl(BloodPressureActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final BloodPressureActivitySubcomponentBuilder builder) {
                this.provideEmptyPresenterProvider = DoubleCheck.provider(EmptyPresenterModule_ProvideEmptyPresenterFactory.create(builder.emptyPresenterModule));
            }

            @Override
            public void inject(BloodPressureActivity activity) {
                injectBloodPressureActivity(activity);
            }

            /**
             * The presenter is set through the CompatMvpToolbarActivity injector, then the
             * activity's own UserManager field.
             */
            private BloodPressureActivity injectBloodPressureActivity(BloodPressureActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, this.provideEmptyPresenterProvider.get());
                BloodPressureActivity_MembersInjector.injectMUserManager(instance, DaggerAppComponent.this.userManagerProvider.get());
                return instance;
            }
        }

        /**
         * Uses the same builder contract as the other EmptyPresenter screens, for
         * HeartRecordActivity.
         */
        private final class HeartRecordActivitySubcomponentBuilder extends HeartRecordActivitySubcomponent.Builder {
            private EmptyPresenterModule emptyPresenterModule;
            private HeartRecordActivity seedInstance;

            @Override
            public HeartRecordActivitySubcomponent build() {
                if (emptyPresenterModule == null) {
                    this.emptyPresenterModule = new EmptyPresenterModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(HeartRecordActivity.class.getCanonicalName() + " must be set");
                }
                return new HeartRecordActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(HeartRecordActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Gives each HeartRecordActivity its own EmptyPresenter and the shared UserManager.
         */
        private final class HeartRecordActivitySubcomponentImpl implements HeartRecordActivitySubcomponent {
            private Provider<EmptyPresenter> provideEmptyPresenterProvider;

            private HeartRecordActivitySubcomponentImpl(HeartRecordActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final HeartRecordActivitySubcomponentBuilder builder) {
                this.provideEmptyPresenterProvider = DoubleCheck.provider(EmptyPresenterModule_ProvideEmptyPresenterFactory.create(builder.emptyPresenterModule));
            }

            @Override
            public void inject(HeartRecordActivity activity) {
                injectHeartRecordActivity(activity);
            }

            /**
             * Sets the inherited presenter first, then the UserManager field declared on
             * HeartRecordActivity.
             */
            private HeartRecordActivity injectHeartRecordActivity(HeartRecordActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, this.provideEmptyPresenterProvider.get());
                HeartRecordActivity_MembersInjector.injectMUserManager(instance, DaggerAppComponent.this.userManagerProvider.get());
                return instance;
            }
        }

        /**
         * Uses the same builder contract, for OxygenRecordActivity; a missing seed fails in
         * build().
         */
        private final class OxygenRecordActivitySubcomponentBuilder extends OxygenRecordActivitySubcomponent.Builder {
            private EmptyPresenterModule emptyPresenterModule;
            private OxygenRecordActivity seedInstance;

            @Override
            public OxygenRecordActivitySubcomponent build() {
                if (emptyPresenterModule == null) {
                    this.emptyPresenterModule = new EmptyPresenterModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(OxygenRecordActivity.class.getCanonicalName() + " must be set");
                }
                return new OxygenRecordActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(OxygenRecordActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Gives each OxygenRecordActivity its own EmptyPresenter and the shared UserManager.
         */
        private final class OxygenRecordActivitySubcomponentImpl implements OxygenRecordActivitySubcomponent {
            private Provider<EmptyPresenter> provideEmptyPresenterProvider;

            private OxygenRecordActivitySubcomponentImpl(OxygenRecordActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final OxygenRecordActivitySubcomponentBuilder builder) {
                this.provideEmptyPresenterProvider = DoubleCheck.provider(EmptyPresenterModule_ProvideEmptyPresenterFactory.create(builder.emptyPresenterModule));
            }

            @Override
            public void inject(OxygenRecordActivity activity) {
                injectOxygenRecordActivity(activity);
            }

            private OxygenRecordActivity injectOxygenRecordActivity(OxygenRecordActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, this.provideEmptyPresenterProvider.get());
                OxygenRecordActivity_MembersInjector.injectMUserManager(instance, DaggerAppComponent.this.userManagerProvider.get());
                return instance;
            }
        }

        /**
         * Uses the same builder contract, for RespiratoryRateRecordActivity.
         */
        private final class RespiratoryRateRecordActivitySubcomponentBuilder extends RespiratoryRateRecordActivitySubcomponent.Builder {
            private EmptyPresenterModule emptyPresenterModule;
            private RespiratoryRateRecordActivity seedInstance;

            @Override
            public RespiratoryRateRecordActivitySubcomponent build() {
                if (emptyPresenterModule == null) {
                    this.emptyPresenterModule = new EmptyPresenterModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(RespiratoryRateRecordActivity.class.getCanonicalName() + " must be set");
                }
                return new RespiratoryRateRecordActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(RespiratoryRateRecordActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Gives each RespiratoryRateRecordActivity its own EmptyPresenter and the shared
         * UserManager.
         */
        private final class RespiratoryRateRecordActivitySubcomponentImpl implements RespiratoryRateRecordActivitySubcomponent {
            private Provider<EmptyPresenter> provideEmptyPresenterProvider;

            private RespiratoryRateRecordActivitySubcomponentImpl(RespiratoryRateRecordActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final RespiratoryRateRecordActivitySubcomponentBuilder builder) {
                this.provideEmptyPresenterProvider = DoubleCheck.provider(EmptyPresenterModule_ProvideEmptyPresenterFactory.create(builder.emptyPresenterModule));
            }

            @Override
            public void inject(RespiratoryRateRecordActivity activity) {
                injectRespiratoryRateRecordActivity(activity);
            }

            private RespiratoryRateRecordActivity injectRespiratoryRateRecordActivity(RespiratoryRateRecordActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, this.provideEmptyPresenterProvider.get());
                RespiratoryRateRecordActivity_MembersInjector.injectMUserManager(instance, DaggerAppComponent.this.userManagerProvider.get());
                return instance;
            }
        }

        /**
         * Defaults to a FeedbackActivityModule rather than EmptyPresenterModule. The seed is
         * required because the module derives both the view and the Base64 converter from the
         * activity.
         */
        private final class FeedbackActivitySubcomponentBuilder extends FeedbackActivitySubcomponent.Builder {

            private FeedbackActivityModule feedbackActivityModule;
            private FeedbackActivity seedInstance;

            @Override
            public FeedbackActivitySubcomponent build() {
                if (feedbackActivityModule == null) {
                    this.feedbackActivityModule = new FeedbackActivityModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(FeedbackActivity.class.getCanonicalName() + " must be set");
                }
                return new FeedbackActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(FeedbackActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Every field is built from the seeded activity plus user-level and app-level providers.
         * Only the view, the ImageUriToBase64 helper and the final presenter are memoized.
         */
        private final class FeedbackActivitySubcomponentImpl implements FeedbackActivitySubcomponent {
            private Provider<ImageUriToBase64> provideImageUriToBase64Provider;
            private Provider<FeedbackActivity> seedInstanceProvider;
            private TaskFeedback_Factory taskFeedbackProvider;
            private Provider<FeedbackContract.View> provideViewProvider;
            private FeedbackPresenter_Factory feedbackPresenterProvider;
            private Provider<FeedbackContract.Presenter> providePresenterProvider;

            private FeedbackActivitySubcomponentImpl(FeedbackActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * Builds the chain from activity to presenter. The seed is wrapped as a provider, and
             * the module derives the View and the ImageUriToBase64 helper from it. TaskFeedback
             * combines the thread, shared API client, helper and Context, and FeedbackPresenter
             * combines view, task, user id and user. The presenter is memoized, so on the first
             * providePresenterProvider.get() the task and presenter factories run once. Each
             * create() captures providers assigned above it, so the order must hold.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final FeedbackActivitySubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(FeedbackActivityModule_ProvideViewFactory.create(builder.feedbackActivityModule, this.seedInstanceProvider));
                this.provideImageUriToBase64Provider = DoubleCheck.provider(FeedbackActivityModule_ProvideImageUriToBase64Factory.create(builder.feedbackActivityModule, this.seedInstanceProvider));
                this.taskFeedbackProvider = TaskFeedback_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideUserApiClientProvider, this.provideImageUriToBase64Provider, DaggerAppComponent.this.provideContextProvider);
                this.feedbackPresenterProvider = FeedbackPresenter_Factory.create(this.provideViewProvider, this.taskFeedbackProvider, UserComponentImpl.this.provideLoginedUserIdProvider, UserComponentImpl.this.provideLoginedUserProvider);
                this.providePresenterProvider = DoubleCheck.provider(FeedbackActivityModule_ProvidePresenterFactory.create(builder.feedbackActivityModule, feedbackPresenterProvider));
            }

            @Override
            public void inject(FeedbackActivity activity) {
                injectFeedbackActivity(activity);
            }

            /**
             * The presenter goes in through OldCompatMvpToolbarActivity's injector, a different
             * base class from the CompatMvp screens here. No other field is set.
             */
            private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
                OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                return instance;
            }
        }

        /**
         * Defaults to an EcgFragmentModule and requires the EcgFragment seed, which the module
         * turns into the fragment's View.
         */
        private final class EcgFragmentSubcomponentBuilder extends EcgFragmentSubcomponent.Builder {

            private EcgFragmentModule ecgFragmentModule;
            private EcgFragment seedInstance;

            @Override
            public EcgFragmentSubcomponent build() {
                if (ecgFragmentModule == null) {
                    this.ecgFragmentModule = new EcgFragmentModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(EcgFragment.class.getCanonicalName() + " must be set");
                }
                return new EcgFragmentSubcomponentImpl(this);
            }


            @Override
            public void seedInstance(EcgFragment instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class EcgFragmentSubcomponentImpl implements EcgFragmentSubcomponent {
            private TaskGetEcgTotal_Factory taskGetEcgTotalProvider;
            private TaskGetEcgDetail_Factory taskGetEcgDetailProvider;
            private Provider<EcgFragment> seedInstanceProvider;
            private Provider<EcgContract.View> provideViewProvider;
            private EcgPresenter_Factory ecgPresenterProvider;
            private Provider<EcgContract.Presenter> providePresenterProvider;

            private EcgFragmentSubcomponentImpl(EcgFragmentSubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * The presenter mixes all three levels. The view comes from this subcomponent, and two
             * ECG read tasks are built here over the user component's repository. The save-task
             * factory and id come from the user component, and the SoundPoolManager from the app.
             * Each task factory yields a new task per get(), but the presenter is memoized, so one
             * fragment injection gets one set of tasks.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final EcgFragmentSubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(EcgFragmentModule_ProvideViewFactory.create(builder.ecgFragmentModule, this.seedInstanceProvider));
                this.taskGetEcgTotalProvider = TaskGetEcgTotal_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideEcgDataRepositoryProvider);
                this.taskGetEcgDetailProvider = TaskGetEcgDetail_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideEcgDataRepositoryProvider);
                this.ecgPresenterProvider = EcgPresenter_Factory.create(this.provideViewProvider, this.taskGetEcgTotalProvider, this.taskGetEcgDetailProvider, UserComponentImpl.this.taskSaveEcgDetailProvider, UserComponentImpl.this.provideLoginedUserIdProvider, DaggerAppComponent.this.soundPoolManagerProvider);
                this.providePresenterProvider = DoubleCheck.provider(EcgFragmentModule_ProvidePresenterFactory.create(builder.ecgFragmentModule, this.ecgPresenterProvider));
            }

            @Override
            public void inject(EcgFragment fragment) {
                injectEcgFragment(fragment);
            }

            /**
             * Fragments receive the presenter through CompatMvpFragment's injector. Nothing else
             * is injected into EcgFragment here.
             */
            private EcgFragment injectEcgFragment(EcgFragment instance) {
                CompatMvpFragment_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                return instance;
            }
        }

        /**
         * Defaults to an EcgRecordActivityModule and requires an EcgRecordActivity seed.
         */
        private final class EcgRecordActivitySubcomponentBuilder extends EcgRecordActivitySubcomponent.Builder {

            private EcgRecordActivityModule ecgRecordActivityModule;
            private EcgRecordActivity seedInstance;

            @Override
            public EcgRecordActivitySubcomponent build() {
                if (ecgRecordActivityModule == null) {
                    this.ecgRecordActivityModule = new EcgRecordActivityModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(EcgRecordActivity.class.getCanonicalName() + " must be set");
                }
                return new EcgRecordActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(EcgRecordActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class EcgRecordActivitySubcomponentImpl implements EcgRecordActivitySubcomponent {
            private Provider<EcgRecordActivity> seedInstanceProvider;
            private Provider<EcgRecordContract.View> provideViewProvider;
            private TaskGetEcgDetail_Factory taskGetEcgDetailProvider;
            private EcgRecordPresenter_Factory ecgRecordPresenterProvider;
            private Provider<EcgRecordContract.Presenter> providePresenterProvider;

            private EcgRecordActivitySubcomponentImpl(EcgRecordActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * This is a lighter graph: the presenter is built from the view plus a single
             * TaskGetEcgDetail over the shared ECG repository.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final EcgRecordActivitySubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(EcgRecordActivityModule_ProvideViewFactory.create(builder.ecgRecordActivityModule, this.seedInstanceProvider));
                this.taskGetEcgDetailProvider = TaskGetEcgDetail_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideEcgDataRepositoryProvider);
                this.ecgRecordPresenterProvider = EcgRecordPresenter_Factory.create(this.provideViewProvider, this.taskGetEcgDetailProvider);
                this.providePresenterProvider = DoubleCheck.provider(EcgRecordActivityModule_ProvidePresenterFactory.create(builder.ecgRecordActivityModule, this.ecgRecordPresenterProvider));
            }

            @Override
            public void inject(EcgRecordActivity activity) {
                injectEcgRecordActivity(activity);
            }

            /**
             * The presenter is set through the OldCompatMvpToolbarActivity injector.
             */
            private EcgRecordActivity injectEcgRecordActivity(EcgRecordActivity instance) {
                OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                return instance;
            }
        }

        /**
         * Defaults to an EcgHealthReportActivityModule and requires an EcgHealthReportActivity
         * seed.
         */
        private final class EcgHealthReportActivitySubcomponentBuilder extends EcgHealthReportActivitySubcomponent.Builder {

            private EcgHealthReportActivityModule ecgHealthReportActivityModule;
            private EcgHealthReportActivity seedInstance;

            @Override
            public EcgHealthReportActivitySubcomponent build() {
                if (ecgHealthReportActivityModule == null) {
                    this.ecgHealthReportActivityModule = new EcgHealthReportActivityModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(EcgHealthReportActivity.class.getCanonicalName() + " must be set");
                }
                return new EcgHealthReportActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(EcgHealthReportActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class EcgHealthReportActivitySubcomponentImpl implements EcgHealthReportActivitySubcomponent {
            private TaskGetEcgDetail_Factory taskGetEcgDetailProvider;
            private Provider<EcgHealthReportActivity> seedInstanceProvider;
            private Provider<EcgHealthReportContract.View> provideViewProvider;
            private EcgHealthReportPresenter_Factory ecgHealthReportPresenterProvider;
            private Provider<EcgHealthReportContract.Presenter> providePresenterProvider;

            private EcgHealthReportActivitySubcomponentImpl(EcgHealthReportActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * Builds the same view-plus-detail-task shape as the record screen, but with its own
             * contract types and module.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final EcgHealthReportActivitySubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(EcgHealthReportActivityModule_ProvideViewFactory.create(builder.ecgHealthReportActivityModule, this.seedInstanceProvider));
                this.taskGetEcgDetailProvider = TaskGetEcgDetail_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideEcgDataRepositoryProvider);
                this.ecgHealthReportPresenterProvider = EcgHealthReportPresenter_Factory.create(this.provideViewProvider, this.taskGetEcgDetailProvider);
                this.providePresenterProvider = DoubleCheck.provider(EcgHealthReportActivityModule_ProvidePresenterFactory.create(builder.ecgHealthReportActivityModule, this.ecgHealthReportPresenterProvider));
            }

            @Override
            public void inject(EcgHealthReportActivity activity) {
                injectEcgHealthReportActivity(activity);
            }

            /**
             * Besides the presenter, sets mUser from getLoginedUserUser. That call bypasses any
             * caching, so re-injecting picks up the user current at that time.
             */
            private EcgHealthReportActivity injectEcgHealthReportActivity(EcgHealthReportActivity instance) {
                OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                EcgHealthReportActivity_MembersInjector.injectMUser(instance, getLoginedUserUser());
                return instance;
            }
        }

        /**
         * Defaults to a SportHomePageActivityModule and requires the SportHomePageActivity seed.
         */
        private final class SportHomePageActivitySubcomponentBuilder extends SportHomePageActivitySubcomponent.Builder {

            private SportHomePageActivityModule sportHomePageActivityModule;
            private SportHomePageActivity seedInstance;

            @Override
            public SportHomePageActivitySubcomponent build() {
                if (sportHomePageActivityModule == null) {
                    this.sportHomePageActivityModule = new SportHomePageActivityModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(SportHomePageActivity.class.getCanonicalName() + " must be set");
                }
                return new SportHomePageActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(SportHomePageActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class SportHomePageActivitySubcomponentImpl implements SportHomePageActivitySubcomponent {
            private Provider<SportHomePageActivity> seedInstanceProvider;
            private Provider<SportHomePageContract.View> provideViewProvider;
            private TaskGetSportTotal_Factory taskGetSportTotalProvider;
            private SportHomePagePresenter_Factory sportHomePagePresenterProvider;
            private Provider<SportHomePageContract.Presenter> providePresenterProvider;

            private SportHomePageActivitySubcomponentImpl(SportHomePageActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * TaskGetSportTotal takes the thread, API client, cache and local sport store in that
             * order. The presenter takes the view, that task and the memoized user id. Only the
             * view and the presenter are memoized.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final SportHomePageActivitySubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(SportHomePageActivityModule_ProvideViewFactory.create(builder.sportHomePageActivityModule, this.seedInstanceProvider));
                this.taskGetSportTotalProvider = TaskGetSportTotal_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideUserApiClientProvider, UserComponentImpl.this.provideUserDataCacheProvider, UserComponentImpl.this.provideLocalSportDataStoreProvider);
                this.sportHomePagePresenterProvider = SportHomePagePresenter_Factory.create(this.provideViewProvider, this.taskGetSportTotalProvider, UserComponentImpl.this.provideLoginedUserIdProvider);
                this.providePresenterProvider = DoubleCheck.provider(SportHomePageActivityModule_ProvidePresenterFactory.create(builder.sportHomePageActivityModule, this.sportHomePagePresenterProvider));
            }

            @Override
            public void inject(SportHomePageActivity activity) {
                injectSportHomePageActivity(activity);
            }

            /**
             * Besides the presenter, the activity receives the app-wide FontsHelper.
             */
            private SportHomePageActivity injectSportHomePageActivity(SportHomePageActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                SportHomePageActivity_MembersInjector.injectMFontsHelper(instance, DaggerAppComponent.this.fontsHelperProvider.get());
                return instance;
            }
        }

        /**
         * Defaults to a SportHistoryActivityModule and requires the SportHistoryActivity seed.
         */
        private final class SportHistoryActivitySubcomponentBuilder extends SportHistoryActivitySubcomponent.Builder {

            private SportHistoryActivityModule sportHistoryActivityModule;
            private SportHistoryActivity seedInstance;

            @Override
            public SportHistoryActivitySubcomponent build() {
                if (sportHistoryActivityModule == null) {
                    this.sportHistoryActivityModule = new SportHistoryActivityModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(SportHistoryActivity.class.getCanonicalName() + " must be set");
                }
                return new SportHistoryActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(SportHistoryActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class SportHistoryActivitySubcomponentImpl implements SportHistoryActivitySubcomponent {
            private Provider<SportHistoryActivity> seedInstanceProvider;
            private Provider<SportHistoryContract.View> provideViewProvider;
            private TaskGetSportHistory_Factory taskGetSportHistoryProvider;
            private SportHistoryPresenter_Factory sportHistoryPresenterProvider;
            private Provider<SportHistoryContract.Presenter> providePresenterProvider;

            private SportHistoryActivitySubcomponentImpl(SportHistoryActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * TaskGetSportHistory takes the local store before the cache, the reverse of
             * TaskGetSportTotal's order, so the arguments in these two lines are not
             * interchangeable.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final SportHistoryActivitySubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(SportHistoryActivityModule_ProvideViewFactory.create(builder.sportHistoryActivityModule, this.seedInstanceProvider));
                this.taskGetSportHistoryProvider = TaskGetSportHistory_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideUserApiClientProvider, UserComponentImpl.this.provideLocalSportDataStoreProvider, UserComponentImpl.this.provideUserDataCacheProvider);
                this.sportHistoryPresenterProvider = SportHistoryPresenter_Factory.create(this.provideViewProvider, this.taskGetSportHistoryProvider, UserComponentImpl.this.provideLoginedUserIdProvider);
                this.providePresenterProvider = DoubleCheck.provider(SportHistoryActivityModule_ProvidePresenterFactory.create(builder.sportHistoryActivityModule, this.sportHistoryPresenterProvider));
            }

            @Override
            public void inject(SportHistoryActivity activity) {
                injectSportHistoryActivity(activity);
            }

            /**
             * Sets the presenter, then the shared FontsHelper.
             */
            private SportHistoryActivity injectSportHistoryActivity(SportHistoryActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                SportHistoryActivity_MembersInjector.injectMFontsHelper(instance, DaggerAppComponent.this.fontsHelperProvider.get());
                return instance;
            }
        }

        /**
         * Defaults to a SportingActivityModule and requires the SportingActivity seed.
         */
        private final class SportingActivitySubcomponentBuilder extends SportingActivitySubcomponent.Builder {
            private SportingActivityModule sportingActivityModule;
            private SportingActivity seedInstance;

            @Override
            public SportingActivitySubcomponent build() {
                if (sportingActivityModule == null) {
                    this.sportingActivityModule = new SportingActivityModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(SportingActivity.class.getCanonicalName() + " must be set");
                }
                return new SportingActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(SportingActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class SportingActivitySubcomponentImpl implements SportingActivitySubcomponent {
            private Provider<SportingActivity> seedInstanceProvider;
            private Provider<SportingContract.View> provideViewProvider;
            private TaskGetSportGoal_Factory taskGetSportGoalProvider;
            private SportingPresenter_Factory sportingPresenterProvider;
            private Provider<SportingContract.Presenter> providePresenterProvider;

            private SportingActivitySubcomponentImpl(SportingActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * TaskGetSportGoal needs only the thread, API client and cache, with no local sport
             * store. The presenter combines it with the view and the user id.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final SportingActivitySubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(SportingActivityModule_ProvideViewFactory.create(builder.sportingActivityModule, this.seedInstanceProvider));
                this.taskGetSportGoalProvider = TaskGetSportGoal_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideUserApiClientProvider, UserComponentImpl.this.provideUserDataCacheProvider);
                this.sportingPresenterProvider = SportingPresenter_Factory.create(this.provideViewProvider, this.taskGetSportGoalProvider, UserComponentImpl.this.provideLoginedUserIdProvider);
                this.providePresenterProvider = DoubleCheck.provider(SportingActivityModule_ProvidePresenterFactory.create(builder.sportingActivityModule, this.sportingPresenterProvider));
            }

            @Override
            public void inject(SportingActivity activity) {
                injectSportingActivity(activity);
            }

            /**
             * Sets the presenter, then the shared FontsHelper.
             */
            private SportingActivity injectSportingActivity(SportingActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                SportingActivity_MembersInjector.injectMFontsHelper(instance, DaggerAppComponent.this.fontsHelperProvider.get());
                return instance;
            }
        }

        /**
         * Defaults to a SportGoalSettingActivityModule and requires the SportGoalSettingActivity
         * seed.
         */
        private final class SportGoalSettingActivitySubcomponentBuilder extends SportGoalSettingActivitySubcomponent.Builder {
            private SportGoalSettingActivityModule sportGoalSettingActivityModule;
            private SportGoalSettingActivity seedInstance;

            @Override
            public SportGoalSettingActivitySubcomponent build() {
                if (sportGoalSettingActivityModule == null) {
                    this.sportGoalSettingActivityModule = new SportGoalSettingActivityModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(SportGoalSettingActivity.class.getCanonicalName() + " must be set");
                }
                return new SportGoalSettingActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(SportGoalSettingActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class SportGoalSettingActivitySubcomponentImpl implements SportGoalSettingActivitySubcomponent {
            private Provider<SportGoalSettingActivity> seedInstanceProvider;
            private Provider<SportGoalSettingContract.View> provideViewProvider;
            private TaskSetSportGoal_Factory taskSetSportGoalProvider;
            private SportGoalSettingPresenter_Factory sportGoalSettingPresenterProvider;
            private Provider<SportGoalSettingContract.Presenter> providePresenterProvider;

            private SportGoalSettingActivitySubcomponentImpl(SportGoalSettingActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * TaskSetSportGoal uses the thread, API client and cache. The presenter here takes the
             * user id before the task, unlike the home page, history and sporting presenters.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final SportGoalSettingActivitySubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(SportGoalSettingActivityModule_ProvideViewFactory.create(builder.sportGoalSettingActivityModule, this.seedInstanceProvider));
                this.taskSetSportGoalProvider = TaskSetSportGoal_Factory.create(DaggerAppComponent.this.providePostExecutionThreadProvider, UserComponentImpl.this.provideUserApiClientProvider, UserComponentImpl.this.provideUserDataCacheProvider);
                this.sportGoalSettingPresenterProvider = SportGoalSettingPresenter_Factory.create(this.provideViewProvider, UserComponentImpl.this.provideLoginedUserIdProvider, this.taskSetSportGoalProvider);
                this.providePresenterProvider = DoubleCheck.provider(SportGoalSettingActivityModule_ProvidePresenterFactory.create(builder.sportGoalSettingActivityModule, this.sportGoalSettingPresenterProvider));
            }

            @Override
            public void inject(SportGoalSettingActivity activity) {
                injectSportGoalSettingActivity(activity);
            }

            /**
             * Only the presenter is injected into this screen.
             */
            private SportGoalSettingActivity injectSportGoalSettingActivity(SportGoalSettingActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                return instance;
            }
        }

        /**
         * Has no module field. The seed is still required before build(), but nothing else is
         * configured.
         */
        private final class SportKeyguardActivitySubcomponentBuilder extends SportKeyguardActivitySubcomponent.Builder {
            private SportKeyguardActivity seedInstance;

            @Override
            public SportKeyguardActivitySubcomponent build() {
                if (seedInstance == null) {
                    throw new IllegalStateException(SportKeyguardActivity.class.getCanonicalName() + " must be set");
                }
                return new SportKeyguardActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(SportKeyguardActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * With no module, the app-wide FontsHelper is the only value this subcomponent injects, so
         * it has no providers and an empty constructor.
         */
        private final class SportKeyguardActivitySubcomponentImpl implements SportKeyguardActivitySubcomponent {
            private SportKeyguardActivitySubcomponentImpl(SportKeyguardActivitySubcomponentBuilder builder) {
            }

            @Override
            public void inject(SportKeyguardActivity activity) {
                injectSportKeyguardActivity(activity);
            }

            /**
             * Sets the shared FontsHelper directly from the outer component.
             */
            private SportKeyguardActivity injectSportKeyguardActivity(SportKeyguardActivity instance) {
                SportKeyguardActivity_MembersInjector.injectMFontsHelper(instance, DaggerAppComponent.this.fontsHelperProvider.get());
                return instance;
            }
        }

        /**
         * Defaults to a SportDetailActivityModule and requires the SportDetailActivity seed.
         */
        private final class SportDetailActivitySubcomponentBuilder extends SportDetailActivitySubcomponent.Builder {

            private SportDetailActivityModule sportDetailActivityModule;
            private SportDetailActivity seedInstance;

            @Override
            public SportDetailActivitySubcomponent build() {
                if (sportDetailActivityModule == null) {
                    this.sportDetailActivityModule = new SportDetailActivityModule();
                }
                if (seedInstance == null) {
                    throw new IllegalStateException(SportDetailActivity.class.getCanonicalName() + " must be set");
                }
                return new SportDetailActivitySubcomponentImpl(this);
            }

            @Override
            public void seedInstance(SportDetailActivity instance) {
                this.seedInstance = Preconditions.checkNotNull(instance);
            }
        }

        private final class SportDetailActivitySubcomponentImpl implements SportDetailActivitySubcomponent {

            private Provider<SportDetailActivity> seedInstanceProvider;
            private Provider<SportDetailContract.View> provideViewProvider;
            private SportDetailPresenter_Factory sportDetailPresenterProvider;
            private Provider<SportDetailContract.Presenter> providePresenterProvider;

            private SportDetailActivitySubcomponentImpl(SportDetailActivitySubcomponentBuilder builder) {
                initialize(builder);
            }

            /**
             * No task is built here. The presenter receives the user component's
             * taskUploadSportDataProvider, so each presenter creation gets a fresh upload task
             * over the shared API client, cache and sport store, plus the memoized user id.
             */
            @SuppressWarnings("unchecked")
            private void initialize(final SportDetailActivitySubcomponentBuilder builder) {
                this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
                this.provideViewProvider = DoubleCheck.provider(SportDetailActivityModule_ProvideViewFactory.create(builder.sportDetailActivityModule, this.seedInstanceProvider));
                this.sportDetailPresenterProvider = SportDetailPresenter_Factory.create(this.provideViewProvider, UserComponentImpl.this.taskUploadSportDataProvider, UserComponentImpl.this.provideLoginedUserIdProvider);
                this.providePresenterProvider = DoubleCheck.provider(SportDetailActivityModule_ProvidePresenterFactory.create(builder.sportDetailActivityModule, this.sportDetailPresenterProvider));
            }

            @Override
            public void inject(SportDetailActivity activity) {
                injectSportDetailActivity(activity);
            }

            /**
             * Sets three fields: the presenter, the shared FontsHelper, and the user component's
             * memoized LocalSportDataStore. The last is the same instance provideLocalRunDataStore
             * returns and the upload task uses.
             */
            private SportDetailActivity injectSportDetailActivity(SportDetailActivity instance) {
                CompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
                SportDetailActivity_MembersInjector.injectMFontsHelper(instance, DaggerAppComponent.this.fontsHelperProvider.get());
                SportDetailActivity_MembersInjector.injectMLocalSportDataStore(instance, provideLocalSportDataStoreProvider.get());
                return instance;
            }
        }
    }
}

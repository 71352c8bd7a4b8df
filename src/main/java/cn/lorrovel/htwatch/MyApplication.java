/*
 * Sets up the application process. Every process records the system locale and starts logging and
 * the sport module. Only the main process, whose name equals the package name, builds the Dagger
 * graph and starts the device, network, location, weather and messaging services. The static
 * instance and locale are shared with the rest of the app through getInstance and getSystemLocal.
 * Login state drives a second, user-level Dagger component that is built on login and dropped on
 * logout.
 */
package cn.lorrovel.htwatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDexApplication;

import cn.lorrovel.basic.utils.SystemUtils;
import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.htwatch.ancs.NLSChecker;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.comm.impl.WirstManager;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.LocationHelper;
import cn.lorrovel.htwatch.utils.WeatherManager;

import com.github.rennelio.sport.SportManager;
import com.garmetor.wristband.app.FindPhoneManager;
import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.dagger.component.AppComponent;
import com.garmetor.wristband.app.dagger.component.DaggerAppComponent;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.dagger.module.AppModule;
import com.garmetor.wristband.app.sport.SportService;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;
import com.mob.MobSDK;
import com.realsil.android.blehub.dfu.GlobalGatt;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class MyApplication extends MultiDexApplication implements HasActivityInjector, HasSupportFragmentInjector {

    private static Locale sSystemLocal;

    private static MyApplication sInstance;

    public static Locale getSystemLocal() {
        return sSystemLocal;
    }

    /**
     * Falls back to the default locale for a null context. From Android N the first entry of the
     * configuration's locale list is used; before that, the single locale field.
     */
    private static Locale getSystemLocal(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        Locale local;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            local = context.getResources()
                    .getConfiguration().getLocales().get(0);
        } else {
            local = context.getResources()
                    .getConfiguration().locale;
        }

        return local;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //init usual stuff, which should executed on other process too
        Timber.plant(new Timber.DebugTree());

        // Set early in onCreate, since static helpers such as getDeviceManager and
        // DebugFloatView.broadcastBleStatus reach the application through it.
        sInstance = this;

        sSystemLocal = getSystemLocal(this);
        NumberDisplayUtil.init(sSystemLocal);

        // If the helper cannot name the process, Android P and later can report it directly; on
        // older versions a null name makes this process skip initApp.
        String processName = SystemUtils.getProcessName(this, android.os.Process.myPid());
        if (processName == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }

        //init sport service
        SportManager.INSTANCE.init(BuildConfig.PreferenceAuthorities, SportService.class, 15, 150);

        if (processName != null && processName.equals(getPackageName())) {
            //init main process with Dagger
            initApp();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P each process that uses WebView needs its own data directory, so
            // secondary processes get a suffix from their name.
            WebView.setDataDirectorySuffix(processName);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the cached locale and number formatting when the system language changes while
        // the app runs.
        sSystemLocal = getSystemLocal(this);
        NumberDisplayUtil.init(sSystemLocal);
    }

    private void initApp() {
        LeakCanary.install(this);

        //init Dagger
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        // Injection must finish here, because mUserManager is read on the next line.
        mAppComponent.inject(this);

        // Applies the current login state once and then listens for later changes, so the user
        // component matches the login state from startup on.
        onUserLoginedChanged(mUserManager.hasLoginedUser());
        mUserManager.setOnUserChangedListener(new UserManager.OnUserChangedListener() {
            @Override
            public void onUserChanged(boolean hasLogined) {
                onUserLoginedChanged(hasLogined);
            }
        });

        PromptDialog.setDefaultBackgroundCorner(5f);

        FastVolley.init(this);
        MobSDK.init(this);
        BluetoothLeApp.init(this);
        getLocationHelper();

        if (BuildConfig.OVERSEA_WEATHER) {
            getWeatherManager();
        }

        //init DeviceManager
        mDeviceManager = new WirstManager(this);

        User user = mUserManager.getUser();
        // Reconnects to the stored device address at startup only for a valid user who has a bound
        // device.
        if (user != null && user.isValid() && user.hasDevice()) {
            mDeviceManager.connect(user.getDeviceAddress());
        }

        GlobalGatt.initial(this);

        AppLifeCycle.init(this);

        // option 5: BLE status float view
        if (DebugSp.getInstance().getOption(5)) {
            DebugFloatView.init(this);
        }

        if (BuildConfig.WECHAT_ENABLE) {
            // The same app ID from BuildConfig both creates and registers the API object; when the
            // flag is off, getIWXAPI returns null.
            mIWXAPI = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APPID);
            mIWXAPI.registerApp(BuildConfig.WX_APPID);
        }

        mNLSChecker = new NLSChecker(this);
        mNLSChecker.check();
    }

    private LocationHelper mLocationHelper;

    private WeatherManager mWeatherManager;

    private IWXAPI mIWXAPI;

    private NLSChecker mNLSChecker;

    public NLSChecker getNLSChecker() {
        return mNLSChecker;
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    /**
     * Reads through sInstance and returns null in any process other than the main one, where
     * initApp never ran.
     */
    public static SuperDeviceManager getDeviceManager() {
        return sInstance.mDeviceManager;
    }

    /**
     * Created on the first call and reused afterwards; initApp calls it once so the helper exists
     * early.
     */
    public LocationHelper getLocationHelper() {
        if (mLocationHelper == null) {
            mLocationHelper = new LocationHelper(this);
        }
        return mLocationHelper;
    }

    public WeatherManager getWeatherManager() {
        if (mWeatherManager == null) {
            mWeatherManager = new WeatherManager(this);
        }
        return mWeatherManager;
    }

    /**
     * The injected fields are not private because Dagger field injection assigns them directly
     * from the members injector in the same package.
     */
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector;
    @Inject
    UserManager mUserManager;
    @Inject
    SoundPoolManager mSoundPoolManager;
    @Inject
    FindPhoneManager mFindPhoneManager;

    private AppComponent mAppComponent;

    private UserComponent mUserComponent;

    private SuperDeviceManager mDeviceManager;

    public void exitUser() {
        mUserManager.exitUser();
    }

    public boolean setLoginUser(User user) {
        return mUserManager.setLoginUser(user);
    }

    public User getLoginUser() {
        return mUserManager.getUser();
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    public SoundPoolManager getSoundPoolManager() {
        return mSoundPoolManager;
    }

    public FindPhoneManager getFindPhoneManager() {
        return mFindPhoneManager;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingActivityInjector;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingFragmentInjector;
    }

    /**
     * The null checks make repeated events harmless: a login while a user component exists, or a
     * logout without one, changes nothing.
     */
    private void onUserLoginedChanged(boolean hasLogined) {
        if (hasLogined) {
            //当有用户登录时，产生新的UserComponent实例,去获取user
            if (mUserComponent == null) {
                // The user component is built from the app component and then injects this
                // application again, so user-level bindings take effect.
                mUserComponent = mAppComponent.provideUserComponentBuilder().build();
                mUserComponent.inject(this);
            }
        } else {
            // 如果UserManager中获取的user为null，则丢弃UserComponent
            if (mUserComponent != null) {
                mUserComponent = null;
                // Re-runs app-level injection after dropping the user component, so the fields
                // come from the app component again.
                mAppComponent.inject(this);
            }
        }
    }

    public UserComponent getUserComponent() {
        return mUserComponent;
    }
}

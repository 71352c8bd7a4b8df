/*
 * Counts started activities through onActivityStarted and onActivityStopped and treats the moves
 * from 0 to 1 and from 1 to 0 as the app entering and leaving the foreground. On entering, unless
 * the ignore flag is set, it cancels a pending delayed connect and turns BleService on for a valid
 * logged-in user. For users with a device, it also notifies the device manager unless the activity
 * is in the run-module package. On leaving, it notifies the device manager. init creates the
 * single instance, and before init the static methods do nothing or return false.
 */
package cn.lorrovel.htwatch.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.notice.BleService;
import cn.lorrovel.htwatch.notice.DelayConnectReceiver;

import com.garmetor.wristband.app.ui.sport.SportHomePageActivity;

public class AppLifeCycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Only activities in exactly this package count as the run module; subpackages give a
     * different name and do not match.
     */
    private static final String RUN_MODULE_PACKAGE = SportHomePageActivity.class.getPackage().getName();
    private static AppLifeCycle sInstance;
    /**
     * While this is true, returning to the foreground does not trigger connecting. mIgnoreRunnable
     * resets it once the delay passed to setIgnoreAppResume runs out.
     */
    private boolean mIgnoreAppResume = false;
    private Runnable mIgnoreRunnable = new Runnable() {
        @Override
        public void run() {
            mIgnoreAppResume = false;
        }
    };
    /**
     * Counts activities that are started and not yet stopped; a value above zero means foreground.
     */
    private int mStartCount = 0;
    private Handler mHandler;

    public static void init(Application application) {
        // A second call throws, so the callbacks are never registered twice.
        if (sInstance != null) {
            throw new DuplicateInitException("AppLifeCycle已经初始化了");
        }
        sInstance = new AppLifeCycle();
        application.registerActivityLifecycleCallbacks(sInstance);
    }

    public static boolean isForeground() {
        return sInstance != null && sInstance._isForeground();
    }

    public static void clearIgnoreAppResume() {
        if (sInstance != null) {
            sInstance._clearIgnoreAppResume();
        }
    }

    public static void setIgnoreAppResume(int delay) {
        if (sInstance != null) {
            sInstance._setIgnoreAppResume(delay);
        }
    }

    private AppLifeCycle() {
        // A Handler built without arguments binds to the calling thread's Looper, so init must run
        // on a thread that has one.
        mHandler = new Handler();
    }

    private boolean _isForeground() {
        return mStartCount > 0;
    }

    private void _clearIgnoreAppResume() {
        mIgnoreAppResume = false;
        mHandler.removeCallbacks(mIgnoreRunnable);
    }

    private void _setIgnoreAppResume(int delay) {
        // Removing the pending reset first restarts the window. A call with 3000 followed by
        // another 1000 ms later keeps the flag set until 3000 ms after the second call.
        mHandler.removeCallbacks(mIgnoreRunnable);
        mIgnoreAppResume = true;
        mHandler.postDelayed(mIgnoreRunnable, delay);
    }

    public static boolean isRunModule(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity.getClass().getPackage().getName().equals(RUN_MODULE_PACKAGE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start after the count reaches zero counts as coming to the foreground.
        // Starting a second activity while one is already started skips this block.
        if (mStartCount == 0 && !mIgnoreAppResume) {
            //APP发生了前后台切换,开启连接
            DelayConnectReceiver.cancelDelayConnect(activity);
            User user = MyApplication.getInstance().getLoginUser();
            if (user != null && user.isValid()) {
                BleService.toggle(MyApplication.getInstance(), true);
                if (user.hasDevice() && !isRunModule(activity)) {
                    MyApplication.getDeviceManager().onLifeCycleAppStarted(activity);
                }
            }
        }
        // The count is incremented even when the foreground work is skipped, so the matching stop
        // keeps it balanced.
        mStartCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartCount--;
        // Runs when the last started activity stops and, unlike the start path, checks neither the
        // ignore flag nor the user.
        if (mStartCount == 0) {
            //APP发生了前后台切换,处理断开连接
            MyApplication.getDeviceManager().onLifeCycleAppStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}

/*
 * Adapts a wristband command layer (ApplicationLayer) to the SuperDeviceManager API. Outgoing
 * requests mostly pass two gates before reaching the layer: isConnect(), which needs both a live
 * link and a completed login, and mGlobalCallback.prepared(). Many user-facing calls also show a
 * "not connected" dialog through WristbandStateManager when the first gate fails. Incoming events
 * from the layer and from SyncDataHelper are packed into Messages and posted to a main-looper
 * WirstHandler, which calls the inherited notifyOn* methods, so listeners always run on the main
 * thread. The manager shares the mEcgBusy flag and the static
 * GlobalCallback.SYNC_DATA_AFTER_CONNECT across these paths, and an app-start hook posts a delayed
 * resume task that reconnects to the user's saved device.
 */
package cn.lorrovel.htwatch.comm.impl;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ancs.NoticeContent;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.ancs.SmsPhoneReceiver;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.ApplicationLayer;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.ApplicationLayerCallback;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunItemData;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunModeResponse;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusRequest;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusResponse;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;

import com.garmetor.wristband.app.ui.main.SplashActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class WirstManager extends SuperDeviceManager {
    /**
     * Log tag; the device version is logged under it whenever a version or full config report
     * arrives.
     */
    private static final String TAG = "WirstManager";
    private static final boolean D = false;
    /**
     * Command and transport layer; every request below ends here, and its callbacks come back
     * through mApplicationLayerCallback.
     */
    ApplicationLayer mApplicationLayer;
    private WirstHandler mWirstHandler;
    private WristbandStateManager mStateManager;

    private SyncDataHelper mSyncDataHelper;
    private GlobalCallback mGlobalCallback;

    /**
     * Field initializers run after super() and before this body, so mApplicationLayerCallback,
     * mSyncCallback and mCameraReceiver are already non-null when they are handed out here. The
     * handler is bound to the main looper, so every notify call it makes runs on the UI thread.
     */
    public WirstManager(Context context) {
        super(context);
        mApplicationLayer = new ApplicationLayer(context, mApplicationLayerCallback);
        mWirstHandler = new WirstHandler(Looper.getMainLooper(), this);
        mStateManager = WristbandStateManager.getInstance();
        mSyncDataHelper = new SyncDataHelper(this, mSyncCallback);
        mGlobalCallback = new GlobalCallback(this);
        // GlobalCallback watches the events this manager broadcasts; prepared(), logined() and
        // isBusy() below read the state it tracks.
        registerCallback(mGlobalCallback);

        // The camera screen announces entering and leaving photo mode through local broadcasts,
        // and these are forwarded to the wristband.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.lorrovel.camera.enter_photo");
        intentFilter.addAction("cn.lorrovel.camera.exit_photo");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mCameraReceiver, intentFilter);
    }

    /**
     * Any action other than enter_photo counts as exit. Only the two registered actions can
     * arrive, so in practice that means exit_photo.
     */
    private final BroadcastReceiver mCameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.lorrovel.camera.enter_photo".equals(intent.getAction())) {
                enterCamera();
            } else {
                exitCamera();
            }
        }
    };

    /**
     * The dialog helpers below all forward to the WristbandStateManager singleton, which owns the
     * on-screen state; the manager itself keeps no dialog state.
     */
    @Override
    public void showInfoDialog(int textRes) {
        mStateManager.showInfo(textRes);
    }

    void showInfoDialog(String text) {
        mStateManager.showInfo(text);
    }

    void showFailedDialog(int textRes) {
        mStateManager.showFailed(textRes);
    }

    void showFailedDialog(String text) {
        mStateManager.showFailed(text);
    }

    void showSuccessDialog(int textRes) {
        mStateManager.showSuccess(textRes);
    }

    void showSuccessDialog(String text) {
        mStateManager.showSuccess(text);
    }

    void showProgressDialog(int textRes) {
        mStateManager.showProgress(textRes);
    }

    void showProgressDialog(String text) {
        mStateManager.showProgress(text);
    }

    void dismissDialog() {
        mStateManager.dismiss();
    }

    /**
     * Full connection: the link must be up and GlobalCallback must report a completed login. A
     * link that is up but not yet logged in counts as not connected here.
     */
    @Override
    public boolean isConnect() {
        return mGlobalCallback.logined() && mApplicationLayer.isConnect();
    }

    /**
     * Link-only check that ignores login state; syncData uses it to tell "linked but not ready"
     * apart from "not linked".
     */
    boolean isConnectSingle() {
        return mApplicationLayer.isConnect();
    }

    @Override
    public void connect(String mac) {
        mApplicationLayer.connect(mac);
    }

    @Override
    public void connect(BluetoothDevice device) {
        mApplicationLayer.connect(device);
    }

    @Override
    public void close() {
        mApplicationLayer.close();
    }

    @Override
    public void onLifeCycleActivityCreated(Activity activity) {

    }

    @Override
    public void onLifeCycleActivityDestroyed(Activity activity) {

    }

    /**
     * The resume task is rescheduled rather than queued twice: removeCallbacks drops any pending
     * run first. The splash screen gets 2000 ms instead of 500 ms before the reconnect attempt.
     */
    @Override
    public void onLifeCycleAppStarted(Activity appStartActivity) {
        long delayResume = 500;
        if (appStartActivity != null && appStartActivity instanceof SplashActivity) {
            delayResume = 2000;
        }

        mWirstHandler.removeCallbacks(mResumeRunnable);
        mWirstHandler.postDelayed(mResumeRunnable, delayResume);
    }

    @Override
    public void onLifeCycleAppStopped(Activity activity) {

    }

    public boolean enterCamera() {
        return mApplicationLayer.enterCamera();
    }

    public boolean exitCamera() {
        return mApplicationLayer.exitCamera();
    }

    /**
     * Calls guarded only by prepared() fail silently with false, and show no dialog, when
     * GlobalCallback is not ready.
     */
    @Override
    public boolean getDeviceName() {
        return mGlobalCallback.prepared() && mApplicationLayer.getDeviceName();
    }

    @Override
    public boolean setDeviceName(String name) {
        return mGlobalCallback.prepared() && mApplicationLayer.setDeviceName(name);
    }

    /**
     * Same gating as the setters below: false with a dialog when not connected, and false without
     * one when connected but not prepared or when the layer rejects the command.
     */
    @Override
    public boolean setNoticeConfig(List<NoticeStatus> list) {
        if (isConnect()) {
            if (mGlobalCallback.prepared() && mApplicationLayer.setNoticeConfig(list)) {
                return true;
            }
            return false;
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * Sent without a prepared() or connection check, so it can go out while the device is still
     * being set up.
     */
    @Override
    public boolean requestNoticeConfig() {
        return mApplicationLayer.requestNoticeConfig();
    }

    @Override
    public boolean requestAllConfig() {
        return mApplicationLayer.requestAllConfig();
    }

    @Override
    public boolean requestBattery() {
        return mGlobalCallback.prepared() && mApplicationLayer.requestBattery();
    }

    /**
     * User-triggered commands use this pattern: the dialog only explains a missing connection, and
     * a rejected command returns false quietly.
     */
    @Override
    public boolean findDevice() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.findDevice();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setShowConfig(ShowConfig showConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setShowConfig(showConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setFunctionConfig(FunctionConfig functionConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setFunctionConfig(functionConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setHealthyConfig(HealthyConfig healthyConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setHealthyConfig(healthyConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setSedentaryConfig(SedentaryConfig sedentaryConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setSedentaryConfig(sedentaryConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setDrinkWaterConfig(drinkWaterConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setDrinkWaterNewConfig(DrinkWaterNewConfig drinkWaterNewConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setDrinkWaterNewConfig(drinkWaterNewConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setTurnWristLightingConfig(TurnWristLightingConfig turnConfig) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setTurnWristLightingConfig(turnConfig);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * Parameter order is swapped on the way down: the layer receives high first, then low. For
     * example, setDefaultBloodPressure(80, 120) becomes setDefaultBloodPressure(120, 80) on the
     * layer.
     */
    @Override
    public boolean setDefaultBloodPressure(int low, int high) {
        return mApplicationLayer.setDefaultBloodPressure(high, low);
    }

    /**
     * Delegates entirely to SyncDataHelper; this manager adds no gating to it.
     */
    @Override
    public void waitSyncData(long waitTime) {
        mSyncDataHelper.waitSyncData(waitTime);
    }

    @Override
    public boolean setWeather(int mark, int temperature, String tip) {
        return mGlobalCallback.prepared() && mApplicationLayer.setWeather(mark, temperature, tip);
    }

    /**
     * The restart progress dialog appears only once the layer accepts the command. Its completion
     * comes back later as MSG_ON_REP_RESTART_WRISTBAND.
     */
    @Override
    public boolean restartWristband() {
        if (isConnect()) {
            if (mGlobalCallback.prepared() && mApplicationLayer.restartWristband()) {
                showProgressDialog(R.string.device_status_restart_wristband);
                return true;
            }
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean requestDeviceRunMode() {
        return mGlobalCallback.prepared() && mApplicationLayer.requestDeviceRunMode();
    }

    @Override
    public boolean requestDeviceRunData(int mode) {
        return mGlobalCallback.prepared() && mApplicationLayer.requestDeviceRunData(mode);
    }

    @Override
    public boolean requestDeviceRunStatus(RunStatusRequest request) {
        return mGlobalCallback.prepared() && mApplicationLayer.requestDeviceRunStatus(request);
    }

    @Override
    public boolean responseAppRunStatus(RunStatusResponse response) {
        return mGlobalCallback.prepared() && mApplicationLayer.responseAppRunStatus(response);
    }

    /**
     * Notices are dropped, with false, while an ECG stream is open, while GlobalCallback reports
     * busy, or while a data sync runs. No dialog is shown, so a notification forwarder can call
     * this freely.
     */
    @Override
    public boolean sendNotice(NoticeContent noticeContent) {
        return !mEcgBusy && !mGlobalCallback.isBusy() && !mSyncDataHelper.isSyncing() && mGlobalCallback.prepared()
                && mApplicationLayer.sendNotice(noticeContent);
    }

    @Override
    public boolean openHRLiveData() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.openHRLiveData();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * Listeners are told about the close before the command is sent, and even when it is not sent,
     * so the UI can leave live mode regardless of link state. The other close*LiveData methods
     * follow the same order.
     */
    @Override
    public boolean closeHRLiveData() {
        notifyOnCloseHRLiveData();
        return mGlobalCallback.prepared() && mApplicationLayer.closeHRLiveData();
    }

    @Override
    public boolean openOxygenLiveData() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.openOxygenLiveData();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean closeOxygenLiveData() {
        notifyOnCloseOxygenLiveData();
        return mGlobalCallback.prepared() && mApplicationLayer.closeOxygenLiveData();
    }

    @Override
    public boolean openBloodPressureLiveData() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.openBloodPressureLiveData();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean closeBloodPressureLiveData() {
        notifyOnCloseBloodPressureLiveData();
        return mGlobalCallback.prepared() && mApplicationLayer.closeBloodPressureLiveData();
    }

    @Override
    public boolean openRespiratoryRateLiveData() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.openRespiratoryRateLiveData();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean closeRespiratoryRateLiveData() {
        notifyOnCloseRespiratoryRateLiveData();
        return mGlobalCallback.prepared() && mApplicationLayer.closeRespiratoryRateLiveData();
    }

    /**
     * Starts GlobalCallback's 10 s ECG preparation timeout, then after 1 s posts an "ECG opened"
     * status (obj true, arg1 0) as if the device had reported it. That message takes the open
     * branch of MSG_ON_ECG_STATUS_CHANGED only while GlobalCallback is preparing ECG. The Handler
     * here is built on the calling thread's looper, not on mWirstHandler.
     */
    @Override
    public void faceEcgTesting() {
        int timeout = 10 * 1000;
        mGlobalCallback.startPrepareEcgLiveDataTimeOut(timeout);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMessage(WirstHandler.MSG_ON_ECG_STATUS_CHANGED, true, 0, -1);
            }
        }, 1 * 1000);
    }

    /**
     * mEcgBusy is set only when the open command is accepted. While it stays true, sendNotice
     * refuses to send.
     */
    @Override
    public boolean openEcgLiveData() {
        if (isConnect()) {
            boolean success = mGlobalCallback.prepared() && mApplicationLayer.openEcgLiveData();
            if (success) {
                mEcgBusy = true;
            }
            return success;
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    /**
     * Set by openEcgLiveData; cleared by closeEcgLiveData, by connect and disconnect messages, and
     * by a device-reported ECG close during preparation.
     */
    private boolean mEcgBusy = false;

    @Override
    public boolean closeEcgLiveData() {
        return closeEcgLiveData(0);
    }

    /**
     * The mark passed here reaches listeners through notifyOnCloseEcgLiveData. The public
     * closeEcgLiveData() uses 0, and the handler uses 3 or 4 for device-side closes.
     */
    boolean closeEcgLiveData(int mark) {
        mEcgBusy = false;
        notifyOnCloseEcgLiveData(mark);
        return mGlobalCallback.prepared() && mApplicationLayer.closeEcgLiveData();
    }

    /**
     * Every ECG close notification, from the app or from the device, also switches the layer out
     * of direct-receive mode, so raw data returns to normal parsing.
     */
    @Override
    protected void notifyOnCloseEcgLiveData(int mark) {
        super.notifyOnCloseEcgLiveData(mark);
        mApplicationLayer.setDirectReceiveMode(false);
    }

    @Override
    public boolean syncData() {
        return syncData(true);
    }

    /**
     * False only when the link is up but GlobalCallback is not prepared. With no link at all, the
     * request still goes to SyncDataHelper, which decides the result. The "prepare sync" progress
     * dialog appears only when the helper accepts.
     */
    @Override
    public boolean syncData(boolean afterResumed) {
        if (isConnectSingle() && !mGlobalCallback.prepared()) {
            return false;
        }
        boolean result = mSyncDataHelper.syncData(afterResumed);
        if (result) {
            showProgressDialog(R.string.prepare_sync);
        }
        return result;
    }

    @Override
    public boolean syncTime() {
        return mApplicationLayer.syncTime();
    }

    @Override
    public boolean exitSleepMonitor() {
        return mApplicationLayer.exitSleepMonitor();
    }

    /**
     * Bind and login skip the connection and prepared() gates. Any refusal by the layer is
     * reported to the user as "not connected", whatever its cause.
     */
    @Override
    public boolean userBind(int bandStatus) {
        if (!mApplicationLayer.userBind(bandStatus)) {
            showInfoDialog(R.string.device_not_connected);
            return false;
        }
        return true;
    }

    @Override
    public boolean userLogin(int bandStatus) {
        if (!mApplicationLayer.userLogin(bandStatus)) {
            showInfoDialog(R.string.device_not_connected);
            return false;
        }
        return true;
    }

    /**
     * The unbinding progress dialog is shown only after the layer accepts. The reply arrives later
     * through onUserUnBind.
     */
    @Override
    public boolean userUnBind() {
        if (isConnect()) {
            if (mGlobalCallback.prepared() && mApplicationLayer.userUnBind()) {
                showProgressDialog(R.string.unbinding);
                return true;
            }
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setUserInfo(User user) {
        return mApplicationLayer.setUserInfo(user);
    }

    @Override
    public boolean requestDeviceVersion() {
        return mGlobalCallback.prepared() && mApplicationLayer.requestDeviceVersion();
    }

    @Override
    public boolean setPhoneOS() {
        return mApplicationLayer.setPhoneOS();
    }

    @Override
    public boolean requestAlarmList() {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.requestAlarmList();
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean setAlarmList(List<Alarm> list) {
        if (isConnect()) {
            return mGlobalCallback.prepared() && mApplicationLayer.setAlarmList(list);
        } else {
            showInfoDialog(R.string.device_not_connected);
        }
        return false;
    }

    @Override
    public boolean enterOTA() {
        return mGlobalCallback.prepared() && mApplicationLayer.enterOTA();
    }

    @Override
    public boolean setWearWay(boolean isWearLeft) {
        return mApplicationLayer.setWearWay(isWearLeft);
    }

    /**
     * API 24 and later expose a locale list, and its first entry is the preferred one. Older
     * releases use the single deprecated locale field.
     */
    public boolean setLanguage(boolean is24H) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getContext().getResources().getConfiguration().locale;
        }
        return mApplicationLayer.setLanguage(locale, is24H);
    }

    /**
     * -1 is a sentinel meaning "leave unset", so arg1 and arg2 keep the value 0 from
     * obtainMessage. A real value of -1 therefore cannot be sent; it arrives as 0. For example,
     * onRepBattery(80, 2) posts arg1 80 and arg2 2, while onConnect posts both as 0.
     */
    private void sendMessage(int what, Object obj, int arg1, int arg2) {
        if (mWirstHandler != null) {
            Message message = mWirstHandler.obtainMessage(what);
            if (arg1 != -1) {
                message.arg1 = arg1;
            }
            if (arg2 != -1) {
                message.arg2 = arg2;
            }
            if (obj != null) {
                message.obj = obj;
            }
            message.sendToTarget();
        }
    }

    /**
     * Same packing rules as sendMessage, but delivery waits for the given number of milliseconds.
     */
    private void sendMessageDelay(int what, Object obj, int arg1, int arg2, long delay) {
        if (mWirstHandler != null) {
            Message message = mWirstHandler.obtainMessage(what);
            if (arg1 != -1) {
                message.arg1 = arg1;
            }
            if (arg2 != -1) {
                message.arg2 = arg2;
            }
            if (obj != null) {
                message.obj = obj;
            }
            mWirstHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * When the device is not prepared and the logged-in user has a bound device, it reconnects and
     * flags GlobalCallback to sync once connected. A user without a device clears that flag. If
     * the device is already prepared, it only refreshes the weather.
     */
    private Runnable mResumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mGlobalCallback.prepared()) {
                User user = MyApplication.getInstance().getLoginUser();
                if (user != null && user.hasDevice()) {
                    GlobalCallback.SYNC_DATA_AFTER_CONNECT = true;
                    mApplicationLayer.reconnect(user.getDeviceAddress());
                } else {
                    GlobalCallback.SYNC_DATA_AFTER_CONNECT = false;
                }
            } else {
                MyApplication.getInstance().getWeatherManager().requestWeather();
            }
        }
    };

    /**
     * Each layer event is turned into a handler message, so listeners run on the main looper
     * whatever thread the layer calls from. Booleans travel in obj and ints in arg1 and arg2.
     */
    ApplicationLayerCallback mApplicationLayerCallback = new ApplicationLayerCallback() {
        @Override
        public void onConnect() {
            sendMessage(WirstHandler.MSG_ON_CONNECT, null, -1, -1);
        }

        // Only close is forwarded; notifyOnDisconnect is not carried into the message.
        @Override
        public void onDisconnect(boolean close, boolean notifyOnDisconnect) {
            sendMessage(WirstHandler.MSG_ON_DISCONNECT, close, -1, -1);
        }

        @Override
        public void onConnectFailed() {
            sendMessage(WirstHandler.MSG_ON_CONNECT_FAILED, null, -1, -1);
        }

        @Override
        public void onCommandSend(boolean success, int cmd) {
            sendMessage(WirstHandler.MSG_ON_COMMAND_SEND, success, cmd, -1);
        }

        @Override
        public void onNameReceive(String name) {
            sendMessage(WirstHandler.MSG_ON_NAME_RECEIVE, name, -1, -1);
        }

        @Override
        public void onRepNoticeConfig(List<NoticeStatus> list) {
            sendMessage(WirstHandler.MSG_ON_REP_NOTICE_CONFIG, list, -1, -1);
        }

        // A zero reading means "not present in this report", and only non-zero values are posted.
        // Blood pressure goes out as (lp, hp), and it is posted when either value is non-zero. For
        // example, hp 120 and lp 80 become notifyOnResBloodPressureLiveData(80, 120), while hp 120
        // and lp 0 still post (0, 120).
        @Override
        public void onResLiveData(int hr, int oxygen, int hp, int lp, int rate) {
            if (hr != 0) {
                sendMessage(WirstHandler.MSG_ON_RES_HEART_RATE_LIVE_DATA, null, hr, -1);
            }

            if (oxygen != 0) {
                sendMessage(WirstHandler.MSG_ON_RES_OXYGEN_LIVE_DATA, null, oxygen, -1);
            }

            if (hp != 0 || lp != 0) {
                sendMessage(WirstHandler.MSG_ON_RES_BLOOD_PRESSURE_LIVE_DATA, null, lp, hp);
            }

            if (rate != 0) {
                sendMessage(WirstHandler.MSG_ON_RES_RESPIRATORY_RATE_LIVE_DATA, null, rate, -1);
            }
        }

        // Null or empty frames are discarded. While SyncDataHelper is receiving ECG directly,
        // frames go to it at once on the calling thread and skip the handler, keeping them in
        // arrival order with no main-thread hop. Other frames are posted to listeners.
        @Override
        public void onDirectDataReceive(byte[] data) {
            if (data != null && data.length > 0) {
                if (mSyncDataHelper.isEcgDirectReceive()) {
                    mSyncDataHelper.onDirectDataReceive(data);
                } else {
                    sendMessage(WirstHandler.MSG_ON_DIRECT_DATA_RECEIVE, data, -1, -1);
                }
            }
        }

        @Override
        public void onEcgStatusChanged(boolean open, int mark) {
            sendMessage(WirstHandler.MSG_ON_ECG_STATUS_CHANGED, open, mark, -1);
        }

        @Override
        public void onUserBind(boolean success) {
            sendMessage(WirstHandler.MSG_ON_REP_USER_BIND, success, -1, -1);
        }

        @Override
        public void onUserLogin(boolean success) {
            sendMessage(WirstHandler.MSG_ON_REP_USER_LOGIN, success, -1, -1);
        }

        // A successful unbind is reported 500 ms later, while a failed one is reported at once.
        @Override
        public void onUserUnBind(boolean success) {
            if (success) {
                sendMessageDelay(WirstHandler.MSG_ON_REP_UNBIND, true, -1, -1, 500);
            } else {
                sendMessage(WirstHandler.MSG_ON_REP_UNBIND, false, -1, -1);
            }
        }

        @Override
        public void onRepAlarmList(List<Alarm> list) {
            sendMessage(WirstHandler.MSG_ON_REP_ALARM_LIST, list, -1, -1);
        }

        @Override
        public void onEnterOTA(boolean success, int mark) {
            sendMessage(WirstHandler.MSG_ON_ENTER_OTA, success, mark, -1);
        }

        // toString() is called without a null check, so a null version from the layer would throw
        // here before anything is posted.
        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            Log.e(TAG, deviceVersion.toString());
            sendMessage(WirstHandler.MSG_ON_REP_DEVICE_VERSION, deviceVersion, -1, -1);
        }

        // Unlike the version report, a null config or version is tolerated. The message is still
        // posted, and the handler skips the data-type update.
        @Override
        public void onRepAllConfig(DeviceAllConfig deviceAllConfig) {
            if (deviceAllConfig != null && deviceAllConfig.getDeviceVersion() != null) {
                Log.e(TAG, deviceAllConfig.getDeviceVersion().toString());
            }
            sendMessage(WirstHandler.MSG_ON_REP_ALL_CONFIG, deviceAllConfig, -1, -1);
        }

        @Override
        public void onRepBattery(int battery, int mark) {
            sendMessage(WirstHandler.MSG_ON_REP_BATTERY, null, battery, mark);
        }

        @Override
        public void onCameraTakePhoto() {
            sendMessage(WirstHandler.MSG_ON_CAMERA_TAKE_PHOTO, null, -1, -1);
        }

        @Override
        public void onFindPhone() {
            sendMessage(WirstHandler.MSG_ON_FIND_PHONE, null, -1, -1);
        }

        @Override
        public void onHungUpPhone() {
            sendMessage(WirstHandler.MSG_ON_HUNG_UP_PHONE, null, -1, -1);
        }

        @Override
        public void onRepRestartWristband() {
            sendMessage(WirstHandler.MSG_ON_REP_RESTART_WRISTBAND, null, -1, -1);
        }

        @Override
        public void onRepDeviceRunMode(RunModeResponse response) {
            sendMessage(WirstHandler.MSG_ON_REP_DEVICE_RUN_MODE, response, -1, -1);
        }

        @Override
        public void onRepDeviceRunData(RunItemData runItemData) {
            sendMessage(WirstHandler.MSG_ON_REP_DEVICE_RUN_DATA, runItemData, -1, -1);
        }

        @Override
        public void onRepDeviceRunStatus(RunStatusResponse runStatusResponse) {
            sendMessage(WirstHandler.MSG_ON_REP_DEVICE_RUN_STATUS, runStatusResponse, -1, -1);
        }

        @Override
        public void onReqAppRunStatus(RunStatusRequest request) {
            sendMessage(WirstHandler.MSG_ON_REQ_APP_RUN_STATUS, request, -1, -1);
        }
    };

    /**
     * Holds the manager only weakly, so queued or delayed messages do not keep it alive; messages
     * that arrive after it is collected are dropped. The message codes are private to this file.
     */
    private static class WirstHandler extends Handler {
        private WeakReference<WirstManager> reference;
        private static final int MSG_ON_CONNECT = 0;
        private static final int MSG_ON_DISCONNECT = 1;
        private static final int MSG_ON_CONNECT_FAILED = 2;
        private static final int MSG_ON_COMMAND_SEND = 3;

        private static final int MSG_ON_NAME_RECEIVE = 4;
        private static final int MSG_ON_REP_NOTICE_CONFIG = 5;
        private static final int MSG_ON_SYNC_DATA_START = 7;
        private static final int MSG_ON_SYNC_DATA_COUNT = 8;
        private static final int MSG_ON_SYNC_DATA_END = 9;

        private static final int MSG_ON_REP_USER_BIND = 10;
        private static final int MSG_ON_REP_USER_LOGIN = 11;
        private static final int MSG_ON_REP_UNBIND = 12;
        private static final int MSG_ON_REP_ALARM_LIST = 13;
        private static final int MSG_ON_ENTER_OTA = 14;
        private static final int MSG_ON_REP_DEVICE_VERSION = 15;
        private static final int MSG_ON_RES_HEART_RATE_LIVE_DATA = 16;
        private static final int MSG_ON_RES_OXYGEN_LIVE_DATA = 17;
        private static final int MSG_ON_RES_BLOOD_PRESSURE_LIVE_DATA = 18;
        private static final int MSG_ON_RES_RESPIRATORY_RATE_LIVE_DATA = 19;
        private static final int MSG_ON_REP_ALL_CONFIG = 20;
        private static final int MSG_ON_REP_BATTERY = 21;
        private static final int MSG_ON_CAMERA_TAKE_PHOTO = 22;
        private static final int MSG_ON_FIND_PHONE = 23;
        private static final int MSG_ON_HUNG_UP_PHONE = 24;
        private static final int MSG_ON_ECG_STATUS_CHANGED = 25;
        private static final int MSG_ON_DIRECT_DATA_RECEIVE = 26;
        private static final int MSG_ON_REP_DEVICE_RUN_MODE = 27;
        private static final int MSG_ON_REP_DEVICE_RUN_DATA = 28;
        private static final int MSG_ON_REP_DEVICE_RUN_STATUS = 29;
        private static final int MSG_ON_REQ_APP_RUN_STATUS = 30;
        private static final int MSG_ON_REP_RESTART_WRISTBAND = 31;

        public WirstHandler(Looper looper, WirstManager wirstManager) {
            super(looper);
            reference = new WeakReference<>(wirstManager);
        }

        @Override
        public void handleMessage(Message msg) {
            final WirstManager wirstManager = reference.get();
            if (wirstManager == null) return;

            switch (msg.what) {
                // Any new connection or disconnection clears the ECG busy flag, so notices are not
                // blocked by a stream the link no longer carries.
                case MSG_ON_CONNECT:
                    wirstManager.mEcgBusy = false;
                    wirstManager.notifyOnConnect();
                    // connect success.
                    break;
                case MSG_ON_DISCONNECT:
                    wirstManager.mEcgBusy = false;
                    wirstManager.notifyOnDisconnect((Boolean) msg.obj);
                    // disconnect.
                    break;
                case MSG_ON_CONNECT_FAILED:
                    wirstManager.notifyOnConnectFailed();
                    break;
                case MSG_ON_COMMAND_SEND:
                    wirstManager.notifyOnCommandSend((Boolean) msg.obj, msg.arg1);
                    break;
                case MSG_ON_NAME_RECEIVE:
                    wirstManager.notifyOnNameReceive((String) msg.obj);
                    break;
                case MSG_ON_REP_NOTICE_CONFIG:
                    wirstManager.notifyOnRepNoticeConfig((List<NoticeStatus>) msg.obj);
                    break;
                case MSG_ON_SYNC_DATA_START:
                    wirstManager.notifyOnSyncDataStart(msg.arg1);
                    break;
                case MSG_ON_SYNC_DATA_COUNT:
                    wirstManager.notifyOnSyncDataCount(msg.arg1);
                    break;
                // arg1 encodes the timeout flag as 1 or 0, as set by mSyncCallback.onSyncDataEnd.
                case MSG_ON_SYNC_DATA_END:
                    wirstManager.notifyOnSyncDataEnd((Boolean) msg.obj, msg.arg1 == 1);
                    break;
                case MSG_ON_REP_USER_BIND:
                    wirstManager.notifyOnUserBind((Boolean) msg.obj);
                    break;
                case MSG_ON_REP_USER_LOGIN:
                    wirstManager.notifyOnUserLogin((Boolean) msg.obj);
                    break;
                case MSG_ON_REP_UNBIND:
                    wirstManager.notifyOnUserUnBind((Boolean) msg.obj);
                    break;
                case MSG_ON_REP_ALARM_LIST:
                    wirstManager.notifyOnRepAlarmList((List<Alarm>) msg.obj);
                    break;
                case MSG_ON_ENTER_OTA:
                    wirstManager.notifyOnEnterOTA((Boolean) msg.obj, msg.arg1);
                    break;
                case MSG_ON_REP_DEVICE_VERSION:
                    wirstManager.notifyOnRepDeviceVersion((DeviceVersion) msg.obj);
                    break;
                case MSG_ON_RES_HEART_RATE_LIVE_DATA:
                    wirstManager.notifyOnResHeartRateLiveData(msg.arg1);
                    break;
                case MSG_ON_RES_OXYGEN_LIVE_DATA:
                    wirstManager.notifyOnResOxygenLiveData(msg.arg1);
                    break;
                case MSG_ON_RES_BLOOD_PRESSURE_LIVE_DATA:
                    wirstManager.notifyOnResBloodPressureLiveData(msg.arg1, msg.arg2);
                    break;
                case MSG_ON_RES_RESPIRATORY_RATE_LIVE_DATA:
                    wirstManager.notifyOnResRespiratoryRateLiveData(msg.arg1);
                    break;
                // SyncDataHelper learns which data types to sync from the device version before
                // listeners are notified. Listeners that start a sync in response therefore see
                // the updated types.
                case MSG_ON_REP_ALL_CONFIG:
                    DeviceAllConfig deviceAllConfig = (DeviceAllConfig) msg.obj;
                    if (deviceAllConfig != null) {
                        wirstManager.mSyncDataHelper.setDataTypes(deviceAllConfig.getDeviceVersion());
                    }
                    wirstManager.notifyOnRepAllConfig((DeviceAllConfig) msg.obj);
                    break;
                case MSG_ON_REP_BATTERY:
                    wirstManager.notifyOnRepBattery(msg.arg1, msg.arg2);
                    break;
                // The wristband's shutter button is re-broadcast locally for the camera screen,
                // which pairs with the enter and exit broadcasts handled by mCameraReceiver.
                case MSG_ON_CAMERA_TAKE_PHOTO:
                    Intent intent = new Intent("cn.lorrovel.camera.take_photo");
                    LocalBroadcastManager.getInstance(wirstManager.getContext()).sendBroadcast(intent);
                    break;
                // The phone-side alert runs first, then the device gets an acknowledgement.
                case MSG_ON_FIND_PHONE:
                    MyApplication.getInstance().getFindPhoneManager().execute();
                    wirstManager.mApplicationLayer.repFindPhone();
                    break;
                case MSG_ON_HUNG_UP_PHONE:
                    SmsPhoneReceiver.endCall();
                    break;
                // Ignored unless GlobalCallback is in its ECG preparation phase. Open enables
                // direct-receive mode and starts the stream for listeners. Close clears mEcgBusy
                // and reports mark 3 when arg1 is 0 and mark 4 otherwise; through the override
                // above, that also turns off direct-receive mode.
                case MSG_ON_ECG_STATUS_CHANGED:
                    boolean open = (boolean) msg.obj;
                    if (wirstManager.mGlobalCallback.isPrepareingEcg()) {
                        if (open) {
                            wirstManager.mApplicationLayer.setDirectReceiveMode(true);
                            wirstManager.notifyOnStartEcgLiveData();
                        } else {
                            wirstManager.mEcgBusy = false;
                            if (msg.arg1 == 0) {
                                wirstManager.notifyOnCloseEcgLiveData(3);
                            } else {
                                wirstManager.notifyOnCloseEcgLiveData(4);
                            }
                        }
                    }
                    break;
                case MSG_ON_DIRECT_DATA_RECEIVE:
                    wirstManager.notifyOnDirectDataReceive((byte[]) msg.obj);
                    break;
                case MSG_ON_REP_DEVICE_RUN_MODE:
                    wirstManager.notifyOnRepDeviceRunMode((RunModeResponse) msg.obj);
                    break;
                case MSG_ON_REP_DEVICE_RUN_DATA:
                    wirstManager.notifyOnRepDeviceRunData((RunItemData) msg.obj);
                    break;
                case MSG_ON_REP_DEVICE_RUN_STATUS:
                    wirstManager.notifyOnRepDeviceRunStatus((RunStatusResponse) msg.obj);
                    break;
                case MSG_ON_REQ_APP_RUN_STATUS:
                    wirstManager.notifyOnReqAppRunStatus((RunStatusRequest) msg.obj);
                    break;
                case MSG_ON_REP_RESTART_WRISTBAND:
                    wirstManager.notifyOnRepRestartWristband();
                    break;
            }
        }
    }

    /**
     * Bridges SyncDataHelper progress into the same handler, so sync start, count and end reach
     * listeners on the main thread in posting order.
     */
    SyncDataHelper.SyncCallback mSyncCallback = new SyncDataHelper.SyncCallback() {
        @Override
        public void onSyncDataStart(int count) {
            sendMessage(WirstHandler.MSG_ON_SYNC_DATA_START, null, count, -1);
        }

        // The timeout flag has no object slot left, so it travels as arg1, 1 for true and 0 for
        // false.
        @Override
        public void onSyncDataEnd(boolean success, boolean timeout) {
            sendMessage(WirstHandler.MSG_ON_SYNC_DATA_END, success, timeout ? 1 : 0, -1);
        }

        @Override
        public void onSyncDataCount(int count) {
            sendMessage(WirstHandler.MSG_ON_SYNC_DATA_COUNT, null, count, -1);
        }
    };
}

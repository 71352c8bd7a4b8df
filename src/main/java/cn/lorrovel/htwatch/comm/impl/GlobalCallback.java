/*
 * Reacts to device link events for a WirstManager. On connect it sends a bind or login command,
 * and once the device confirms, a background thread pushes user info, wear side, notice, blood
 * pressure, function, language and time settings to the device one step at a time. Each step sends
 * a command, then waits on mSettingLock until onCommandSend or onRepAllConfig reports the matching
 * state through notifySettingState, or until 2500 ms pass. mSettingState is the shared progress
 * marker that prepared() and logined() read, and onConnect and onDisconnect reset it to
 * STATE_NONE, which ends a running sequence. A main-looper Handler holds one delayed message per
 * running live-data stream, unbind or restart request; the matching reply cancels it, and if the
 * message fires first the stream is closed or a timeout is reported.
 */
package cn.lorrovel.htwatch.comm.impl;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.DebugFloatView;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.notice.ShutdownReceiver;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.activity.PairActivity;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalCallback extends SuperDeviceCallback {

    /**
     * Ordered steps of the settings sequence. prepared() and logined() compare with >=, so a new
     * step must keep its place in this order: every step state is at least STATE_LOGINED and below
     * STATE_PREPARED.
     */
    private static final int STATE_NONE                     = 0;
    private static final int STATE_LOGINED                  = 1;
    private static final int STATE_SET_USER_INFO            = 2;
    private static final int STATE_SET_WEAR_WAY             = 3;
    private static final int STATE_REQ_ALL_CONFIG           = 4;
    private static final int STATE_REP_ALL_CONFIG           = 5;
    private static final int STATE_SET_NOTICE_CONFIG        = 6;
    private static final int STATE_SET_DEFAULT_BLOOD_PRESSURE = 7;
    private static final int STATE_SET_FUNCTION_CONFIG      = 8;
    private static final int STATE_SET_LANGUAGE             = 9;
    private static final int STATE_SYNC_TIME                = 10;
    private static final int STATE_PREPARED                 = 11;

    /**
     * What-codes for mHandler. Each marks one running timeout, and hasMessages on a code is used
     * as the test for whether that operation is still waiting.
     */
    private static final int MSG_HR_LIVE_DATA_TIME_OUT             = 1;
    private static final int MSG_UNBIND_TIME_OUT                   = 2;
    private static final int MSG_OXYGEN_LIVE_DATA_TIME_OUT         = 3;
    private static final int MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT = 4;
    private static final int MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT = 5;
    private static final int MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT    = 6;
    private static final int MSG_ECG_LIVE_DATA_TIME_OUT            = 7;
    private static final int MSG_RESTART_WRISTBAND_TIME_OUT        = 8;



    /**
     * Public one-shot flags. SHOW_SYNC_CONFIG is read and cleared when a bind or login succeeds,
     * and makes the sync-config progress dialog show. SYNC_DATA_AFTER_CONNECT is cleared when the
     * sequence ends, and makes it start a data sync instead of just dismissing the dialog.
     */
    public static boolean SHOW_SYNC_CONFIG = false;
    public static boolean SYNC_DATA_AFTER_CONNECT = false;

    /**
     * Function config taken from the last all-config reply. It is nulled before each request, so
     * the function step only writes back a config received on this connection.
     */
    private FunctionConfig mCacheFunctionConfig;
    /**
     * Language flags from the all-config reply's device version. They are reset before each
     * request, so the language step runs only when the device reported support on this connection.
     */
    private boolean mSetLanguage;
    private boolean mSetLanguageSupportJa;
    /**
     * Guarded by mSettingLock. It is written by the settings thread and reset to STATE_NONE by
     * onConnect and onDisconnect.
     */
    private int mSettingState = STATE_NONE;
    /**
     * Result of the step being waited on. It is set from the send call, cleared at the start of
     * each wait, and set again only by a matching notifySettingState.
     */
    private boolean mSettingStepSuccess = false;
    // The settings sequence that is current; a link reset seen in one of its waits clears it.
    private Thread mSettingThread;
    /**
     * Monitor for the settings thread's waits and for every read or write of mSettingState.
     */
    private final Object mSettingLock = new Object();
    private WirstManager mManager;

    /**
     * Copied from the device version in uploadHardDeviceVersion; when true, the disconnect warning
     * plays no sound.
     */
    private boolean mFlagNeckHeadset;
    /**
     * Runs on the main looper, so timeout actions run on the UI thread whatever thread scheduled
     * them. A timeout message that fires either closes its live-data stream or reports the unbind
     * or restart as failed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_HR_LIVE_DATA_TIME_OUT:
                    mManager.closeHRLiveData();
                    break;
                case MSG_UNBIND_TIME_OUT:
                    // The message has already left the queue when it is handled, so onUserUnBind
                    // sees no pending timeout and shows the time-out text.
                    onUserUnBind(false);
                    break;
                case MSG_OXYGEN_LIVE_DATA_TIME_OUT:
                    mManager.closeOxygenLiveData();
                    break;
                case MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT:
                    mManager.closeBloodPressureLiveData();
                    break;
                case MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT:
                    mManager.closeRespiratoryRateLiveData();
                    break;
                case MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT:
                    // The prepare stage closes with 2 and the running stream with 1.
                    mManager.closeEcgLiveData(2);
                    break;
                case MSG_ECG_LIVE_DATA_TIME_OUT:
                    mManager.closeEcgLiveData(1);
                    break;
                case MSG_RESTART_WRISTBAND_TIME_OUT:
                    onRepRestartWristband();
                    break;
            }
        }
    };


    GlobalCallback(WirstManager manager) {
        mManager = manager;
    }

    /**
     * The settings thread keeps mSettingLock except while inside wait(). A call here can therefore
     * block until that thread has sent its current command and started waiting.
     */
    boolean prepared(){
        synchronized (mSettingLock){
            return mSettingState >= STATE_PREPARED;
        }
    }

    /**
     * STATE_LOGINED is set as soon as the settings thread starts, before any setting is confirmed.
     * This stays true from then until the next connect or disconnect.
     */
    boolean logined(){
        synchronized (mSettingLock){
            return mSettingState >= STATE_LOGINED;
        }
    }

    /**
     * Runs after the delay set in startDisconnectWarm. The dialog needs only the app in the
     * foreground. The sound also needs Utils.is_ko to be false, no neck headset, the notice entry
     * for that key to be open, and the time of day inside the window.
     */
    private Runnable mDisconnectWarmRunnable = new Runnable() {
        @Override
        public void run() {
            if(AppLifeCycle.isForeground()) {
                mManager.showFailedDialog(R.string.device_disconnected);
            }

            if(Utils.is_ko(mManager.getContext())){

            } else {
                if (mFlagNeckHeadset) {
                    return;
                }
                if(!NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone_waring")){
                    return;
                }
                //上午8点-晚上9点半 播放声音
                Calendar calendar = new GregorianCalendar();
                // Minutes since midnight, and both ends are silent. For example, 08:00 gives 480
                // and 21:30 gives 1290, while 08:01 (481) and 21:29 (1289) play.
                int currentTime = calendar.get(Calendar.HOUR_OF_DAY) *60 + calendar.get(Calendar.MINUTE);
                if(currentTime <= 8*60 || currentTime >=21*60 + 30){
                    return;
                }
                //播放声音
                MyApplication.getInstance().getSoundPoolManager().playWarm();
            }
        }
    };

    private void startDisconnectWarm(){
        //播放声音
        int warmDelay = DataSp.getInstance().getDisconnectWarnDelay();
        // Delay in seconds from DataSp; a value below 0 or above 100 becomes 0. For example, 150
        // warns at once, while 30 warns after 30000 ms.
        if(warmDelay < 0 || warmDelay >100){
            warmDelay = 0;
        }
        mHandler.postDelayed(mDisconnectWarmRunnable, warmDelay * 1000L);
    }
    /**
     * Removes every pending warning run and stops a sound already playing. onConnect calls it, so
     * a reconnect within the delay cancels the warning.
     */
    private void stopDisconnectWarm(){
        mHandler.removeCallbacks(mDisconnectWarmRunnable);
        MyApplication.getInstance().getSoundPoolManager().stopWarm();
    }

    /**
     * The caller must hold mSettingLock, or wait() throws IllegalMonitorStateException. The state
     * is set first so notifySettingState can match it. wait() releases the lock, so callbacks can
     * get in and notify. If nothing arrives within 2500 ms, mSettingStepSuccess stays false.
     * Once a link reset has ended this sequence, it returns at once and sets nothing.
     */
    private void waitSettingState(int settingState){
        if(mSettingThread != Thread.currentThread()){
            return;
        }
        mSettingState = settingState;
        mSettingStepSuccess = false;

        try {
            mSettingLock.wait(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A state changed during the wait means a reset or a newer sequence, since
        // notifySettingState never changes it. The sequence is then ended for this thread.
        if(mSettingState != settingState && mSettingThread == Thread.currentThread()){
            mSettingThread = null;
        }
    }
    /**
     * Handles the outcome of a bind or login. On success it starts the settings thread. On failure
     * it picks one failure dialog (bind failed, rebind needed, or login failed while the scan page
     * is open) and closes the link. Only when no dialog was shown does it call
     * onLifeCycleAppStarted(null). mayNeedRebind matters only for logins, since the bind case is
     * checked first.
     */
    private void userBindOrLoginResult(final boolean bind, final boolean success, boolean mayNeedRebind) {
        if (success) {
            if (bind) {
                DataSp.getInstance().transformTodayTotalDataHistory();
            }

            // Captured before clearing, so the flag is consumed once but still steers the
            // broadcast at the end of this sequence.
            final boolean showSyncConfig = SHOW_SYNC_CONFIG;
            if(showSyncConfig){
                SHOW_SYNC_CONFIG = false;
                mManager.showProgressDialog(R.string.sync_config);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The whole sequence holds the lock, and each waitSettingState releases it
                    // only inside wait(), where callbacks can report. Recording this thread as
                    // mSettingThread makes any older sequence still waiting return at once from
                    // its waits and skip STATE_PREPARED.
                    synchronized (mSettingLock){
                        mSettingThread = Thread.currentThread();
                        mSettingState = STATE_LOGINED;

                        final User curUser = MyApplication.getInstance().getLoginUser();
                        boolean surgery = false;

                        //设置用户信息
                        mSettingStepSuccess = mManager.setUserInfo(curUser);
                        // Every step follows this pattern: the send result is stored, and only a
                        // sent command is waited for. A failed or timed-out step does not stop the
                        // later steps.
                        if(mSettingStepSuccess){
                            waitSettingState(STATE_SET_USER_INFO);
                        }

                        // A non-zero getWearLeftHand makes surgery true, so setWearWay receives
                        // false; with no user it receives true.
                        surgery = curUser !=null && curUser.getWearLeftHand() != 0;

                        mSettingStepSuccess = mManager.setWearWay(!surgery);
                        if(mSettingStepSuccess){
                            waitSettingState(STATE_SET_WEAR_WAY);
                        }

                        //同步配置
                        mSetLanguage = false;
                        // Cleared here because onRepAllConfig fills these during the wait below.
                        // If no reply comes, the language and function steps are skipped.
                        mSetLanguageSupportJa = false;
                        mCacheFunctionConfig = null;
                        mSettingStepSuccess = mManager.requestAllConfig();
                        if(mSettingStepSuccess){
                            // The reply wait runs only when the request command was sent and
                            // acknowledged; onRepAllConfig then reports STATE_REP_ALL_CONFIG.
                            waitSettingState(STATE_REQ_ALL_CONFIG);
                            if(mSettingStepSuccess){
                                waitSettingState(STATE_REP_ALL_CONFIG);
                            }
                        }

                        List<NoticeStatus> noticeStatuses = NoticeStatusDao.getInstance().getAll();
                        // With no stored notice statuses (null or empty), the notice step is
                        // skipped.
                        if(noticeStatuses != null && noticeStatuses.size() > 0) {
                            mSettingStepSuccess = mManager.mApplicationLayer.setNoticeConfig(noticeStatuses);
                            if(mSettingStepSuccess){
                                waitSettingState(STATE_SET_NOTICE_CONFIG);
                            }
                        }
                        if(curUser !=null && curUser.isFlagBloodPressure()) {
                            int systolic = 0;
                            int diastolic = 0;
                            // Stored values are sent only when the user has the privacy tag flag
                            // and a non-zero tag; otherwise 0 and 0 are sent. The call takes
                            // diastolic first.
                            if(curUser.isFlagPrivacyTag() && curUser.getPrivacyTag() != 0) {
                                systolic = curUser.getSystolicNum();
                                diastolic = curUser.getDiastolicNum();
                            }
                            mSettingStepSuccess = mManager.setDefaultBloodPressure(diastolic, systolic);
                            if (mSettingStepSuccess) {
                                waitSettingState(STATE_SET_DEFAULT_BLOOD_PRESSURE);
                            }
                        }

                        if(mCacheFunctionConfig != null){
                            // fixFlowUserSetting is applied to the device's own config before that
                            // config is written back.
                            mCacheFunctionConfig.fixFlowUserSetting();
                            mSettingStepSuccess = mManager.mApplicationLayer.setFunctionConfig(mCacheFunctionConfig);
                            if(mSettingStepSuccess){
                                waitSettingState(STATE_SET_FUNCTION_CONFIG);
                            }
                        }

                        //只有配置返回语言标志的设备才能同步语言
                        if(mSetLanguage) {
                            mSettingStepSuccess = mManager.setLanguage(mSetLanguageSupportJa);
                            if (mSettingStepSuccess) {
                                waitSettingState(STATE_SET_LANGUAGE);
                            }
                        }

                        mSettingStepSuccess = mManager.syncTime();
                        if(mSettingStepSuccess){
                            waitSettingState(STATE_SYNC_TIME);
                        }

                        // Unless a link reset ended this sequence, it is set with no wait so
                        // that prepared() becomes true once the lock is released at the end of
                        // this block.
                        if(mSettingThread != Thread.currentThread()){
                            return;
                        }
                        mSettingState = STATE_PREPARED;

                        // The same status broadcast carries 7 on the failure path.
                        DebugFloatView.broadcastBleStatus(8);
                        // Posted so the dialog and broadcast work runs on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(showSyncConfig){
                                    // The blood pressure check broadcast goes out only in a
                                    // sequence that showed the sync-config dialog. It also
                                    // requires the user to have both the blood pressure and
                                    // privacy tag flags.
                                    if(curUser !=null && curUser.isFlagBloodPressure() && curUser.isFlagPrivacyTag()) {
                                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent(MainActivity.ACTION_CHECK_BP));
                                    }
                                }

                                // SYNC_DATA_AFTER_CONNECT is consumed here. When it is set, data
                                // sync takes over the open dialog; otherwise weather is requested
                                // and the dialog is dismissed.
                                if(!SYNC_DATA_AFTER_CONNECT){
                                    MyApplication.getInstance().getWeatherManager().requestWeather();
                                    mManager.dismissDialog();
                                }else {
                                    SYNC_DATA_AFTER_CONNECT = false;
                                    mManager.syncData(false);
                                }
                            }
                        });
                    }
                }
            }).start();


        } else {
            DebugFloatView.broadcastBleStatus(7);
            boolean dismissDialog = true;
            if (bind) {
                dismissDialog = false;
                mManager.showFailedDialog(R.string.bind_device_failed);
            } else if (mayNeedRebind) {
                dismissDialog = false;
                mManager.showFailedDialog(R.string.login_device_failed_need_rebind);
            } else if(PairActivity.sInScanPage){
                dismissDialog = false;
                mManager.showFailedDialog(R.string.login_device_failed);
            }
            mManager.close();
            if(dismissDialog) {
                mManager.onLifeCycleAppStarted(null);
            }
        }
    }

    /**
     * An unbind reply must come within 10000 ms, or handleMessage reports onUserUnBind(false).
     */
    private void startUnBindTimeOut(){
        Message msg = mHandler.obtainMessage(MSG_UNBIND_TIME_OUT);
        int timeout = 10000;
        mHandler.sendMessageDelayed(msg,timeout);
    }
    private void stopUnBindTimeOut(){
        mHandler.removeMessages(MSG_UNBIND_TIME_OUT);
    }

    /**
     * A restart reply is expected within 4000 ms; onRepRestartWristband tells the two outcomes
     * apart by whether this message is still pending.
     */
    private void startRestartWristbandTimeOut() {
        Message msg = mHandler.obtainMessage(MSG_RESTART_WRISTBAND_TIME_OUT);
        int timeout = 4000;
        mHandler.sendMessageDelayed(msg, timeout);
    }
    private void stopRestartWristbandTimeOut() {
        mHandler.removeMessages(MSG_RESTART_WRISTBAND_TIME_OUT);
    }

    /**
     * Public so other code can start the heart rate timeout with its own length in ms;
     * onCommandSend uses 120000 ms (2 minutes). Starting it again adds another message, and the
     * stop method removes every message with this code.
     */
    public void startHRLiveDataTimeOut(int timeout){
        Message msg = mHandler.obtainMessage(MSG_HR_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(msg,timeout);
    }
    private void stopHRLiveDataTimeOut(){
        mHandler.removeMessages(MSG_HR_LIVE_DATA_TIME_OUT);
    }

    public void startOxygenLiveDataTimeOut(int timeout){
        Message msg = mHandler.obtainMessage(MSG_OXYGEN_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(msg,timeout);
    }
    private void stopOxygenLiveDataTimeOut(){
        mHandler.removeMessages(MSG_OXYGEN_LIVE_DATA_TIME_OUT);
    }

    public void startBloodPressureLiveDataTimeOut(int timeout){
        Message msg = mHandler.obtainMessage(MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(msg,timeout);
    }
    private void stopBloodPressureLiveDataTimeOut(){
        mHandler.removeMessages(MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT);
    }

    public void startRespiratoryRateLiveDataTimeOut(int timeout){
        Message msg = mHandler.obtainMessage(MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(msg,timeout);
    }
    private void stopRespiratoryRateLiveDataTimeOut(){
        mHandler.removeMessages(MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT);
    }

    public void startPrepareEcgLiveDataTimeOut(int timeout) {
        Message msg = mHandler.obtainMessage(MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(msg, timeout);
    }
    private void stopPrepareEcgLiveDataTimeOut() {
        mHandler.removeMessages(MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT);
    }

    private void startEcgLiveDataTimeOut(int timeout) {
        Message msg = mHandler.obtainMessage(MSG_ECG_LIVE_DATA_TIME_OUT);
        mHandler.sendMessageDelayed(msg, timeout);
    }
    private void stopEcgLiveDataTimeOut() {
        mHandler.removeMessages(MSG_ECG_LIVE_DATA_TIME_OUT);
    }


    /**
     * Needs a non-null version, and debug option 4 records the version text first. The rest needs
     * a valid logged-in user: the capability flags are copied onto the user, the neck headset flag
     * is cached, and the user is saved. It then posts guestId, hardware info and, when known, the
     * connect address in a one-shot request whose response is ignored. A guestId of
     * Integer.MAX_VALUE skips the upload.
     */
    private void uploadHardDeviceVersion(DeviceVersion version) {
        if (version == null) {
            return;
        }
        if(DebugSp.getInstance().getOption(4)){
            DebugSp.getInstance().setLocalVersionInfo(version.toString());
        }
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null || !user.isValid()) {
            return;
        }
        user.setHardwareInfo(version.getRawVersion());
        user.setFlagUV(version.isFlagUV());
        user.setFlagHR(version.isFlagHR());
        user.setFlagWeather(version.isFlagWeather());
        user.setFlagOxygen(version.isFlagOxygen());
        user.setFlagBloodPressure(version.isFlagBloodPressure());
        user.setFlagRespiratoryRate(version.isFlagRespiratoryRate());
        user.setFlagStrengthenTest(version.isFlagStrengthenTest());
        user.setFlagSleepMonitor(version.isFlagSleepMonitor());
        user.setFlagEcg(version.isFlagEcg());
        user.setFlagNewDrinkWater(version.isFlagNewDrinkWater());
        user.setFlagTemperature(version.isFlagTemperature());
        user.setPageShow(version.getPageShow());
        user.setFlagRun(version.isFlagRun());
        user.setFlagWeChatSport(version.isFlagWeChatSport());
        user.setFlagViber(version.isFlagViber());
        user.setFlagNeckHeadset(version.isFlagNeckHeadset());
        user.setFlagHidePageConfig(version.isFlagHidePageConfig());
        user.setFlagPrivacyTag(version.isFlagPrivacyTag());
        mFlagNeckHeadset = user.isFlagNeckHeadset();
        UserDao.getInstance().createOrUpdateUser(user);

        if (user.getGuestId() != Integer.MAX_VALUE) {
            Map<String, String> params = new HashMap<>();
            params.put("guestId", String.valueOf(user.getGuestId()));
            params.put("hardwareInfo", user.getHardwareInfo());

            String macAddress = mManager.mApplicationLayer.getConnectAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                params.put("macAddress", macAddress);
            }

            FvGenericObjectRequest<Void> request = new FvGenericObjectRequest<>("https://dl.watchvendor.example:8380/open/bindHardwareVersionNew.action", null, new FvGenericObjectRequest.FvListener<Void>() {
                @Override
                public void onResponse(GenericObjectResult<Void> result) {
                }
            }, Void.class, params);
            FastVolley.getInstance().oneShotRequest(request);
        }
    }



    /**
     * Any earlier state, including a waiting sequence, is reset first. With no logged-in user, the
     * bind-failed path runs at once; a user with no device address is bound, and any other user is
     * logged in. A failed send is reported as a bind or login failure; otherwise the outcome
     * arrives through onUserBind or onUserLogin.
     */
    @Override
    public void onConnect() {
        synchronized (mSettingLock){
            mSettingState = STATE_NONE;
        }

        //停止声音提醒
        stopDisconnectWarm();
        User curUser = MyApplication.getInstance().getLoginUser();
        if (curUser == null) {
            //当前未绑定设备，需要连接并且绑定；
            userBindOrLoginResult(true, false, false);
            return;
        } else if(TextUtils.isEmpty(curUser.getDeviceAddress())){
            if(!mManager.userBind(curUser.getGuestId())) {
                userBindOrLoginResult(true, false, false);
                return;
            }
        } else {
            //登录
            if(!mManager.userLogin(curUser.getGuestId())) {
                userBindOrLoginResult(false, false, false);
                return;
            }
        }
        //登录中
    }

    @Override
    public void onDisconnect(boolean active) {
        // Read before the reset, so only a link that had reached the settings sequence counts. A
        // warning is scheduled only when active is false, the link had logged in, and neither
        // airplane mode nor ShutdownReceiver.SHUTDOWN holds.
        boolean wasLoggedIn = false;
        synchronized (mSettingLock){
            if(mSettingState >= STATE_LOGINED){
                wasLoggedIn = true;
            }
            mSettingState = STATE_NONE;
        }
        if(!active && wasLoggedIn) {
            boolean isFlightMode = Utils.getAirplaneMode(MyApplication.getInstance());
            Log.e("Rennelio","mShutDown:"+ ShutdownReceiver.SHUTDOWN);
            if(isFlightMode || ShutdownReceiver.SHUTDOWN){
                //飞行模式或关机时不提醒
            } else {
                startDisconnectWarm();
            }
        }
    }

    /**
     * Wakes the settings thread only when it is waiting on exactly targetState. Any other report
     * is dropped, such as one for a step that already timed out or one that arrives before its
     * wait starts.
     */
    private void notifySettingState(int targetState, boolean success){
        synchronized (mSettingLock){
            if(mSettingState == targetState){
                mSettingStepSuccess = success;
                mSettingLock.notifyAll();
            }
        }
    }

    /**
     * Codes 2 and 3 are the bind and login sends (2 gives bind true), and their failures are
     * reported only on isConnectSingle and in the foreground. Codes 9, 11, 12, 13, 18, 22, 24 and
     * 26 report a settings step. For any other code, a failed send shows a dialog when connected
     * and in the foreground, and a sent one starts its timeout.
     */
    @Override
    public void onCommandSend(boolean success, int command) {
        switch (command) {
            case 2:
            case 3:
                //绑定或登录指令发送失败
                if (!success && mManager.isConnectSingle() && AppLifeCycle.isForeground()) {
                    userBindOrLoginResult(command == 2, false, false);
                }
                break;
            case 11:
                notifySettingState(STATE_SYNC_TIME, success);
                break;
            case 9:
                notifySettingState(STATE_SET_USER_INFO, success);
                break;
            case 12:
                notifySettingState(STATE_SET_WEAR_WAY, success);
                break;
            case 13:
                notifySettingState(STATE_REQ_ALL_CONFIG, success);
                break;
            case 22:
                notifySettingState(STATE_SET_DEFAULT_BLOOD_PRESSURE, success);
                break;
            case 24:
                notifySettingState(STATE_SET_NOTICE_CONFIG, success);
                break;
            case 18:
                notifySettingState(STATE_SET_FUNCTION_CONFIG, success);
                break;
            case 26:
                notifySettingState(STATE_SET_LANGUAGE, success);
                break;
            default:
                if (!success) {
                    if (mManager.isConnect() && AppLifeCycle.isForeground()) {
                        if(command == 4){
                            mManager.showFailedDialog(R.string.unbind_failed);
                        }else if(command == 5){
                            mManager.showFailedDialog(R.string.refresh_clock_failed);
                        }else {
                            mManager.showFailedDialog(R.string.command_send_failed);
                        }
                    }
                } else {
                    // Live streams (1, 14, 15, 16) get 120000 ms, ECG preparation 10000 ms, unbind
                    // 10000 ms and restart 4000 ms.
                    if (command == 1) {
                        startHRLiveDataTimeOut(1000*60*2);
                    } else if(command == 14){
                        startOxygenLiveDataTimeOut(1000*60*2);
                    } else if(command == 15){
                        startBloodPressureLiveDataTimeOut(1000*60*2);
                    } else if(command == 16){
                        startRespiratoryRateLiveDataTimeOut(1000*60*2);
                    } else if (command == 25) {
                        startPrepareEcgLiveDataTimeOut(10*1000);
                    } else if (command == 4) {
                        startUnBindTimeOut();
                    } else if (command == 33) {
                        startRestartWristbandTimeOut();
                    }
                }
                break;
        }
    }

    /**
     * No action is taken on these events.
     */
    @Override
    public void onNameReceive(String deviceName) {

    }

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onEnterOTA(boolean success, int mode) {

    }

    @Override
    public void onRepAlarmList(List<Alarm> list) {

    }

    /**
     * Stores the device's notice statuses; no settings step waits on this reply.
     */
    @Override
    public void onRepNoticeConfig(List<NoticeStatus> values) {
        NoticeStatusDao.getInstance().createOrUpdate(values);

    }

    /**
     * Fills the language flags and function config that the settings thread reads. The try keeps a
     * failure there from stopping the rest, for example a missing function config, which leaves
     * mCacheFunctionConfig null so the function step is skipped. Configs are saved under the
     * logged-in user's guestId, with the two optional ones only when present. STATE_REP_ALL_CONFIG
     * is reported done even for a null config, so the waiting thread is released without its 2500
     * ms timeout.
     */
    @Override
    public void onRepAllConfig(DeviceAllConfig config) {
        if(config != null){
            try {
                if (config.getDeviceVersion() != null) {
                    mSetLanguage = config.getDeviceVersion().isFlagLanguage();
                    mSetLanguageSupportJa = config.getDeviceVersion().isFlagLanguageJa();
                }
                mCacheFunctionConfig = new FunctionConfig(config.getFunctionConfig().getValues());
            } catch (Exception e){
                e.printStackTrace();
            }
            NoticeStatusDao.getInstance().createOrUpdate(config.getNoticeStatuses());
            //上传版本号等信息到服务器
            uploadHardDeviceVersion(config.getDeviceVersion());
            if(DebugSp.getInstance().getOption(4)){
                DebugSp.getInstance().setUIVersionInfo(config.getUiVersion());
            }
            //保存设备配置项
            User user = MyApplication.getInstance().getLoginUser();
            if (user != null) {
                int guestId = user.getGuestId();
                DeviceConfigDao deviceConfigDao = DeviceConfigDao.getInstance();
                deviceConfigDao.saveShowConfig(guestId, config.getShowConfig());
                deviceConfigDao.saveFunctionConfig(guestId, config.getFunctionConfig());
                deviceConfigDao.saveBloodPressureConfig(guestId, config.getBloodPressureConfig());
                deviceConfigDao.saveDrinkWaterConfig(guestId, config.getDrinkWaterConfig());
                deviceConfigDao.saveHealthyConfig(guestId, config.getHealthyConfig());
                deviceConfigDao.saveSedentaryConfig(guestId, config.getSedentaryConfig());
                if(config.getDrinkWaterNewConfig() != null) {
                    deviceConfigDao.saveDrinkWaterNewConfig(guestId, config.getDrinkWaterNewConfig());
                }
                if (config.getTurnWristLightingConfig() != null) {
                    deviceConfigDao.saveTurnWristLightingConfig(guestId, config.getTurnWristLightingConfig());
                }
            }
        }
        notifySettingState(STATE_REP_ALL_CONFIG, true);
    }

    /**
     * Each close reply cancels its pending timeout, so the handler will not close the stream a
     * second time.
     */
    @Override
    public void onCloseHRLiveData() {
        stopHRLiveDataTimeOut();
    }

    @Override
    public void onCloseOxygenLiveData() {
        stopOxygenLiveDataTimeOut();
    }
    @Override
    public void onCloseBloodPressureLiveData() {
        stopBloodPressureLiveDataTimeOut();
    }
    @Override
    public void onCloseRespiratoryRateLiveData() {
        stopRespiratoryRateLiveDataTimeOut();
    }
    /**
     * Closing ECG cancels the timers for both stages.
     */
    @Override
    public void onCloseEcgLiveData(int errorCode) {
        stopPrepareEcgLiveDataTimeOut();
        stopEcgLiveDataTimeOut();
    }
    /**
     * Once the stream starts, the 10000 ms prepare timer is replaced by a 40000 ms running timer.
     * Stopping first leaves a single running timer.
     */
    @Override
    public void onStartEcgLiveData() {
        stopPrepareEcgLiveDataTimeOut();
        //开启定时器
        stopEcgLiveDataTimeOut();
        startEcgLiveDataTimeOut(1000 * 40);
    }

    /**
     * True only during the prepare stage, from a sent command 25 until the stream starts or
     * closes, or the prepare timer fires.
     */
    public boolean isPrepareingEcg() {
        return mHandler.hasMessages(MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT);
    }

    /**
     * True while any live-data or ECG timer is pending; unbind and restart timers do not count.
     */
    public boolean isBusy() {
        return mHandler.hasMessages(MSG_HR_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_OXYGEN_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_BLOOD_PRESSURE_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_RESPIRATORY_RATE_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_PREPARE_ECG_LIVE_DATA_TIME_OUT)
                || mHandler.hasMessages(MSG_ECG_LIVE_DATA_TIME_OUT)
                ;
    }

    /**
     * failedState 0 starts the progress dialog. With the link up, 1 and 2 show the ECG checking
     * and saving texts, and other values a plain failure. Any non-zero value shows the
     * not-connected text when the link is down.
     */
    @Override
    public void onSyncDataStart(int failedState) {
        if(failedState == 0){
            mManager.showProgressDialog(R.string.prepare_sync);
        } else {
            if(mManager.isConnect()) {
                if(failedState == 1){
                    mManager.showInfoDialog(R.string.global_sync_failed_ecg_checking);
                }else if(failedState == 2){
                    mManager.showInfoDialog(R.string.global_sync_failed_ecg_saving);
                }else{
                    mManager.showFailedDialog(R.string.sync_failed);
                }
            } else {
                mManager.showInfoDialog(R.string.device_not_connected);
            }
        }
    }

    /**
     * count is formatted into the already_sync text.
     */
    @Override
    public void onSyncDataCount(int count) {
        mManager.showProgressDialog(mManager.getContext().getString(R.string.already_sync,count));
    }

    /**
     * Weather is requested whether or not the sync succeeded.
     */
    @Override
    public void onSyncDataEnd(boolean success, boolean error) {
        if (success) {
            mManager.showSuccessDialog(R.string.sync_success);
        } else {
            mManager.showFailedDialog(R.string.sync_failed);
        }
        MyApplication.getInstance().getWeatherManager().requestWeather();

    }

    /**
     * Passes mayNeedRebind true, though it only matters on the login path.
     */
    @Override
    public void onUserBind(boolean success) {
        userBindOrLoginResult(true, success, true);
    }

    @Override
    public void onUserLogin(boolean success) {
        userBindOrLoginResult(false, success, true);
    }

    /**
     * When handleMessage fires the timeout, the message is no longer pending, so the time-out text
     * is shown; a device failure before then shows unbind_failed. On success the link is closed
     * 500 ms later on the main thread.
     */
    @Override
    public void onUserUnBind(boolean success) {
        if(success) {
            mManager.showSuccessDialog(R.string.unbind_success);
        } else {
            if(!mHandler.hasMessages(MSG_UNBIND_TIME_OUT)){
                mManager.showFailedDialog(R.string.unbind_time_out);
            } else {
                mManager.showFailedDialog(R.string.unbind_failed);
            }
        }

        stopUnBindTimeOut();

        if(success) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mManager.close();
                }
            }, 500);
        }
    }

    @Override
    public void onRepDeviceVersion(DeviceVersion version) {
        uploadHardDeviceVersion(version);
    }

    /**
     * Called both by the device reply and by the 4000 ms timeout. For example, a reply after 1 s
     * finds the message still pending, so the dialog is dismissed. When the timeout itself calls
     * in, nothing is pending and the not-supported text is shown.
     */
    @Override
    public void onRepRestartWristband() {
        boolean timeOut = !mHandler.hasMessages(MSG_RESTART_WRISTBAND_TIME_OUT);
        stopRestartWristbandTimeOut();
        if (timeOut) {
            mManager.showFailedDialog(R.string.device_status_restart_wristband_not_support);
        } else {
            mManager.dismissDialog();
        }
    }
}

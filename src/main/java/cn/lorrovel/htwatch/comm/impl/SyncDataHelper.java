/*
 * Runs one data-sync session with the device, pulling one record type at a time and storing what
 * arrives. syncData marks the run busy and queues a task on a single-thread executor. For the
 * first type, that task first pushes the function config, sets the language, syncs the time, may
 * exit sleep monitoring, and checks the ECG status. The task then requests one type's records and
 * waits on mLock. The interceptor callbacks record each device reply in shared fields and notify
 * mLock. When an end packet arrives, endSyncData checks and saves the collected records, then
 * queues the next type or, after the last type, fetches the totals, sleep totals and ECG data
 * before reporting the end through SyncCallback.
 */
package cn.lorrovel.htwatch.comm.impl;

import android.util.Log;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.AppLayerInterceptor;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.ApplicationLayer;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.CmdPacket;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.KeyPacket;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.transportlayer.TransportLayerPacket;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.OriginalData;
import cn.lorrovel.htwatch.data.SleepDataManagerHelper;
import cn.lorrovel.htwatch.data.TransformData;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.utils.BytesUtil;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.extensions.DbSportDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncDataHelper implements AppLayerInterceptor {
    static final String TAG = "SyncDataHelper";
    static final boolean D = false;
    //数据类型
    static final byte SPORTS = 0x01;
    static final byte SLEEP = 0x02;
    static final byte HR = 0x03;
    static final byte OXYGEN = 0x04;
    static final byte UV = 0x05;
    static final byte BLOOD_PRESSURE = 0x0A;
    static final byte RESPIRATORY_RATE = 0x0B;
    static final byte RUN = 0x10;
    static final byte ECG_1 = 0x0C;
    private static final byte TEMPERATURE = 6;
    private static final byte HUMIDITY = 7;
    private static final byte PRESSURE = 8;
    private static final byte GPS = 9;
    /**
     * True from a successful syncData until the run is reported ended; guarded by this object's
     * monitor, not mLock, so it can be read while an executor task sleeps in mLock.wait.
     */
    private boolean mSyncing = false;
    /**
     * Running count of value packets accepted in the current run, summed across all types; reset
     * by syncData and passed to onSyncDataCount.
     */
    private AtomicInteger mSyncCount = new AtomicInteger(0);
    private byte[] mDataTypes;//设备支持的同步数据类型
    private byte[] mSyncDataTypes;//同步数据类型
    private List<byte[]> mDatas;//同步接收到的数据
    /**
     * A single thread runs every sync step in submission order, so endSyncData always runs after
     * the startSyncDataAtIndex task that was waiting when the end packet came.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private int mTypeIndex = 0;//同步数据类型 索引
    private boolean mStarted = false;//是否开始同步数据
    private boolean mEnded = false;//已收到结束包
    private boolean mNext = false;//是否请求下一条
    /**
     * Held by executor tasks for their whole run and released only inside mLock.wait; every device
     * reply handler takes it, sets a result field and calls notify to wake the waiting step.
     */
    private final Object mLock = new Object();
    private WirstManager mManager;
    private ApplicationLayer mApplicationLayer;
    private SyncCallback mCallback;
    private boolean mSetLanguage = false;
    private boolean mSetLanguageSupportJa = false;
    private boolean mSettingLanguage = false;
    private boolean mSettingExitSleep = false;
    /**
     * Starts as the return of exitSleepMonitor, then is overwritten by the send outcome reported
     * in onPacketDataSend.
     */
    private boolean mTempResult;
    private boolean mDynamicHeartRateEnabled;
    /**
     * Volatile because setDataTypes can write it from outside mLock while the executor thread
     * reads it.
     */
    private volatile boolean mEcgSyncEnabled = false;
    private boolean mSleepEnabled = false;
    private boolean mSyncManual = false;
    /**
     * False while the pre-sync settings run; set from the time-sync send outcome, so the data
     * request only goes out once the time was sent. Forced true for later types so they skip the
     * settings.
     */
    private boolean mTimePrepare = false;
    private boolean mSettingFunctionConfig = false;

    private static final int ECG_STATUS_INVALID = -1;
    private static final int ECG_STATUS_IDLE = 0;
    private static final int ECG_STATUS_CHECKING = 1;
    private static final int ECG_STATUS_SAVING = 2;
    private static final long ECG_TIME_OUT = 5000;
    private static final long SYNC_TIME_OUT = 10000;
    /**
     * Filled from the ECG status reply; reset to INVALID before each query so a timeout leaves it
     * INVALID, which skips the data request.
     */
    private int mEcgStatusResult = ECG_STATUS_INVALID;
    /**
     * Read without a lock through isEcgDirectReceive; true only while syncEcgData collects raw
     * direct packets.
     */
    private volatile boolean mEcgDirectReceive;
    /**
     * Reused as the liveness flag of the ECG loop: cleared before each wait and set again by every
     * direct packet, so a silent 5 s wait ends the loop.
     */
    private boolean mEcgSyncResult;
    /**
     * Non-zero once the second ECG end packet arrives; it ends the receive loop and is echoed in
     * the ack packet.
     */
    private int mEcgAckId;
    //保存心电，等待数据库事务完成后 ，通知进入下一步
    private final Object mSaveEcgLock = new Object();
    private boolean mSaveEcgCompleted = false;
    private boolean mSaveEcgSuccess = false;
    private int mRunId = 0;//断开连接时递增
    /**
     * True only while endSyncData waits for the totals reply, so a totals packet outside that wait
     * updates storage but wakes nothing.
     */
    private boolean mTotalSyncing = false;
    private boolean mTotalSyncResult = false;
    private boolean mSleepDataSyncing = false;
    private boolean mSleepDataSyncResult = false;
    /**
     * Holds a packet shaped like the first ECG end packet until the next packet shows whether it
     * really ended the stream or was data.
     */
    private byte[] mEcgEndPacket;

    /**
     * Registers itself as an interceptor on the manager's application layer, so every packet
     * received or sent passes through onPacketDataReceive and onPacketDataSend.
     */
    public SyncDataHelper(WirstManager manager, SyncCallback callback) {
        this.mManager = manager;
        this.mApplicationLayer = manager.mApplicationLayer;
        this.mApplicationLayer.addInterceptor(this);
        this.mCallback = callback;
    }

    /**
     * Builds the ordered type list from the version flags: SPORTS first, SLEEP second unless the
     * neck-headset flag is set, then UV, oxygen, blood pressure, respiratory rate, HR and RUN as
     * flagged. For example, with sleep, HR and RUN flags set, the list is {0x01, 0x02, 0x03,
     * 0x10}. A null version only clears the list and keeps the earlier flags.
     */
    public void setDataTypes(DeviceVersion version) {
        if (version == null) {
            mDataTypes = null;
            return;
        }
        this.mSetLanguage = version.isFlagLanguage();
        this.mSetLanguageSupportJa = version.isFlagLanguageJa();
        this.mEcgSyncEnabled = version.isFlagEcg();
        this.mSleepEnabled = !version.isFlagNeckHeadset();
        this.mDynamicHeartRateEnabled = version.isFlagDynamicHeartRate();

        List<Byte> types = new ArrayList<>();
        if (version.isFlagUV()) {
            types.add(UV);
        }
        if (version.isFlagOxygen()) {
            types.add(OXYGEN);
        }
        if (version.isFlagBloodPressure()) {
            types.add(BLOOD_PRESSURE);
        }
        if (version.isFlagRespiratoryRate()) {
            types.add(RESPIRATORY_RATE);
        }
        if (version.isFlagHR()) {
            types.add(HR);
        }
        if (version.isFlagRun()) {
            types.add(RUN);
        }
        // The two branches differ only in whether SLEEP takes slot 1, which shifts the optional
        // types by one.
        if (mSleepEnabled) {//睡眠数据
            mDataTypes = new byte[types.size() + 2];
            mDataTypes[0] = SPORTS;
            mDataTypes[1] = SLEEP;
            for (int i = 0; i < types.size(); i++) {
                mDataTypes[i + 2] = types.get(i);
            }
        } else {
            mDataTypes = new byte[types.size() + 1];
            mDataTypes[0] = SPORTS;
            for (int i = 0; i < types.size(); i++) {
                mDataTypes[i + 1] = types.get(i);
            }
        }
    }

    /**
     * Used when no version was set, so a sync still covers sports and sleep.
     */
    private byte[] getDefaultDataTypes() {
        return new byte[]{SPORTS, SLEEP};
    }

    /**
     * Returns false without side effects when a run is already active. The run id is captured so a
     * task from a run that a disconnect ended cannot clear the flag or report for a later run.
     */
    public boolean syncData(boolean syncManual) {
        final int runId;
        synchronized (this) {
            if (mSyncing) {
                return false;
            }
            mSyncing = true;
            mSyncCount.set(0);
            runId = mRunId;
        }
        synchronized (mLock) {
            // setDataTypes assigns a fresh array instead of editing the old one, so this reference
            // keeps the running list stable for the whole run.
            mSyncDataTypes = mDataTypes;
            if (mSyncDataTypes == null) {
                mSyncDataTypes = getDefaultDataTypes();
            }
            mSyncManual = syncManual;
            Log.e(TAG, "" + Arrays.toString(mDataTypes));
        }
        startSyncDataAtIndex(0, runId);
        return true;
    }

    /**
     * Polls mSyncing and counts each wait as 1000 ms whether or not it returned early. With
     * timeOut 2500 it waits at most three times (1000, 2000, 3000) before giving up.
     */
    public void waitSyncData(long timeOut) {
        synchronized (this) {
            long _sleepTime = 0;
            while (mSyncing) {
                if (_sleepTime >= timeOut) {
                    return;
                }

                _sleepTime += 1000;
                try {
                    this.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isSyncing() {
        synchronized (this) {
            return mSyncing;
        }
    }

    boolean isEcgDirectReceive() {
        return mEcgDirectReceive;
    }

    /**
     * Runs the sync of one type on the executor while holding mLock. Index 0 also does the
     * pre-sync settings and the ECG status check. Each device request is followed by a wait of up
     * to SYNC_TIME_OUT, ended early by the matching reply callback. A failed send or an absent
     * reply just lets the wait expire and the flow moves on.
     */
    private void startSyncDataAtIndex(int index, final int runId) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    try {
                        mTypeIndex = index;
                        mStarted = false;
                        mEnded = false;
                        // mTimePrepare doubles as the "settings already done" marker; only index 0
                        // starts false and runs the settings block.
                        mTimePrepare = (mTypeIndex != 0);
                        mSettingFunctionConfig = false;
                        mSettingLanguage = false;
                        mSettingExitSleep = false;
                        // 同步数据流程
                        User guestUser = null;
                        boolean userSyncRet;
                        if (!mTimePrepare) {//同步前设置
                            //0.功能设置
                            guestUser = MyApplication.getInstance().getLoginUser();
                            if (guestUser != null) {
                                FunctionConfig functionConfig = DeviceConfigDao.getInstance().getFunctionConfig(guestUser.getGuestId());
                                functionConfig.fixFlowUserSetting();
                                // The wait runs only when the request was handed off;
                                // onPacketDataSend notifies once the send finishes and
                                // mSettingFunctionConfig is true, so the flag must be set before
                                // waiting and cleared after.
                                userSyncRet = mManager.mApplicationLayer.setFunctionConfig(functionConfig);
                                if (userSyncRet) {
                                    mSettingFunctionConfig = true;
                                    mLock.wait(SYNC_TIME_OUT);
                                    mSettingFunctionConfig = false;
                                }
                            }
                            //1.设置语言
                            if (mSetLanguage) {
                                userSyncRet = mManager.setLanguage(mSetLanguageSupportJa);
                                if (userSyncRet) {
                                    mSettingLanguage = true;
                                    mLock.wait(SYNC_TIME_OUT);
                                    mSettingLanguage = false;
                                }
                            }
                            //2.同步时间
                            userSyncRet = false;
                            // The time sync decides the rest of index 0: its send callback writes
                            // mTimePrepare, and a false value skips both the ECG check and the
                            // data request.
                            if (mManager.isConnect()) {
                                userSyncRet = mApplicationLayer.syncTime();
                            }
                            if (userSyncRet) {
                                mLock.wait(SYNC_TIME_OUT);
                            }
                            //3.设置退出睡眠
                            userSyncRet = false;
                            // Exit-sleep is sent only for a manual sync by a user with sleep
                            // monitoring whose sleep data is empty; the stored daily totals and
                            // the transformed totals must both show zero sleep.
                            if (mSyncManual &&
                                    guestUser != null && guestUser.isFlagSleepMonitor() && SleepDataManagerHelper.shouldShowSleepTips1() &&
                                    SleepDataManagerHelper.noOriginalSleepData()) {
                                boolean needExitSleepMonitor = true;
                                DataSp.TodayTotalData data = DataSp.getInstance().getTodayTotalData();
                                if (data != null) {
                                    needExitSleepMonitor = (data.deep_sleep + data.light_sleep == 0);
                                }
                                TransformData trans = DataManager.getInstance().getTodayTotalData();
                                if (trans != null) {
                                    needExitSleepMonitor = needExitSleepMonitor && trans.getSleepTime() == 0;
                                }
                                userSyncRet = needExitSleepMonitor;
                            }
                            if (userSyncRet) {
                                //退出睡眠
                                mTempResult = mManager.exitSleepMonitor();
                                if (mTempResult) {
                                    mSettingExitSleep = true;
                                    mLock.wait(SYNC_TIME_OUT);
                                    mSettingExitSleep = false;
                                }
                                if (mTempResult) {
                                    DataSp.getInstance().exitSleepMonitorToday();
                                    Thread.sleep(1000);
                                }
                            }
                        }

                        // Stays IDLE for types after the first, so they always request data.
                        int ecgStatus = ECG_STATUS_IDLE;
                        // Because mTimePrepare starts false at index 0, this check only runs after
                        // a successful time sync. Users without the ECG flag skip it and keep
                        // IDLE.
                        if (mTimePrepare && mTypeIndex == 0) {
                            guestUser = MyApplication.getInstance().getLoginUser();
                            if (guestUser != null && guestUser.isFlagEcg()) {
                                mEcgStatusResult = ECG_STATUS_INVALID;
                                if (mApplicationLayer.requestSyncEcgStatus()) {
                                    try {
                                        mLock.wait(SYNC_TIME_OUT);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                ecgStatus = mEcgStatusResult;
                            }
                        }
                        /**
                         * ecgStatus == 0   可以同步条目
                         * ecgStatus == 1   正在测量中，不可同步
                         * ecgStatus == 2   心电数据正在保存中
                         */
                        if (mTimePrepare && ecgStatus == ECG_STATUS_IDLE) {
                            //4.同步数据
                            userSyncRet = false;
                            // The wait ends on the start reply, which sets mStarted, or on a
                            // failed-send notify, or after 10 s with mStarted still false.
                            if (mManager.isConnect()) {
                                userSyncRet = mApplicationLayer.syncData(new byte[]{mSyncDataTypes[mTypeIndex]});
                            }
                            if (userSyncRet) {
                                mLock.wait(SYNC_TIME_OUT);
                            }
                        }

                        // Set when the end packet has arrived, also when the start and the end both
                        // came before this task woke. endSyncData was then queued on the same
                        // single-thread executor and only runs after this task returns, so this
                        // task must not clear mSyncing or report the end.
                        boolean fallback = mEnded;//已收到结束包，由 endSyncData 继续处理
                        if (mStarted || fallback) {
                            //同步开始
                            if (mTypeIndex == 0) {
                                mCallback.onSyncDataStart(0);
                            }
                            // Each pass clears mNext and waits; a value packet sets mNext and
                            // notifies. If the device goes quiet, for example after three values,
                            // the 10 s wait returns with mNext false, mStarted is cleared and this
                            // task reports the end itself, since no endSyncData was queued.
                            while (mStarted) {
                                //请求下一条数据
                                mNext = false;
                                mLock.wait(SYNC_TIME_OUT);
                                if (!mStarted) {
                                    //收到结束包
                                    fallback = true;
                                    break;
                                }
                                if (!mNext) {
                                    //同步结束
                                    mStarted = false;
                                    break;
                                }
                            }
                        }
                        // Reached when no end packet arrived: the request was skipped or failed,
                        // or the stream stopped without an end. The run ends here without saving
                        // the collected records.
                        if (!fallback) {
                            //同步结束
                            mDatas = null;
                            synchronized (SyncDataHelper.this) {
                                // A disconnect has already ended and reported this run, so nothing
                                // more is reported.
                                if (runId != mRunId) {
                                    return;
                                }
                                mSyncing = false;
                            }
                            if (mTypeIndex == 0) {
                                int syncDataEndStatus = 0;
                                // Index 0 reports its outcome through onSyncDataStart: 1 while the
                                // ECG is measuring, 2 while it is saving, and 3 otherwise,
                                // including INVALID, a failed time sync or a timed-out stream.
                                switch (ecgStatus) {
                                    case ECG_STATUS_CHECKING:
                                        syncDataEndStatus = 1;
                                        break;
                                    case ECG_STATUS_SAVING:
                                        syncDataEndStatus = 2;
                                        break;
                                    case ECG_STATUS_IDLE:
                                    default:
                                        syncDataEndStatus = 3;
                                        break;
                                }
                                mCallback.onSyncDataStart(syncDataEndStatus);
                            } else {
                                mCallback.onSyncDataEnd(false, false);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * mSyncing is cleared before the callback, so the callback may start a new run. A run that
     * onDisconnect already ended is not ended or reported again.
     */
    private void notifySyncEnd(int runId, boolean syncResult, boolean ecgSyncResult) {
        synchronized (SyncDataHelper.this) {
            if (runId != mRunId) {
                return;
            }
            mSyncing = false;
        }
        mCallback.onSyncDataEnd(syncResult, ecgSyncResult);
    }

    /**
     * Queued from the end-packet handler with the device's declared byte total. It checks the
     * collected chunks against that total, saves them, and then moves on to the next type or to
     * the final steps. The run id is read when queued so a disconnect between queuing and running
     * suppresses the report.
     */
    private void endSyncData(final int originLen) {
        final int runId;
        synchronized (this) {
            runId = mRunId;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    int len = 0;
                    if (mDatas != null) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            len += mDatas.get(i).length;
                        }
                    }
                    // The device is told whether the sums matched; for example, a declared 120
                    // against three 40-byte chunks reports true. A null list counts as 0, so it
                    // matches only a declared 0 or a malformed length field.
                    mApplicationLayer.reportSyncData(originLen == len);
                    if (originLen != len) {
                        //应答错误
                        notifySyncEnd(runId, false, false);
                        return;
                    }
                    //同步数据应答完成，保存数据
                    byte type = mSyncDataTypes[mTypeIndex];
                    // RUN records become sport entities saved through the user's run store; any
                    // exception is caught so the run still goes on to the next type. Other types
                    // become original data persisted by DataManager.
                    if (type == RUN) {
                        List<SportEntity> entities = SyncDataParser.parserToRunEntity(type, mDatas, mDynamicHeartRateEnabled);
                        if (entities != null && entities.size() > 0) {
                            try {
                                UserComponent component = MyApplication.getInstance().getUserComponent();
                                User user = MyApplication.getInstance().getLoginUser();
                                if (component != null && user != null) {
                                    //保存数据
                                    DbSportDataStore dataStore = (DbSportDataStore) component.provideLocalRunDataStore();
                                    if (dataStore != null) {
                                        dataStore.syncDataSave(entities, user.getGuestId());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        List<OriginalData> datas;
                        datas = SyncDataParser.parserToOriginalData(type, mDatas);
                        if (datas != null) {
                            DataManager.getInstance().persistentOriginalData(datas);
                        }
                    }
                    mDatas = null;
                    // With types {1, 2, 3}, indexes 0 and 1 queue the next type and index 2 goes
                    // on to the totals.
                    if (mTypeIndex == mSyncDataTypes.length - 1) {
                        //同步数据类型到达最后一个，同步最终的结果
                        mTotalSyncResult = false;
                        // mTotalSyncing is set before the wait so the totals reply handler knows
                        // to store mTotalSyncResult and notify; a failed send notifies early and
                        // leaves the result false.
                        mTotalSyncing = mApplicationLayer.requestTotalData();
                        if (mTotalSyncing) {
                            try {
                                mLock.wait(SYNC_TIME_OUT);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mTotalSyncing = false;
                        //睡眠数据 自行请求
                        boolean ecgSyncResult = false;
                        boolean syncResult = mTotalSyncResult;
                        // Sleep totals and ECG are fetched only after a valid 24-byte totals
                        // reply. When ECG sync is enabled, its first result replaces syncResult.
                        if (syncResult) {
                            User guestUser = MyApplication.getInstance().getLoginUser();
                            if (mSleepEnabled && guestUser != null && guestUser.isFlagSleepMonitor()) {//睡眠监测
                                mSleepDataSyncResult = false;
                                mSleepDataSyncing = mApplicationLayer.requestSleepTotalData();
                                if (mSleepDataSyncing) {
                                    try {
                                        mLock.wait(SYNC_TIME_OUT);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mSleepDataSyncing = false;
                            }
                            //Ecg data
                            if (guestUser != null && mEcgSyncEnabled) {
                                boolean[] ecgSyncRets = syncEcgData(guestUser.getGuestId());
                                if (ecgSyncRets != null) {
                                    syncResult = ecgSyncRets[0];
                                    ecgSyncResult = ecgSyncRets[1];
                                } else {
                                    syncResult = false;
                                    ecgSyncResult = false;
                                }
                            }
                        }
                        // Runs whether or not the totals arrived, so stored data is transformed
                        // before the end is reported.
                        DataManager.getInstance().transformData(true, false);
                        notifySyncEnd(runId, syncResult, ecgSyncResult);
                    } else {
                        startSyncDataAtIndex(++mTypeIndex, runId);
                    }
                }
            }
        });
    }

    /**
     * Called on the executor thread inside endSyncData, so mLock is held except during waits. It
     * returns {history synced, entity saved}, or null without a user component. The ECG stream is
     * read through the direct-receive path, then acked and saved through an asynchronous task.
     */
    private boolean[] syncEcgData(int userId) {
        UserComponent component = MyApplication.getInstance().getUserComponent();
        if (component == null) {
            return null;
        }
        TaskSaveEcgDetail saveEcgDetailTask = component.provideTaskSaveEcgDetail();
        byte[] ecgTypes = new byte[]{ECG_1};
        boolean allEcgSyncResult = true;//心电历史数据同步成功
        boolean ecgSaveResult = false;//心电数据已保存

        // mDatas doubles as the ECG byte buffer; the start reply may replace it with a new list
        // before any direct data arrives.
        mDatas = new ArrayList<>(10000);
        for (int i = 0; i < ecgTypes.length; i++) {
            byte type = ecgTypes[i];
            mDatas.clear();
            // The first wait ends on the start reply, which sets mEcgSyncResult true, or on a
            // failed-send notify.
            mEcgSyncResult = mApplicationLayer.syncData(new byte[]{type});
            if (mEcgSyncResult) {
                try {
                    mLock.wait(SYNC_TIME_OUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Direct mode routes raw incoming packets to onDirectDataReceive until it is switched
            // off below.
            if (mEcgSyncResult) {
                mEcgAckId = 0;
                mEcgEndPacket = null;
                mEcgDirectReceive = true;
                mManager.mApplicationLayer.setDirectReceiveMode(true);
                //心电同步
                while (mEcgSyncResult && mEcgAckId == 0) {
                    mEcgSyncResult = false;
                    try {
                        mLock.wait(ECG_TIME_OUT);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mEcgDirectReceive = false;
                mManager.mApplicationLayer.setDirectReceiveMode(false);
                // A non-zero ack id means the end pair arrived; the ack is sent even when the
                // lengths disagreed, and that mismatch only shows as a failed report and no save.
                if (mEcgAckId != 0) {
                    byte[] ackEcgPacket = TransportLayerPacket.prepareAckPacket(false, mEcgAckId);
                    mApplicationLayer.sendDirectData(ackEcgPacket);
                    mApplicationLayer.reportSyncData(mEcgSyncResult);
                    if (mEcgSyncResult) {
                        EcgEntity entity = SyncDataParser.parserToEcgEntity(type, mDatas);
                        if (entity != null) {
                            entity.setUserId(userId);
                            //保存心电
                            synchronized (mSaveEcgLock) {
                                mSaveEcgCompleted = false;
                                mSaveEcgSuccess = false;
                            }
                            saveEcgDetailTask.execute(new DefaultObserver<EcgSimpleEntity>() {
                                @Override
                                public void onComplete() {
                                    //保存数据完成
                                    synchronized (mSaveEcgLock) {
                                        mSaveEcgSuccess = true;
                                        mSaveEcgCompleted = true;
                                        mSaveEcgLock.notify();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    synchronized (mSaveEcgLock) {
                                        mSaveEcgSuccess = false;
                                        mSaveEcgCompleted = true;
                                        mSaveEcgLock.notify();
                                    }
                                }
                            }, entity);
                            // The completed check covers a callback that fired before this block;
                            // the wait has no timeout, and mLock stays held meanwhile, so packet
                            // handlers that need mLock block until the save finishes.
                            synchronized (mSaveEcgLock) {
                                if (!mSaveEcgCompleted) {
                                    try {
                                        mSaveEcgLock.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // This marks that a parsed entity was saved; it stays false after
                            // onError.
                            synchronized (mSaveEcgLock) {
                                ecgSaveResult = mSaveEcgSuccess;
                            }
                        }
                    }
                } else {
                    allEcgSyncResult = false;
                    mApplicationLayer.reportSyncData(mEcgSyncResult);
                    break;
                }
            } else {
                allEcgSyncResult = false;
                break;
            }
        }
        mDatas = null;
        return new boolean[]{allEcgSyncResult, ecgSaveResult};
    }

    /**
     * onSyncDataStart gets 0 when the first type starts streaming and 1, 2 or 3 when index 0 ends
     * without an end packet. onSyncDataEnd gets the overall and ECG-save results.
     */
    public interface SyncCallback {
        void onSyncDataCount(int count);

        void onSyncDataStart(int status);

        void onSyncDataEnd(boolean result, boolean ecgSync);
    }

    /**
     * Handles raw packets while in ECG direct mode and ignores them otherwise. An end-1 shaped
     * packet is held back; if the next packet is end 2, the pair closes the stream, else the held
     * packet is filed as data first.
     */
    public void onDirectDataReceive(byte[] data) {
        synchronized (mLock) {
            if (mEcgDirectReceive) {
                if (mEcgEndPacket != null && isEndPacket2(data)) {
                    //接收到结束包2
                    mEcgAckId = ((mEcgEndPacket[6] << 8) | (mEcgEndPacket[7] & 0xFF)) & 0xFFFF;
                    int len = BytesUtil.bytesToInt(data, 5, 4, true);
                    int recLen = 0;
                    for (int i = 0; i < mDatas.size(); i++) {
                        recLen += mDatas.get(i).length;
                    }
                    // Bytes 5 to 8 of end packet 2 hold the declared length, which is compared
                    // with the summed chunk sizes; a mismatch still ends the loop because the ack
                    // id is now set.
                    mEcgSyncResult = (recLen == len);
                } else {
                    // The held packet was not followed by end 2, so it was data and is stored
                    // before the current packet.
                    if (mEcgEndPacket != null) {
                        mDatas.add(mEcgEndPacket);
                        mEcgEndPacket = null;
                    }
                    if (isEndPacket1(data)) {
                        //接收到结束包1
                        mEcgEndPacket = data;
                        mEcgSyncResult = true;
                    } else {
                        //接收数据保存
                        mEcgSyncResult = mDatas.add(data);
                    }
                }
                // Every packet notifies so the 5 s liveness wait in syncEcgData restarts.
                mLock.notify();
            }
        }
    }

    /**
     * The int constant matches a byte of 0xAB, because the byte is sign-extended before the
     * comparison.
     */
    private boolean isEndPacket1(byte[] data) {
        return data.length == 8 && data[0] == 0xFFFFFFAB && data[1] == 0
                && data[2] == 0 && data[3] == 9;
    }

    /**
     * Matches only 9-byte packets with this exact five-byte header; the last four bytes carry the
     * length read in onDirectDataReceive.
     */
    private boolean isEndPacket2(byte[] data) {
        return data.length == 9 && data[0] == 5 && data[1] == 0
                && data[2] == 8 && data[3] == 0 && data[4] == 4;
    }


    @Override
    public void onConnect() {
    }

    /**
     * Bumping the run id before reporting makes every queued or waiting task of the old run fail
     * its id check. notifyAll then wakes any step blocked in mLock.wait, so it finishes early
     * instead of waiting for its timeout.
     */
    @Override
    public void onDisconnect() {
        synchronized (this) {
            if (mSyncing) {
                notifySyncEnd(++mRunId, false, false);
            }
        }
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * Returns true for every data-sync and ECG-status packet it recognises, even ones ignored
     * outside a run, and false for all other packets.
     */
    @Override
    public boolean onPacketDataReceive(CmdPacket packet, KeyPacket keyPacket) {
        if (packet.getCmdId() == ApplicationLayer.CMD_DATA) {
            final byte key = keyPacket.getKey();
            // Replies for the sync keys are swallowed when no run is active, so a late reply after
            // a disconnect touches no state.
            if (key == ApplicationLayer.KEY_RES_SYNC_DATA_START || key == ApplicationLayer.KEY_RES_SYNC_DATA_VALUE
                    || key == ApplicationLayer.KEY_RES_SYNC_DATA_END || key == ApplicationLayer.KEY_REP_TOTAL_DATA
                    || key == ApplicationLayer.KEY_REP_SLEEP_TOTAL_DATA) {
                synchronized (this) {
                    if (!mSyncing) {
                        return true;
                    }
                }
            }
            if (key == ApplicationLayer.KEY_RES_SYNC_DATA_START) {
                //同步数据开始
                synchronized (mLock) {
                    // Only the first start reply of a type counts; it creates a fresh chunk list
                    // and wakes the task waiting for the data request.
                    if (!mStarted) {
                        mStarted = true;
                        mDatas = new ArrayList<>(500);
                        mEcgSyncResult = true;
                        mLock.notify();
                    }
                }
                return true;
            } else if (key == ApplicationLayer.KEY_RES_SYNC_DATA_END) {
                //同步数据完成，附带数据总长度
                byte[] value = keyPacket.getKeyData();
                final int originLen;
                // A missing or wrongly sized length field becomes 0, which then matches only an
                // empty collection in endSyncData.
                if (value == null || value.length != 4) {
                    originLen = 0;
                } else {
                    originLen = BytesUtil.bytesToInt(value, true);
                }
                synchronized (mLock) {
                    // Only handled while streaming, so a repeated end packet cannot queue a second
                    // endSyncData.
                    if (mStarted) {
                        mStarted = false;
                        mEnded = true;
                        mLock.notify();
                        endSyncData(originLen);
                    }
                }
                return true;
            } else if (key == ApplicationLayer.KEY_REP_TOTAL_DATA) {
                //汇总详细数据 步数 距离 卡路里 深度睡眠 浅睡眠 心率
                byte[] value = keyPacket.getKeyData();
                boolean todayTotalResult = false;
                // Six 4-byte fields at offsets 0, 4, 8, 12, 16 and 20 are step, distance,
                // calories, deep sleep, light sleep and heart rate. They are stored even when no
                // step waits, and any other length stores nothing.
                if (value != null && value.length == 24) {
                    todayTotalResult = true;
                    DataSp.TodayTotalData todayTotalData = new DataSp.TodayTotalData();
                    todayTotalData.step = BytesUtil.bytesToInt(value, 0, 4, true);
                    todayTotalData.distance = BytesUtil.bytesToInt(value, 4, 4, true);
                    todayTotalData.calory = BytesUtil.bytesToInt(value, 8, 4, true);
                    todayTotalData.deep_sleep = BytesUtil.bytesToInt(value, 12, 4, true);
                    todayTotalData.light_sleep = BytesUtil.bytesToInt(value, 16, 4, true);
                    todayTotalData.hr = BytesUtil.bytesToInt(value, 20, 4, true);

                    DataSp.getInstance().setTodayTotalData(todayTotalData);
                    //保存到数据库
                    DataManager.saveTodayTotalData(todayTotalData);
                }
                synchronized (mLock) {
                    if (mTotalSyncing) {
                        mTotalSyncResult = todayTotalResult;
                        mLock.notify();
                    }
                }
                return true;
            } else if (key == ApplicationLayer.KEY_REP_SLEEP_TOTAL_DATA) {
                //睡眠汇总数据
                byte[] keyData = keyPacket.getKeyData();
                // Saved before checking for a waiter, so an unrequested sleep total is still kept.
                boolean ret = DataManager.saveSleepData(keyData);
                synchronized (mLock) {
                    if (mSleepDataSyncing) {
                        mSleepDataSyncResult = ret;
                        mLock.notify();
                    }
                }
                return true;
            } else if (key == ApplicationLayer.KEY_RES_SYNC_DATA_VALUE) {
                //同步数据内容
                byte[] value = keyPacket.getKeyData();
                // Chunks are kept only while a type is streaming. The count callback runs after
                // the lock is released, so the callback never runs while holding mLock.
                if (value != null && value.length > 0) {
                    boolean add = false;
                    synchronized (mLock) {
                        if (mStarted) {
                            add = mDatas.add(value);
                            mNext = true;
                            mLock.notify();
                        }
                    }
                    if (add) {
                        mCallback.onSyncDataCount(mSyncCount.incrementAndGet());
                    }
                }
                return true;
            }
        } else if (packet.getCmdId() == ApplicationLayer.CMD_SETTING && keyPacket.getKey() == ApplicationLayer.KEY_REP_SYNC_ECG_STATUS) {
            byte[] value = keyPacket.getKeyData();
            synchronized (mLock) {
                if (value != null && value.length > 0) {
                    // The first byte maps to idle, checking or saving; any other byte gives
                    // INVALID. An empty reply keeps the earlier value but still wakes the waiter.
                    switch (value[0]) {
                        case 0x00:
                            mEcgStatusResult = ECG_STATUS_IDLE;
                            break;
                        case 0x01:
                            mEcgStatusResult = ECG_STATUS_CHECKING;
                            break;
                        case 0x02:
                            mEcgStatusResult = ECG_STATUS_SAVING;
                            break;
                        default:
                            mEcgStatusResult = ECG_STATUS_INVALID;
                            break;
                    }
                }
                mLock.notify();
            }
            return true;
        }
        return false;
    }

    /**
     * Wakes a waiting step when a request could not be sent, so the step does not sit out the full
     * timeout. Successful sends wait for the device's reply instead.
     */
    @Override
    public boolean onPacketDataSend(boolean success, CmdPacket packet, KeyPacket keyPacket) {
        if (packet.getCmdId() == ApplicationLayer.CMD_DATA) {
            byte key = keyPacket.getKey();
            if (key == ApplicationLayer.KEY_SET_SYNC_DATA) {
                if (!success) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
                return true;
            } else if (key == ApplicationLayer.KEY_REQ_TOTAL_DATA) {
                if (!success) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
                return true;
            } else if (key == ApplicationLayer.KEY_REQ_SLEEP_TOTAL_DATA) {
                if (!success) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
                return true;
            }
        } else if (packet.getCmdId() == ApplicationLayer.CMD_SETTING) {
            byte key = keyPacket.getKey();
            if (key == ApplicationLayer.KEY_SYNC_TIME) {//同步时间
                // Both outcomes wake the task; the flag then decides whether the ECG check and
                // data request follow.
                synchronized (mLock) {
                    mTimePrepare = success;
                    mLock.notify();
                }
            } else if (key == ApplicationLayer.KEY_SET_FUNCTION_CONFIG) {//设置功能配置
                synchronized (mLock) {
                    if (mSettingFunctionConfig) {
                        mLock.notify();
                    }
                }
            } else if (key == ApplicationLayer.KEY_SET_LANGUAGE) {
                synchronized (mLock) {
                    if (mSettingLanguage) {
                        mLock.notify();
                    }
                }
            } else if (key == ApplicationLayer.KEY_EXIT_SLEEP_MONITOR) {//退出睡眠
                // The send outcome replaces the queued result, deciding whether the exit is
                // recorded for today.
                synchronized (mLock) {
                    if (mSettingExitSleep) {
                        mTempResult = success;
                        mLock.notify();
                    }
                }
            } else if (key == ApplicationLayer.KEY_REQ_SYNC_ECG_STATUS) {//同步心电状态
                if (!success) {
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
                return true;
            }
        }
        return false;
    }
}

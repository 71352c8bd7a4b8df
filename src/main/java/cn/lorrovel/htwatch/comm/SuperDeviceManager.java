/*
 * Declares what a device implementation must provide and supplies the shared event fan-out.
 * Screens call the abstract commands, most of which return a boolean. Device replies and
 * device-initiated events come back when a subclass calls a notifyOn* method, which loops over
 * mCallbacks and calls the SuperDeviceCallback method of the same name on each. mContext and
 * mCallbacks are the only state held here.
 */
package cn.lorrovel.htwatch.comm;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cn.lorrovel.htwatch.ancs.NoticeContent;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's view of the bound device: the operations screens call, and the fan-out of device
 * events to every registered SuperDeviceCallback, in registration order. Subclasses call the
 * notifyOn* methods on the main thread.
 */
public abstract class SuperDeviceManager {

    /**
     * The constructor stores it with no null check, and subclasses can read or replace it
     * directly; getContext returns whatever it holds at the time of the call.
     */
    protected Context mContext;

    /**
     * Copy-on-write, so a callback may unregister itself while an event is being delivered.
     */
    private final List<SuperDeviceCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public SuperDeviceManager(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Registering the same callback twice keeps one entry.
     */
    public void registerCallback(SuperDeviceCallback callback) {
        // A null callback is ignored without error. Duplicates are found with equals, so two
        // distinct but equal objects count as one. The single entry keeps the position of its
        // first registration, which fixes its place in delivery order.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(SuperDeviceCallback callback) {
        // Removing a null or unregistered callback changes nothing. A delivery loop that is
        // already running iterates over the list as it was when the loop began. A callback removed
        // by an earlier callback during the same event therefore still receives that event, and
        // one added during an event first hears the next one.
        mCallbacks.remove(callback);
    }

    public abstract boolean isConnect();

    /**
     * Both connect overloads return void, so a caller learns the outcome from isConnect or the
     * connection events, not from a return value.
     */
    public abstract void connect(String mac);

    public abstract void connect(BluetoothDevice device);

    public abstract void close();

    public abstract void showInfoDialog(int textRes);

    public abstract void onLifeCycleActivityCreated(Activity activity);

    public abstract void onLifeCycleActivityDestroyed(Activity activity);

    public abstract void onLifeCycleAppStarted(Activity appStartActivity);

    public abstract void onLifeCycleAppStopped(Activity activity);

    public abstract boolean getDeviceName();

    public abstract boolean setDeviceName(String name);

    public abstract boolean setNoticeConfig(List<NoticeStatus> list);

    public abstract boolean requestNoticeConfig();

    public abstract boolean requestAllConfig();

    public abstract boolean requestBattery();

    public abstract boolean findDevice();

    public abstract boolean setShowConfig(ShowConfig showConfig);

    public abstract boolean setFunctionConfig(FunctionConfig functionConfig);

    public abstract boolean setHealthyConfig(HealthyConfig healthyConfig);

    public abstract boolean setSedentaryConfig(SedentaryConfig sedentaryConfig);

    public abstract boolean setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig);

    public abstract boolean setDrinkWaterNewConfig(DrinkWaterNewConfig drinkWaterNewConfig);

    public abstract boolean setTurnWristLightingConfig(TurnWristLightingConfig turnConfig);

    /**
     * @param dbp diastolic pressure
     * @param sbp systolic pressure
     */
    public abstract boolean setDefaultBloodPressure(int dbp, int sbp);

    public abstract void waitSyncData(long waitTime);

    public abstract boolean setWeather(int temperature, int code, String city);

    public abstract boolean restartWristband();

    public abstract boolean requestDeviceRunMode();

    public abstract boolean requestDeviceRunData(int mode);

    /**
     * Objects of the same two run status types travel both ways. The app asks with
     * requestDeviceRunStatus and answers the device with responseAppRunStatus. The device's side
     * arrives through notifyOnReqAppRunStatus and notifyOnRepDeviceRunStatus.
     */
    public abstract boolean requestDeviceRunStatus(RunStatusRequest request);

    public abstract boolean responseAppRunStatus(RunStatusResponse response);

    public abstract boolean sendNotice(NoticeContent noticeContent);

    /**
     * Heart rate, oxygen, blood pressure and respiratory rate each have an open/close pair here, a
     * notifyOnRes* method for readings and a notifyOnClose* method.
     */
    public abstract boolean openHRLiveData();

    public abstract boolean closeHRLiveData();

    public abstract boolean openOxygenLiveData();

    public abstract boolean closeOxygenLiveData();

    public abstract boolean openBloodPressureLiveData();

    public abstract boolean closeBloodPressureLiveData();

    public abstract boolean openRespiratoryRateLiveData();

    public abstract boolean closeRespiratoryRateLiveData();

    public abstract void faceEcgTesting();

    public abstract boolean openEcgLiveData();

    public abstract boolean closeEcgLiveData();

    public abstract boolean syncData();

    public abstract boolean syncData(boolean afterResumed);

    public abstract boolean syncTime();

    public abstract boolean exitSleepMonitor();

    public abstract boolean userBind(int userId);

    public abstract boolean userLogin(int userId);

    public abstract boolean userUnBind();

    public abstract boolean setUserInfo(User user);

    public abstract boolean requestDeviceVersion();

    public abstract boolean setPhoneOS();

    public abstract boolean requestAlarmList();

    public abstract boolean setAlarmList(List<Alarm> list);

    public abstract boolean enterOTA();

    public abstract boolean setWearWay(boolean isWearLeft);

    /**
     * With no callback registered, this and every other notifyOn* method does nothing, and the
     * event is not kept for callbacks registered later. A callback that throws ends the loop, so
     * later callbacks miss the event and the exception reaches the subclass that called.
     */
    protected void notifyOnConnect() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onConnect();
    }

    protected void notifyOnDisconnect(boolean active) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onDisconnect(active);
    }

    protected void notifyOnConnectFailed() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onConnectFailed();
    }

    protected void notifyOnCommandSend(boolean success, int command) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCommandSend(success, command);
    }

    protected void notifyOnNameReceive(String name) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onNameReceive(name);
    }

    /**
     * The same list object goes to every callback in turn, so a callback that changes it alters
     * what later callbacks see. The same holds for the objects and the byte array passed by the
     * other notifyOn* methods.
     */
    protected void notifyOnRepNoticeConfig(List<NoticeStatus> list) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepNoticeConfig(list);
    }

    protected void notifyOnSyncDataStart(int status) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onSyncDataStart(status);
    }

    protected void notifyOnSyncDataCount(int count) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onSyncDataCount(count);
    }

    protected void notifyOnSyncDataEnd(boolean success, boolean ecgSaved) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onSyncDataEnd(success, ecgSaved);
    }

    protected void notifyOnUserBind(boolean success) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onUserBind(success);
    }

    protected void notifyOnUserLogin(boolean success) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onUserLogin(success);
    }

    protected void notifyOnUserUnBind(boolean success) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onUserUnBind(success);
    }

    protected void notifyOnRepAlarmList(List<Alarm> list) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepAlarmList(list);
    }

    protected void notifyOnEnterOTA(boolean success, int mode) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onEnterOTA(success, mode);
    }

    protected void notifyOnRepDeviceVersion(DeviceVersion version) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepDeviceVersion(version);
    }

    /**
     * Readings are passed on unfiltered. A 0, which the application layer uses for a measurement
     * that gave nothing this time, reaches callbacks unless the subclass drops it first.
     */
    protected void notifyOnResHeartRateLiveData(int rate) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onResHeartRateLiveData(rate);
    }

    protected void notifyOnResOxygenLiveData(int oxygen) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onResOxygenLiveData(oxygen);
    }

    /**
     * Diastolic comes first, as in setDefaultBloodPressure, while
     * ApplicationLayerCallback.onResLiveData gives systolic (hp) before diastolic (lp). For hp 120
     * and lp 80 the call is therefore notifyOnResBloodPressureLiveData(80, 120).
     */
    protected void notifyOnResBloodPressureLiveData(int dbp, int sbp) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onResBloodPressureLiveData(dbp, sbp);
    }

    protected void notifyOnResRespiratoryRateLiveData(int rate) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onResRespiratoryRateLiveData(rate);
    }

    protected void notifyOnRepAllConfig(DeviceAllConfig config) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepAllConfig(config);
    }

    protected void notifyOnRepBattery(int percent, int chargeState) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepBattery(percent, chargeState);
    }

    /**
     * ECG is the only live measurement with a start event, and its close event alone carries a
     * code.
     */
    protected void notifyOnStartEcgLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onStartEcgLiveData();
    }

    protected void notifyOnCloseEcgLiveData(int errorCode) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseEcgLiveData(errorCode);
    }

    protected void notifyOnCloseHRLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseHRLiveData();
    }

    protected void notifyOnCloseOxygenLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseOxygenLiveData();
    }

    protected void notifyOnCloseBloodPressureLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseBloodPressureLiveData();
    }

    protected void notifyOnCloseRespiratoryRateLiveData() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onCloseRespiratoryRateLiveData();
    }

    protected void notifyOnDirectDataReceive(byte[] data) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onDirectDataReceive(data);
    }

    protected void notifyOnRepDeviceRunMode(RunModeResponse response) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepDeviceRunMode(response);
    }

    /**
     * RunItemData has public setters and the same instance goes to each callback, so a field
     * changed by one callback is changed for every later one.
     */
    protected void notifyOnRepDeviceRunData(RunItemData data) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepDeviceRunData(data);
    }

    protected void notifyOnRepDeviceRunStatus(RunStatusResponse response) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepDeviceRunStatus(response);
    }

    /**
     * Every registered callback receives the same request. If more than one answers,
     * responseAppRunStatus is called more than once; nothing here picks a single answer.
     */
    protected void notifyOnReqAppRunStatus(RunStatusRequest request) {
        for (SuperDeviceCallback callback : mCallbacks) callback.onReqAppRunStatus(request);
    }

    protected void notifyOnRepRestartWristband() {
        for (SuperDeviceCallback callback : mCallbacks) callback.onRepRestartWristband();
    }
}

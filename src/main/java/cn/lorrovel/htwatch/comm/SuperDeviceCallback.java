package cn.lorrovel.htwatch.comm;

import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunItemData;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunModeResponse;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusRequest;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.RunStatusResponse;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;

import java.util.List;

/**
 * Listener for device events, registered with SuperDeviceManager.registerCallback. Every method
 * does nothing here, so a listener overrides only the events it needs. All of them are called on
 * the main thread.
 */
public class SuperDeviceCallback {

    public void onConnect() {
    }

    /**
     * @param active true when the app closed the link itself
     */
    public void onDisconnect(boolean active) {
    }

    public void onConnectFailed() {
    }

    /**
     * @param success true when the device acknowledged the command
     * @param command the command number, see ApplicationLayer
     */
    public void onCommandSend(boolean success, int command) {
    }

    public void onNameReceive(String deviceName) {
    }

    public void onRepNoticeConfig(List<NoticeStatus> values) {
    }

    /**
     * @param status 0 started; 1 ECG is measuring, 2 ECG is saving, 3 failed
     */
    public void onSyncDataStart(int status) {
    }

    public void onSyncDataCount(int count) {
    }

    /**
     * @param success true when every type was synced
     * @param ecgSaved true when an ECG record was saved
     */
    public void onSyncDataEnd(boolean success, boolean ecgSaved) {
    }

    public void onUserBind(boolean success) {
    }

    public void onUserLogin(boolean success) {
    }

    public void onUserUnBind(boolean success) {
    }

    public void onRepAlarmList(List<Alarm> list) {
    }

    public void onEnterOTA(boolean success, int mode) {
    }

    public void onRepDeviceVersion(DeviceVersion version) {
    }

    public void onResHeartRateLiveData(int rate) {
    }

    public void onResOxygenLiveData(int oxygen) {
    }

    public void onResBloodPressureLiveData(int dbp, int sbp) {
    }

    public void onResRespiratoryRateLiveData(int rate) {
    }

    public void onRepAllConfig(DeviceAllConfig config) {
    }

    public void onRepBattery(int percent, int chargeState) {
    }

    public void onStartEcgLiveData() {
    }

    public void onCloseEcgLiveData(int errorCode) {
    }

    public void onCloseHRLiveData() {
    }

    public void onCloseOxygenLiveData() {
    }

    public void onCloseBloodPressureLiveData() {
    }

    public void onCloseRespiratoryRateLiveData() {
    }

    public void onDirectDataReceive(byte[] data) {
    }

    public void onRepDeviceRunMode(RunModeResponse response) {
    }

    public void onRepDeviceRunData(RunItemData data) {
    }

    public void onRepDeviceRunStatus(RunStatusResponse response) {
    }

    /**
     * The device asks for the app's run status; answer with
     * SuperDeviceManager.responseAppRunStatus.
     */
    public void onReqAppRunStatus(RunStatusRequest request) {
    }

    public void onRepRestartWristband() {
    }
}

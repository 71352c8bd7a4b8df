package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;

import java.util.List;

/**
 * Decoded device events of ApplicationLayer. Called on the transport threads, not the main
 * thread.
 */
public interface ApplicationLayerCallback {

    void onConnect();

    void onDisconnect(boolean userInvoked, boolean cancel);

    void onConnectFailed();

    /**
     * @param success true when the device acknowledged the packet
     * @param cmd     the command number of the sent key, see ApplicationLayer.onPacketDataSend
     */
    void onCommandSend(boolean success, int cmd);

    void onNameReceive(String name);

    void onRepNoticeConfig(List<NoticeStatus> list);

    /**
     * One live reading; a value of 0 means that measurement gave nothing this time.
     *
     * @param hp systolic pressure
     * @param lp diastolic pressure
     */
    void onResLiveData(int hr, int oxygen, int hp, int lp, int rate);

    void onDirectDataReceive(byte[] data);

    void onEcgStatusChanged(boolean open, int mark);

    void onUserBind(boolean success);

    void onUserLogin(boolean success);

    void onUserUnBind(boolean success);

    void onRepAlarmList(List<Alarm> list);

    void onEnterOTA(boolean success, int mark);

    void onRepDeviceVersion(DeviceVersion deviceVersion);

    void onRepAllConfig(DeviceAllConfig deviceAllConfig);

    void onRepBattery(int battery, int mark);

    void onCameraTakePhoto();

    void onFindPhone();

    void onHungUpPhone();

    void onRepRestartWristband();

    void onRepDeviceRunMode(RunModeResponse response);

    void onRepDeviceRunData(RunItemData runItemData);

    void onRepDeviceRunStatus(RunStatusResponse runStatusResponse);

    void onReqAppRunStatus(RunStatusRequest request);
}

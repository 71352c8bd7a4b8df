/*
 * Bridges a TransportLayer and an ApplicationLayerCallback. Each public request method builds a
 * key payload, wraps it first in a KeyPacket and then in a CmdPacket, and hands the bytes to the
 * transport, returning the transport's boolean result. Incoming bytes come back through
 * mTransportCallback, which parses a CmdPacket and offers each KeyPacket to the registered
 * interceptors in order. Any key packet that no interceptor consumes is decoded by switching on
 * command id and then on key, and the matching callback method is called. Packets the transport
 * reports as sent are parsed again, offered to the interceptors, and mapped to a numeric code
 * passed to onCommandSend. The byte constants at the end are the command ids, and for each command
 * the key ids that both directions share.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import cn.lorrovel.htwatch.ancs.NoticeContent;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.impl.PhoneUtils;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;
import cn.lorrovel.htwatch.comm.impl.transportlayer.TransportLayer;
import cn.lorrovel.htwatch.comm.impl.transportlayer.TransportLayerCallback;
import cn.lorrovel.htwatch.utils.BytesUtil;
import cn.lorrovel.htwatch.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 应用层：组装待发送的命令数据包（一级命令Command + 二级命令Key），并解析接收到的命令数据包后分发给回调
 */
public class ApplicationLayer {

    private static final String TAG = "ApplicationLayer";

    private static final boolean D = false;

    /**
     * Interceptors in the order they were added. They are created in the constructor, and
     * addInterceptor keeps out duplicates. They are consulted on connect, on disconnect and for
     * every parsed key packet in both directions, before any built-in handling.
     */
    private List<AppLayerInterceptor> mInterceptors;

    /**
     * The only listener given to the TransportLayer. It turns raw transport events into
     * ApplicationLayerCallback calls. Connect, disconnect and parsed packets pass through the
     * interceptors first; connect failure, name and direct data go straight to mCallback.
     */
    private TransportLayerCallback mTransportCallback = new TransportLayerCallback() {
        @Override
        public void onConnect() {
            // Every interceptor hears about the new connection before mCallback does, so any
            // per-link state an interceptor keeps is already updated when the app's callback runs.
            for (AppLayerInterceptor interceptor : mInterceptors)
                interceptor.onConnect();
            mCallback.onConnect();
        }

        @Override
        public void onDisconnect(boolean userInvoked, boolean cancel) {
            // The order matches onConnect: interceptors first, then mCallback. The userInvoked and
            // cancel flags reach only mCallback, because interceptors are called with no
            // arguments.
            for (AppLayerInterceptor interceptor : mInterceptors)
                interceptor.onDisconnect();
            mCallback.onDisconnect(userInvoked, cancel);
        }

        @Override
        public void onConnectFailed() {
            // Connect failure is not passed to the interceptors. Only connect and disconnect are.
            mCallback.onConnectFailed();
        }

        @Override
        public void onNameReceive(String name) {
            mCallback.onNameReceive(name);
        }

        @Override
        public void onDirectDataReceive(byte[] data) {
            // Direct data is forwarded exactly as received. It gets no CmdPacket parsing and no
            // interceptor sees it, so its bytes are not required to follow the command/key
            // framing.
            mCallback.onDirectDataReceive(data);
        }

        /**
         * 接收到数据包
         * @param packetData
         */
        @Override
        public void onPacketDataReceive(byte[] packetData) {
            // CmdPacket.parseData returns null when the bytes do not form a valid command packet.
            // In that case the whole packet is dropped and no callback fires.
            CmdPacket cmdPacket = CmdPacket.parseData(packetData);
            //非法的命令数据包
            if (cmdPacket == null) {
                return;
            }
            // One command packet can carry several key packets. Each is handled on its own, so if
            // an interceptor consumes one key, the other keys of the same command still reach the
            // switch below.
            for (KeyPacket keyPacket : cmdPacket.getKeyPackets()) {
                // A true result from any interceptor skips the built-in decoding for this key
                // only. The loop then moves to the next key packet.
                if (interceptPacketDataReceive(cmdPacket, keyPacket))
                    continue;
                byte cmd = cmdPacket.getCmdId();
                byte key = keyPacket.getKey();
                byte[] keyData = keyPacket.getKeyData();
                // Dispatch has two levels because key values repeat across commands. For example,
                // 0x15 is the battery reply under CMD_SETTING and the live-data reply under
                // CMD_DATA. A key must always be matched inside its command's case. Unknown
                // command/key pairs fall through with no callback.
                switch (cmd) {
                    case CMD_OTA: {
                        switch (key) {
                            case KEY_REP_ENTER_OTA: {
                                // Success needs at least two bytes with the first one zero. Worked
                                // cases: [0x00,0x00] gives true with error 0; [0x01,0x05] gives
                                // false with error 5; [0x00] alone is too short, giving false with
                                // error 0.
                                boolean success = (keyData == null || keyData.length < 2) ? false : (keyData[0] == 0);
                                byte errorType = (byte) 0;
                                if (!success)
                                    errorType = (keyData == null || keyData.length < 2) ? (byte) 0 : keyData[1];
                                mCallback.onEnterOTA(success, errorType);
                                break;
                            }
                        }
                        break;
                    }
                    case CMD_SETTING: {
                        switch (key) {
                            case KEY_REP_DEVICE_INFO: {
                                mCallback.onRepDeviceVersion(VersionPacket.parseData(keyData));
                                break;
                            }
                            // This key is declared under the CMD_NOTIFY heading in the constants
                            // but is matched here inside CMD_SETTING. A find-phone event therefore
                            // only fires for command 0x02 with key 0x2A.
                            case KEY_ON_FIND_PHONE: {
                                mCallback.onFindPhone();
                                break;
                            }
                            //电池状态
                            case KEY_REP_BATTERY: {
                                // Both values stay 0 when the payload is missing or shorter than
                                // two bytes, so the callback is still made, with zeros.
                                int battery = 0;
                                int charge = 0;
                                if (keyData != null && keyData.length >= 2) {
                                    // The & 0xFF mask turns the signed byte into 0..255. A raw
                                    // 0xC8 becomes 200, not -56.
                                    battery = keyData[0] & 0xFF;
                                    charge = keyData[1] & 0xFF;
                                }
                                mCallback.onRepBattery(battery, charge);
                                break;
                            }
                            case KEY_REP_NOTICE_CONFIG: {
                                mCallback.onRepNoticeConfig(NoticePacket.parseData(keyData));
                                break;
                            }
                            case KEY_REP_ALARM_LIST: {
                                mCallback.onRepAlarmList(AlarmsPacket.parseDataToAlarmList(keyData));
                                break;
                            }
                            case KEY_REP_RESTART_WRISTBAND: {
                                mCallback.onRepRestartWristband();
                                break;
                            }
                            case KEY_REP_ALL_CONFIG: {
                                mCallback.onRepAllConfig(DeviceAllConfig.parseData(keyData));
                                break;
                            }
                        }
                        break;
                    }
                    case CMD_BOND: {
                        switch (key) {
                            case KEY_REP_USER_BIND: {
                                // The three bond replies use the same rule: a first byte of 0
                                // means success, and a null or empty payload counts as failure.
                                // Each reply still produces exactly one callback.
                                boolean success = (keyData == null || keyData.length < 1) ? false : (keyData[0] == 0);
                                mCallback.onUserBind(success);
                                break;
                            }
                            case KEY_REP_USER_LOGIN: {
                                boolean success = (keyData == null || keyData.length < 1) ? false : (keyData[0] == 0);
                                mCallback.onUserLogin(success);
                                break;
                            }
                            case KEY_REP_USER_UNBIND: {
                                boolean success = (keyData == null || keyData.length < 1) ? false : (keyData[0] == 0);
                                mCallback.onUserUnBind(success);
                                break;
                            }
                        }
                        break;
                    }
                    case CMD_NOTIFY: {
                        switch (key) {
                            case KEY_ON_HUNG_UP_PHONE: {
                                mCallback.onHungUpPhone();
                                break;
                            }
                        }
                        break;
                    }
                    case CMD_DATA: {
                        switch (key) {
                            case KEY_RES_LIVE_DATA: {
                                int[] arr = LiveDataPacket.parseLiveData(keyData);
                                // The live reading is forwarded only when
                                // LiveDataPacket.parseLiveData yields exactly five values. Any
                                // other result drops the packet silently.
                                if (arr != null && arr.length == 5) {
                                    mCallback.onResLiveData(arr[0], arr[1], arr[2], arr[3], arr[4]);
                                }
                                break;
                            }
                            case KEY_REP_ECG_STATUS: {
                                // At least four bytes are required. The first byte equal to 1
                                // gives the boolean and byte 3 is passed on. Bytes 1 and 2 are not
                                // read, and shorter payloads produce no callback.
                                if (keyData != null && keyData.length >= 4)
                                    mCallback.onEcgStatusChanged(keyData[0] == 1, keyData[3]);
                                break;
                            }
                            case KEY_REP_DEVICE_RUN_DATA: {
                                RunItemData item = null;
                                // Only a payload of exactly 30 bytes is decoded; other lengths
                                // produce no callback. Layout: byte 0 mode, byte 1 status, then
                                // four-byte integers at 2 (time), 6 (step), 10 (distance), 14
                                // (calorie) and 18 (pace), and the start time at 22..25. Bytes
                                // 26..29 are not read.
                                if (keyData != null && keyData.length == 30) {
                                    item = new RunItemData();
                                    item.setRunMode(keyData[0]);
                                    item.setRunStatus(keyData[1]);
                                    item.setTime(BytesUtil.bytesToInt(keyData, 2, 4, true));
                                    item.setStep(BytesUtil.bytesToInt(keyData, 6, 4, true));
                                    int meter = BytesUtil.bytesToInt(keyData, 10, 4, true);
                                    // The raw value is divided by 100 and then by 1000. A raw
                                    // 250000 gives 2500.0 and then 2.5.
                                    float distance = (meter / 100.0f) / 1000.0f;
                                    item.setDistance(distance);
                                    // Calorie is the raw value over 1000, so 45000 gives 45.0.
                                    // Pace is the raw value over 60, so 330 gives 5.5.
                                    item.setCalorie(BytesUtil.bytesToInt(keyData, 14, 4, true) / 1000.0f);
                                    item.setPace(BytesUtil.bytesToInt(keyData, 18, 4, true) / 60.0f);
                                    // The four bytes at 22..25 are copied into their own array,
                                    // because DateMinuteOffsetPacket takes exactly the four time
                                    // bytes.
                                    byte[] time = new byte[4];
                                    System.arraycopy(keyData, 22, time, 0, 4);
                                    item.setRunStartTime(new DateMinuteOffsetPacket(time).getTime());
                                    mCallback.onRepDeviceRunData(item);
                                }
                                break;
                            }
                            case KEY_REQ_RUN_STATUS: {
                                // The device asks for the app's run state with the same 10-byte
                                // layout that requestDeviceRunStatus sends: mode, status, then
                                // four time bytes at 2..5. Bytes 6..9 are ignored, and any other
                                // length is dropped.
                                if (keyData != null && keyData.length == 10) {
                                    RunStatusRequest request = new RunStatusRequest();
                                    request.setRunMode(keyData[0]);
                                    request.setRunStatus(keyData[1]);
                                    byte[] time = new byte[4];
                                    System.arraycopy(keyData, 2, time, 0, 4);
                                    request.setRunStartTime(new DateMinuteOffsetPacket(time).getTime());
                                    mCallback.onReqAppRunStatus(request);
                                }
                                break;
                            }
                            case KEY_REP_DEVICE_RUN_MODE: {
                                // Unlike the other run replies, this one always produces a
                                // callback. With a null payload or one under six bytes, the
                                // RunModeResponse is passed on with none of its setters called.
                                RunModeResponse response = new RunModeResponse();
                                if (keyData != null && keyData.length >= 6) {
                                    response.setRunMode(keyData[0]);
                                    response.setRunStatus(keyData[1]);
                                    byte[] time = new byte[4];
                                    System.arraycopy(keyData, 2, time, 0, 4);
                                    response.setRunStartTime(new DateMinuteOffsetPacket(time).getTime());
                                }
                                mCallback.onRepDeviceRunMode(response);
                                break;
                            }
                            case KEY_REP_RUN_STATUS: {
                                // Exactly six bytes, the same layout responseAppRunStatus writes:
                                // mode, status, a result byte where 0 means success, and the error
                                // code. Bytes 4..5 are not read.
                                if (keyData != null && keyData.length == 6) {
                                    RunStatusResponse response = new RunStatusResponse();
                                    response.setRunMode(keyData[0]);
                                    response.setRunStatus(keyData[1]);
                                    response.setSuccess(keyData[2] == 0);
                                    response.setErrorCode(keyData[3]);
                                    mCallback.onRepDeviceRunStatus(response);
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case CMD_CTRL: {
                        switch (key) {
                            case KEY_CAMERA_TAKE_PHOTO: {
                                mCallback.onCameraTakePhoto();
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onPacketDataSend(boolean direct, byte[] packetData) {
            // The outgoing bytes are parsed again here, so a packet the transport reports as sent
            // is checked against the same framing as incoming data. An invalid packet produces no
            // onCommandSend.
            CmdPacket cmdPacket = CmdPacket.parseData(packetData);
            //非法的命令数据包
            if (cmdPacket == null) {
                return;
            }
            for (KeyPacket keyPacket : cmdPacket.getKeyPackets()) {
                // When an interceptor consumes an outgoing key, no onCommandSend is made for it.
                // The remaining keys in the packet are still mapped.
                if (interceptPacketDataSend(direct, cmdPacket, keyPacket))
                    continue;
                byte cmd = cmdPacket.getCmdId();
                byte key = keyPacket.getKey();
                //0表示不需要通知的命令
                int command = 0;
                switch (cmd) {
                    case CMD_OTA: {
                        switch (key) {
                            case KEY_REQ_ENTER_OTA: {
                                command = 7;
                                break;
                            }
                        }
                        break;
                    }
                    case CMD_SETTING: {
                        switch (key) {
                            case KEY_SYNC_TIME: {
                                command = 11;
                                break;
                            }
                            case KEY_SET_USER_PROFILE: {
                                command = 9;
                                break;
                            }
                            case KEY_SET_SHOW_CONFIG: {
                                command = 17;
                                break;
                            }
                            case KEY_SET_SEDENTARY_CONFIG: {
                                command = 20;
                                break;
                            }
                            case KEY_SET_WEAR_WAY: {
                                command = 12;
                                break;
                            }
                            case KEY_REQ_NOTICE_CONFIG: {
                                command = 8;
                                break;
                            }
                            case KEY_SET_LANGUAGE: {
                                command = 26;
                                break;
                            }
                            case KEY_EXIT_SLEEP_MONITOR: {
                                command = 23;
                                break;
                            }
                            case KEY_REQ_DEVICE_INFO: {
                                command = 10;
                                break;
                            }
                            case KEY_SET_DEFAULT_BP: {
                                command = 22;
                                break;
                            }
                            case KEY_REQ_ALL_CONFIG: {
                                command = 13;
                                break;
                            }
                            case KEY_SET_FUNCTION_CONFIG: {
                                command = 18;
                                break;
                            }
                            case KEY_SET_HEALTHY_CONFIG: {
                                command = 19;
                                break;
                            }
                            case KEY_SET_DRINKWATE_CONFIG: {
                                command = 21;
                                break;
                            }
                            case KEY_SET_DRINKWATE_NEW_CONFIG: {
                                command = 27;
                                break;
                            }
                            case KEY_SET_TURN_WRIST_CONFIG: {
                                command = 28;
                                break;
                            }
                            case KEY_SET_ALARM_LIST: {
                                command = 6;
                                break;
                            }
                            case KEY_REQ_ALARM_LIST: {
                                command = 5;
                                break;
                            }
                            case KEY_SET_NOTICE_CONFIG: {
                                command = 24;
                                break;
                            }
                            case KEY_REQ_RESTART_WRISTBAND: {
                                command = 33;
                                break;
                            }
                        }
                        break;
                    }
                    case CMD_BOND: {
                        switch (key) {
                            case KEY_REQ_USER_BIND: {
                                command = 2;
                                break;
                            }
                            case KEY_REQ_USER_LOGIN: {
                                command = 3;
                                break;
                            }
                            case KEY_REQ_USER_UNBIND: {
                                command = 4;
                                break;
                            }
                        }
                        break;
                    }
                    case CMD_DATA: {
                        switch (key) {
                            case KEY_SET_LIVE_DATA: {
                                // The live-data key is shared by every measurement, so the payload
                                // is tested in this order and the first match sets the code. If no
                                // test matches, the code stays 0 and nothing is reported.
                                if (LiveDataPacket.isOpenHRLiveData(keyPacket.getKeyData()))
                                    command = 1;
                                else if (LiveDataPacket.isOpenOxygenLiveData(keyPacket.getKeyData()))
                                    command = 14;
                                else if (LiveDataPacket.isOpenBloodPressureLiveData(keyPacket.getKeyData()))
                                    command = 15;
                                else if (LiveDataPacket.isOpenRespiratoryRateLiveData(keyPacket.getKeyData()))
                                    command = 16;
                                else if (LiveDataPacket.isOpenUVLiveData(keyPacket.getKeyData()))
                                    command = 100;
                                else if (LiveDataPacket.isOpenEcgLiveData(keyPacket.getKeyData()))
                                    command = 25;
                                break;
                            }
                            case KEY_REQ_RUN_STATUS: {
                                command = 31;
                                break;
                            }
                            case KEY_REQ_DEVICE_RUN_DATA: {
                                command = 30;
                                break;
                            }
                            case KEY_REQ_DEVICE_RUN_MODE: {
                                command = 29;
                                break;
                            }
                            case KEY_REP_RUN_STATUS: {
                                command = 32;
                                break;
                            }
                        }
                        break;
                    }
                }
                // Only keys that mapped to a nonzero code are reported, together with the direct
                // flag the transport passed in.
                if (command != 0)
                    mCallback.onCommandSend(direct, command);
            }
        }
    };

    private ApplicationLayerCallback mCallback;

    private TransportLayer mTransportLayer;

    /**
     * The transport is built here with mTransportCallback, and from then on every received or sent
     * packet passes through that listener into mCallback.
     */
    public ApplicationLayer(Context context, ApplicationLayerCallback callback) {
        mCallback = callback;
        mTransportLayer = new TransportLayer(context, mTransportCallback);
        mInterceptors = new ArrayList<>();
    }

    /**
     * 添加一个拦截器，用于在ApplicationLayer中最先处理一些数据包
     *
     * @param interceptor
     */
    public void addInterceptor(AppLayerInterceptor interceptor) {
        // indexOf compares with equals, so an interceptor equal to one already registered is
        // ignored. Each one is therefore called at most once per event.
        if (mInterceptors.indexOf(interceptor) == -1)
            mInterceptors.add(interceptor);
    }

    public void removeInterceptor(AppLayerInterceptor interceptor) {
        // Removes the first equal entry. The call does nothing if the interceptor was never added.
        mInterceptors.remove(interceptor);
    }

    /**
     * 通过拦截器处理接收到的数据包
     *
     * @param cmdPacket
     * @param keyPacket
     * @return t表示已经处理，f表示未处理
     */
    private boolean interceptPacketDataReceive(CmdPacket cmdPacket, KeyPacket keyPacket) {
        // Interceptors are tried in the order they were added, and the first one returning true
        // stops the search. Later interceptors never see that key packet.
        for (AppLayerInterceptor interceptor : mInterceptors) {
            if (interceptor.onPacketDataReceive(cmdPacket, keyPacket))
                return true;
        }
        return false;
    }

    /**
     * 通过拦截器处理待发送的数据包
     *
     * @param cmdPacket
     * @param keyPacket
     * @return t表示已经处理，f表示未处理
     */
    private boolean interceptPacketDataSend(boolean direct, CmdPacket cmdPacket, KeyPacket keyPacket) {
        // Same first-wins rule as for received packets, with the transport's direct flag passed
        // through to each interceptor.
        for (AppLayerInterceptor interceptor : mInterceptors) {
            if (interceptor.onPacketDataSend(direct, cmdPacket, keyPacket))
                return true;
        }
        return false;
    }

    /**
     * 连接设备
     *
     * @param address mac地址
     */
    public void connect(String address) {
        mTransportLayer.connect(address);
    }

    /**
     * 重连设备
     *
     * @param address mac地址
     */
    public void reconnect(String address) {
        mTransportLayer.reconnect(address);
    }

    /**
     * 连接设备
     *
     * @param device 蓝牙设备
     */
    public void connect(BluetoothDevice device) {
        mTransportLayer.connect(device);
    }

    /**
     * 关闭蓝牙连接
     */
    public void close() {
        mTransportLayer.close();
    }

    /**
     * 获取连接状态
     *
     * @return
     */
    public boolean isConnect() {
        return mTransportLayer.isConnect();
    }

    /**
     * 设置设备名字
     *
     * @param name
     * @return
     */
    public boolean setDeviceName(String name) {
        return mTransportLayer.setDeviceName(name);
    }

    /**
     * Returns the transport's boolean result, not a name. Any name reported by the device arrives
     * through onNameReceive.
     */
    public boolean getDeviceName() {
        return mTransportLayer.getDeviceName();
    }

    /**
     * 配置消息推送
     *
     * @param list 消息类型状态列表
     * @return true表示命令已发送
     */
    public boolean setNoticeConfig(List<NoticeStatus> list) {
        // NoticePacket.prepareData encodes the status list into the key payload. The same
        // command/key pair maps to code 24 in onPacketDataSend.
        byte[] data = NoticePacket.prepareData(list);
        return sendPacketData(CMD_SETTING, KEY_SET_NOTICE_CONFIG, data);
    }

    /**
     * 请求通知配置
     *
     * @return true表示命令已发送
     */
    public boolean requestNoticeConfig() {
        // This request carries no payload. The device's reply arrives as KEY_REP_NOTICE_CONFIG and
        // is decoded by NoticePacket.parseData into onRepNoticeConfig.
        return sendPacketData(CMD_SETTING, KEY_REQ_NOTICE_CONFIG, null);
    }

    /**
     * 请求全部配置
     *
     * @return true表示命令已发送
     */
    public boolean requestAllConfig() {
        // The reply comes back as KEY_REP_ALL_CONFIG and is decoded by DeviceAllConfig.parseData
        // before onRepAllConfig is called.
        return sendPacketData(CMD_SETTING, KEY_REQ_ALL_CONFIG, null);
    }

    /**
     * 请求电池电量
     *
     * @return true表示命令已发送
     */
    public boolean requestBattery() {
        // The reply is KEY_REP_BATTERY, which onPacketDataReceive turns into onRepBattery(battery,
        // charge).
        return sendPacketData(CMD_SETTING, KEY_REQ_BATTERY, null);
    }

    /**
     * 回复手环查找手机
     *
     * @return true表示命令已发送
     */
    public boolean repFindPhone() {
        // Answers the device's KEY_ON_FIND_PHONE event, which reaches the app as onFindPhone.
        return sendPacketData(CMD_SETTING, KEY_REP_FIND_PHONE, null);
    }

    /**
     * 设备查找
     *
     * @return true表示命令已发送
     */
    public boolean findDevice() {
        return sendPacketData(CMD_SETTING, KEY_FIND_DEVICE, null);
    }

    /**
     * 设置默认血压
     *
     * @param systolicPressure  收缩压
     * @param diastolicPressure 舒张压
     * @return
     */
    public boolean setDefaultBloodPressure(int systolicPressure, int diastolicPressure) {
        // Each pressure is cast to one byte, keeping only the low 8 bits. A value of 120 is sent
        // unchanged, while 300 would be sent as 44.
        byte[] data = new byte[2];
        data[0] = (byte) systolicPressure;
        data[1] = (byte) diastolicPressure;
        return sendPacketData(CMD_SETTING, KEY_SET_DEFAULT_BP, data);
    }

    /**
     * 设置显示配置项
     *
     * @param config show配置项
     * @return
     */
    public boolean setShowConfig(ShowConfig config) {
        // The config object produces its own byte layout through getValues, and this method sends
        // it unchanged. The config setters below follow the same pattern, each with its own key.
        byte[] data = config.getValues();
        return sendPacketData(CMD_SETTING, KEY_SET_SHOW_CONFIG, data);
    }

    /**
     * 设置功能配置项
     *
     * @param config function配置项
     * @return
     */
    public boolean setFunctionConfig(FunctionConfig config) {
        byte[] data = config.getValues();
        return sendPacketData(CMD_SETTING, KEY_SET_FUNCTION_CONFIG, data);
    }

    /**
     * 设置健康配置
     *
     * @param config healthy配置项
     * @return
     */
    public boolean setHealthyConfig(HealthyConfig config) {
        byte[] data = config.getValues();
        return sendPacketData(CMD_SETTING, KEY_SET_HEALTHY_CONFIG, data);
    }

    /**
     * 设置久坐配置项
     *
     * @param config SedentaryConfig配置项
     * @return
     */
    public boolean setSedentaryConfig(SedentaryConfig config) {
        byte[] data = config.getValues();
        return sendPacketData(CMD_SETTING, KEY_SET_SEDENTARY_CONFIG, data);
    }

    /**
     * 设置喝水配置提醒项
     *
     * @param config DrinkWaterConfig配置项
     * @return
     */
    public boolean setDrinkWaterConfig(DrinkWaterConfig config) {
        byte[] data = config.getValues();
        return sendPacketData(CMD_SETTING, KEY_SET_DRINKWATE_CONFIG, data);
    }

    /**
     * 设置喝水提醒配置项
     *
     * @param config DrinkWaterNewConfig
     * @return
     */
    public boolean setDrinkWaterNewConfig(DrinkWaterNewConfig config) {
        byte[] data = config.getValues();
        return sendPacketData(CMD_SETTING, KEY_SET_DRINKWATE_NEW_CONFIG, data);
    }

    /**
     * 设置转腕亮屏
     *
     * @param config TurnWristLightingConfig
     * @return
     */
    public boolean setTurnWristLightingConfig(TurnWristLightingConfig config) {
        byte[] data = config.getValues();
        return sendPacketData(CMD_SETTING, KEY_SET_TURN_WRIST_CONFIG, data);
    }

    /**
     * 设置天气
     *
     * @return
     */
    public boolean setWeather(int temperature, int status, String city) {
        // Fixed 35-byte payload. The temperature byte is written to indexes 0, 1 and 2, the status
        // goes in byte 3, the city length in byte 4, and up to 30 city bytes go in 5..34. Unused
        // bytes stay zero.
        byte[] data = new byte[35];
        data[0] = (byte) temperature;
        data[1] = data[0];
        data[2] = data[0];
        data[3] = (byte) status;
        //城市名最多30字节
        int length = TextUtils.isEmpty(city) ? 0 : city.getBytes().length;
        // Longer names are cut at 30 bytes. For example, a 40-byte name sends its first 30 bytes
        // and writes 30 into byte 4, and the cut may land inside a multi-byte character.
        if (length > 30)
            length = 30;
        data[4] = (byte) length;
        if (length > 0)
            System.arraycopy(city.getBytes(), 0, data, 5, length);
        return sendPacketData(CMD_SETTING, KEY_SET_WEATHER, data);
    }

    /**
     * 请求当前设备运动模式
     *
     * @return
     */
    public boolean requestDeviceRunMode() {
        // The reply is KEY_REP_DEVICE_RUN_MODE, which always produces an onRepDeviceRunMode
        // callback.
        return sendPacketData(CMD_DATA, KEY_REQ_DEVICE_RUN_MODE, null);
    }

    /**
     * 请求设备内部的运动数据
     *
     * @param runMode 运动模式类型
     * @return true表示命令已发送
     */
    public boolean requestDeviceRunData(int runMode) {
        // Six-byte payload with only byte 0 set to the mode. The other five bytes are sent as
        // zeros.
        byte[] data = new byte[6];
        data[0] = (byte) runMode;
        return sendPacketData(CMD_DATA, KEY_REQ_DEVICE_RUN_DATA, data);
    }

    /**
     * app上请求当前设备运动状态
     *
     * @return true表示命令已发送
     */
    public boolean requestDeviceRunStatus(RunStatusRequest request) {
        // The 10-byte layout is mode, status, and the four DateMinuteOffsetPacket bytes at 2..5,
        // with 6..9 left zero. The device's own KEY_REQ_RUN_STATUS packets are parsed with this
        // same layout.
        byte[] data = new byte[10];
        data[0] = (byte) request.getRunMode();
        data[1] = (byte) request.getRunStatus();
        DateMinuteOffsetPacket packet = new DateMinuteOffsetPacket(request.getRunStartTime());
        // Only the first four bytes of the packet are copied, so it must be at least four bytes
        // long.
        byte[] time = packet.getPacket();
        data[2] = time[0];
        data[3] = time[1];
        data[4] = time[2];
        data[5] = time[3];
        return sendPacketData(CMD_DATA, KEY_REQ_RUN_STATUS, data);
    }

    /**
     * app端响应app状态
     *
     * @param response
     * @return true表示命令已发送
     */
    public boolean responseAppRunStatus(RunStatusResponse response) {
        // This is the layout parsed from KEY_REP_RUN_STATUS packets: mode, status, 0 for success
        // or 1 for failure, and the error code, with bytes 4..5 zero.
        byte[] data = new byte[6];
        data[0] = (byte) response.getRunMode();
        data[1] = (byte) response.getRunStatus();
        data[2] = (byte) (response.isSuccess() ? 0 : 1);
        data[3] = (byte) response.getErrorCode();
        return sendPacketData(CMD_DATA, KEY_REP_RUN_STATUS, data);
    }

    /**
     * 发送应用消息内容
     *
     * @param noticeContent 消息内容
     * @return true表示命令已发送
     */
    public boolean sendNotice(NoticeContent noticeContent) {
        // The key is not a constant here. It is the notice's type value, sent under CMD_NOTIFY
        // with the encoded content as payload.
        byte[] data = NoticePacket.noticeContentPacket(noticeContent);
        return sendPacketData(CMD_NOTIFY, noticeContent.getType(), data);
    }

    /**
     * 重启手环
     *
     * @return true表示命令已发送
     */
    public boolean restartWristband() {
        // The device confirms with KEY_REP_RESTART_WRISTBAND, which becomes onRepRestartWristband.
        return sendPacketData(CMD_SETTING, KEY_REQ_RESTART_WRISTBAND, null);
    }

    /**
     * 打开心率实时数据
     *
     * @return true表示命令已发送
     */
    public boolean openHRLiveData() {
        // Each open/close pair shares KEY_SET_LIVE_DATA. The boolean passed to the LiveDataPacket
        // builder gives the two payloads of a pair, and onPacketDataSend inspects that payload to
        // choose the command code.
        byte[] data = LiveDataPacket.prepareDataHR(false);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 关闭心率实时数据
     *
     * @return true表示命令已发送
     */
    public boolean closeHRLiveData() {
        byte[] data = LiveDataPacket.prepareDataHR(true);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 打开血氧实时数据
     *
     * @return true表示命令已发送
     */
    public boolean openOxygenLiveData() {
        byte[] data = LiveDataPacket.prepareDataOxygen(false);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 关闭血氧实时数据
     *
     * @return true表示命令已发送
     */
    public boolean closeOxygenLiveData() {
        byte[] data = LiveDataPacket.prepareDataOxygen(true);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 打开血压实时数据
     *
     * @return true表示命令已发送
     */
    public boolean openBloodPressureLiveData() {
        byte[] data = LiveDataPacket.prepareDataBloodPressure(false);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 关闭血压实时数据
     *
     * @return true表示命令已发送
     */
    public boolean closeBloodPressureLiveData() {
        byte[] data = LiveDataPacket.prepareDataBloodPressure(true);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 打开呼吸率实时数据
     *
     * @return true表示命令已发送
     */
    public boolean openRespiratoryRateLiveData() {
        byte[] data = LiveDataPacket.prepareDataRespiratoryRate(false);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 关闭呼吸率实时数据
     *
     * @return true表示命令已发送
     */
    public boolean closeRespiratoryRateLiveData() {
        byte[] data = LiveDataPacket.prepareDataRespiratoryRate(true);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 打开心电实时数据
     *
     * @return true表示命令已发送
     */
    public boolean openEcgLiveData() {
        byte[] data = LiveDataPacket.prepareDataEcg(false);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 关闭心电实时数据
     *
     * @return true表示命令已发送
     */
    public boolean closeEcgLiveData() {
        byte[] data = LiveDataPacket.prepareDataEcg(true);
        return sendPacketData(CMD_DATA, KEY_SET_LIVE_DATA, data);
    }

    /**
     * 同步设备内部数据
     *
     * @return true表示命令已发送
     */
    public boolean syncData(byte[] timePacket) {
        // The caller's time packet is sent unchanged as the payload, so its encoding is entirely
        // up to the caller.
        return sendPacketData(CMD_DATA, KEY_SET_SYNC_DATA, timePacket);
    }

    /**
     * 是否上报同步详细数据
     *
     * @param report true表示上报
     * @return true表示命令已发送
     */
    public boolean reportSyncData(boolean report) {
        byte[] data;
        // The flag is inverted on the wire: report true sends 0 and false sends 1, as a single
        // byte.
        if (report) {
            data = new byte[1];
            data[0] = 0;
        } else {
            data = new byte[1];
            data[0] = 1;
        }
        return sendPacketData(CMD_DATA, KEY_REPORT_SYNC_DATA, data);
    }

    /**
     * 请求设备内总数据
     *
     * @return true表示命令已发送
     */
    public boolean requestTotalData() {
        return sendPacketData(CMD_DATA, KEY_REQ_TOTAL_DATA, null);
    }

    /**
     * 请求设备内睡眠总数据
     *
     * @return true表示命令已发送
     */
    public boolean requestSleepTotalData() {
        return sendPacketData(CMD_DATA, KEY_REQ_SLEEP_TOTAL_DATA, null);
    }

    /**
     * 请求设备当前存在的ECG数据状态
     *
     * @return true表示命令已发送
     */
    public boolean requestSyncEcgStatus() {
        // This is sent under CMD_SETTING, although the constants list this key under the CMD_DATA
        // heading. The command id used here is the one that goes on the wire.
        return sendPacketData(CMD_SETTING, KEY_REQ_SYNC_ECG_STATUS, null);
    }

    /**
     * 用户绑定
     *
     * @return true表示命令已发送
     */
    public boolean userBind(int userId) {
        // Bind and login share the 32-byte payload from userCommand. Their replies decode a first
        // byte of 0 as success.
        byte[] data = userCommand(userId);
        return sendPacketData(CMD_BOND, KEY_REQ_USER_BIND, data);
    }

    /**
     * 用户登录
     *
     * @return true表示命令已发送
     */
    public boolean userLogin(int userId) {
        byte[] data = userCommand(userId);
        return sendPacketData(CMD_BOND, KEY_REQ_USER_LOGIN, data);
    }

    private byte[] userCommand(int userId) {
        // The payload is 32 zero bytes with three phone values at the end (OS at 31, mode at 30,
        // phone at 29). The user id bytes are copied starting at 25, so a 4-byte result fills
        // 25..28, and indexes 0..24 stay zero.
        byte[] data = new byte[4 * 8];
        data[31] = PhoneUtils.getOS();
        data[30] = PhoneUtils.getPhoneMode();
        data[29] = PhoneUtils.getPhone();
        byte[] b = BytesUtil.intToBytes(userId, true);
        System.arraycopy(b, 0, data, 25, b.length);
        return data;
    }

    /**
     * 用户解绑
     *
     * @return true表示命令已发送
     */
    public boolean userUnBind() {
        // Unbind sends a single zero byte. The reply, KEY_REP_USER_UNBIND, reaches onUserUnBind.
        return sendPacketData(CMD_BOND, KEY_REQ_USER_UNBIND, new byte[1]);
    }

    /**
     * 设置用户资料
     *
     * @param user 用户
     * @return true表示命令已发送
     */
    public boolean setUserInfo(User user) {
        UserPacket packet;
        // A null user sends nothing and returns false, just as when the transport refuses the
        // send.
        if (user == null)
            return false;
        int age = Utils.getUserAge(user);
        // The first UserPacket argument is true when getSex() returns 0. The age comes from
        // Utils.getUserAge, not from a stored field.
        packet = new UserPacket(user.getSex() == 0, age, user.getHeight(), user.getWeight());
        return sendPacketData(CMD_SETTING, KEY_SET_USER_PROFILE, packet.getPacket());
    }

    /**
     * 设置佩戴手表
     *
     * @param leftHand 左手true
     * @return true表示命令已发送
     */
    public boolean setWearWay(boolean leftHand) {
        byte[] data;
        // Left hand is encoded as 1 and right hand as 2, in a one-byte payload.
        if (leftHand) {
            data = new byte[1];
            data[0] = 1;
        } else {
            data = new byte[1];
            data[0] = 2;
        }
        return sendPacketData(CMD_SETTING, KEY_SET_WEAR_WAY, data);
    }

    /**
     * 设置手环语言
     *
     * @return true表示命令已发送
     */
    public boolean setLanguage(Locale locale, boolean cnSimple) {
        // This stays -1 when no rule matches. Cast to a byte it is sent as 0xFF, for example for a
        // locale whose language code is "ko".
        int language = -1;
        if (locale != null) {
            // The language code is lowercased before the comparisons. The Locale constants give
            // "zh", "en", "de", "fr", "ja" and "it".
            String languageCode = locale.getLanguage().toLowerCase();
            try {
                //中文
                if (languageCode.contains(Locale.CHINA.getLanguage().toLowerCase())) {
                    if (locale.getCountry().toUpperCase().contains("CN")) {
                        language = 1;
                    } else {
                        language = 2;
                    }
                } else {
                    //英语
                    if (languageCode.contains(Locale.ENGLISH.getLanguage().toLowerCase())) {
                        language = 3;
                    } else {
                        //德语
                        if (languageCode.contains(Locale.GERMAN.getLanguage().toLowerCase())) {
                            language = 4;
                        } else {
                            //俄语
                            if (languageCode.contains("ru")) {
                                language = 5;
                            } else {
                                //西班牙
                                if (languageCode.contains("es")) {
                                    language = 6;
                                } else {
                                    //葡萄牙
                                    if (languageCode.contains("pt")) {
                                        language = 7;
                                    } else {
                                        //法语
                                        if (languageCode.contains(Locale.FRENCH.getLanguage().toLowerCase())) {
                                            language = 8;
                                        } else {
                                            //日本
                                            if (languageCode.contains(Locale.JAPANESE.getLanguage().toLowerCase())) {
                                                // Japanese only sets 9 when cnSimple is true.
                                                // Otherwise the value stays -1, and the
                                                // Italian/Dutch test is not reached.
                                                if (cnSimple)
                                                    language = 9;
                                            } else {
                                                //意大利语、荷兰语使用英语
                                                if (languageCode.contains(Locale.ITALIAN.getLanguage().toLowerCase()) || languageCode.contains("nl")) {
                                                    // Italian and Dutch are sent as 3, the same value as
                                                    // English.
                                                    language = 3;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception here is only printed. Whatever value was set before it is still
                // sent.
                e.printStackTrace();
            }
        }
        // Four-byte payload with only byte 0 carrying the language value.
        byte[] data = new byte[4];
        data[0] = (byte) language;
        return sendPacketData(CMD_SETTING, KEY_SET_LANGUAGE, data);
    }

    /**
     * 请求手环信息
     *
     * @return true表示命令已发送
     */
    public boolean requestDeviceVersion() {
        return sendPacketData(CMD_SETTING, KEY_REQ_DEVICE_INFO, null);
    }

    /**
     * 拍照进入
     *
     * @return true表示命令已发送
     */
    public boolean enterCamera() {
        // The same key drives the camera state: payload 0 enters and 1 exits. The device's shutter
        // events arrive as KEY_CAMERA_TAKE_PHOTO through onCameraTakePhoto.
        return sendPacketData(CMD_CTRL, KEY_CAMERA_SET_STATUS, new byte[]{0});
    }

    /**
     * 拍照退出
     *
     * @return true表示命令已发送
     */
    public boolean exitCamera() {
        return sendPacketData(CMD_CTRL, KEY_CAMERA_SET_STATUS, new byte[]{1});
    }

    /**
     * 设置手机系统类型
     *
     * @return true表示命令已发送
     */
    public boolean setPhoneOS() {
        // Always sends the single fixed byte 2, whatever phone the app is running on.
        return sendPacketData(CMD_SETTING, KEY_SET_PHONE_OS, new byte[]{2});
    }

    /**
     * 同步系统时间
     *
     * @return true表示命令已发送
     */
    public boolean syncTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the +1 sends 1..12. A clock reading in March gives 2 +
        // 1 = 3. The hour uses the 24-hour field.
        TimePacket timePacket = new TimePacket(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        return sendPacketData(CMD_SETTING, KEY_SYNC_TIME, timePacket.getPacket());
    }

    /**
     * 退出睡眠监测
     *
     * @return true表示命令已发送
     */
    public boolean exitSleepMonitor() {
        return sendPacketData(CMD_SETTING, KEY_EXIT_SLEEP_MONITOR, null);
    }

    /**
     * 请求设备闹钟列表
     *
     * @return true表示命令已发送
     */
    public boolean requestAlarmList() {
        return sendPacketData(CMD_SETTING, KEY_REQ_ALARM_LIST, null);
    }

    /**
     * 设置设备闹钟列表
     *
     * @return true表示命令已发送
     */
    public boolean setAlarmList(List<Alarm> alarmList) {
        // AlarmsPacket.parseAlarmListToData encodes the list. The reply to KEY_REQ_ALARM_LIST is
        // decoded back into a list by AlarmsPacket.parseDataToAlarmList.
        byte[] data = AlarmsPacket.parseAlarmListToData(alarmList);
        return sendPacketData(CMD_SETTING, KEY_SET_ALARM_LIST, data);
    }

    /**
     * 进入OTA
     *
     * @return true表示命令已发送
     */
    public boolean enterOTA() {
        // The device answers with KEY_REP_ENTER_OTA, which becomes onEnterOTA(success, errorType).
        return sendPacketData(CMD_OTA, KEY_REQ_ENTER_OTA, null);
    }

    /**
     * 发送命令数据包
     *
     * @param cmdId   命令
     * @param key     具体命令二级
     * @param keyData 命令二级携带数据
     * @return
     */
    private boolean sendPacketData(byte cmdId, byte key, byte[] keyData) {
        // The wrapping order matters: the key and its data form the inner KeyPacket, and that
        // whole packet becomes the body of the CmdPacket. onPacketDataReceive and onPacketDataSend
        // unwrap in the reverse order. A null keyData means the key carries no payload.
        byte[] keyPacket = KeyPacket.preparePacket(key, keyData);
        byte[] cmdPacket = CmdPacket.preparePacket(cmdId, keyPacket);
        return mTransportLayer.sendPacketData(cmdPacket);
    }

    /**
     * 发送无协议头的数据
     *
     * @param data
     * @return
     */
    public boolean sendDirectData(byte[] data) {
        // The bytes go to the transport without the KeyPacket/CmdPacket wrapping that
        // sendPacketData adds.
        return mTransportLayer.sendDirectData(data);
    }

    /**
     * The flag is passed straight to the transport. Direct bytes the transport delivers reach the
     * app through onDirectDataReceive.
     */
    public void setDirectReceiveMode(boolean directReceiveMode) {
        mTransportLayer.setDirectReceiveMode(directReceiveMode);
    }

    public String getConnectAddress() {
        return mTransportLayer.getConnectAddress();
    }

    /**
     * These are the first-level command ids. Every key constant below is only unique inside its
     * own command, and both dispatch switches match the command before the key.
     */
    public static final byte CMD_OTA                 = 0x01;
    public static final byte CMD_SETTING             = 0x02;
    public static final byte CMD_BOND                = 0x03;
    public static final byte CMD_NOTIFY              = 0x04;
    public static final byte CMD_DATA                = 0x05;
    public static final byte CMD_FACTORY_TEST        = 0x06;
    public static final byte CMD_CTRL                = 0x07;
    public static final byte CMD_DUMP_STACK          = 0x08;
    public static final byte CMD_TEST_FLASH          = 0x09;
    public static final byte CMD_LOG                 = 0x0A;

    /**
     * ------------------------------- CMD_OTA
     */
    //请求进入OTA
    public static final byte KEY_REQ_ENTER_OTA      = 0x01;
    //回复是否进入OTA
    public static final byte KEY_REP_ENTER_OTA      = 0x02;
    /**
     * ------------------------------- CMD_OTA
     */

    /**
     * ------------------------------- CMD_SETTING
     */
    //同步时间
    public static final byte KEY_SYNC_TIME         = 0x01;
    //设置用户资料
    public static final byte KEY_SET_USER_PROFILE   = 0x10;

    //设置健康配置
    public static final byte KEY_SET_HEALTHY_CONFIG    = 0x1C;

    //设置喝水配置0
    public static final byte KEY_SET_DRINKWATE_CONFIG   = 0x1D;
    //设置喝水配置1
    public static final byte KEY_SET_DRINKWATE_NEW_CONFIG   = 0x35;


    //设置天气
    public static final byte KEY_SET_WEATHER        = 0x29;
    //设置推送消息配置
    public static final byte KEY_SET_NOTICE_CONFIG  = 0x30;

    //退出睡眠监测
    public static final byte KEY_EXIT_SLEEP_MONITOR  = 0x31;

    //设置语言
    public static final byte KEY_SET_LANGUAGE        = 0x32;

    //请求电池电量
    public static final byte KEY_REQ_BATTERY            = 0x14;

    //回复电池电量 result[0]为电池量，result[1]为充电状态
    public static final byte KEY_REP_BATTERY            = 0x15;

    //请求手环信息
    public static final byte KEY_REQ_DEVICE_INFO     = 0x11;

    //回复手环信息
    public static final byte KEY_REP_DEVICE_INFO     = 0x12;

    //请求闹钟列表
    public static final byte KEY_REQ_ALARM_LIST     = 0x03;

    //回复闹钟列表
    public static final byte KEY_REP_ALARM_LIST     = 0x04;


    //设置闹钟列表
    public static final byte KEY_SET_ALARM_LIST     = 0x02;

    //请求推送消息配置
    public static final byte KEY_REQ_NOTICE_CONFIG  = 0x08;

    //回复推送消息配置
    public static final byte KEY_REP_NOTICE_CONFIG  = 0x09;

    //回复手环查找手机
    public static final byte KEY_REP_FIND_PHONE     = 0X2B;

    //手机查找手环
    public static final byte KEY_FIND_DEVICE        = 0X27;

    //重启手环
    public static final byte KEY_REQ_RESTART_WRISTBAND = 0x42;

    //回复重启手环
    public static final byte KEY_REP_RESTART_WRISTBAND = 0x43;


    //设置默认血压
    public static final byte KEY_SET_DEFAULT_BP        = 0x26;

    //设置显示配置项
    public static final byte KEY_SET_SHOW_CONFIG       = 0x18;
    //设置功能配置项
    public static final byte KEY_SET_FUNCTION_CONFIG   = 0x1B;
    //设置久坐配置项
    public static final byte KEY_SET_SEDENTARY_CONFIG  = 0x21;
    //设置佩戴手表
    public static final byte KEY_SET_WEAR_WAY       = 0x22;
    //设置手机系统类型
    public static final byte KEY_SET_PHONE_OS         = 0x23;

    //设置转腕亮屏配置
    public static final byte KEY_SET_TURN_WRIST_CONFIG   = 0x36;

    //回复全部配置
    public static final byte KEY_REP_ALL_CONFIG      = 0x1F;

    //请求全部配置
    public static final byte KEY_REQ_ALL_CONFIG      = 0x1E;
    /**
     * ------------------------------- CMD_BOND
     */
    //请求配对
    public static final byte KEY_REQ_USER_BIND      = 0x01;
    //回复配对
    public static final byte KEY_REP_USER_BIND      = 0x02;

    //请求登录
    public static final byte KEY_REQ_USER_LOGIN      = 0x03;
    //回复登录
    public static final byte KEY_REP_USER_LOGIN      = 0x04;

    //请求解绑
    public static final byte KEY_REQ_USER_UNBIND      = 0x05;
    //回复解绑
    public static final byte KEY_REP_USER_UNBIND      = 0x08;
    /**
     * ------------------------------- CMD_BOND
     */

    /**
     * ------------------------------- CMD_NOTIFY
     */
    //上报挂断电话
    public static final byte KEY_ON_HUNG_UP_PHONE   = 0x20;
    //上报查找手机
    public static final byte KEY_ON_FIND_PHONE      = 0x2A;

    /**
     * ------------------------------- CMD_CTRL
     */
    public static final byte KEY_CAMERA_SET_STATUS  = 0X11;

    //拍照
    public static final byte KEY_CAMERA_TAKE_PHOTO  = 0X01;

    /**
     * ------------------------------- CMD_DATA
     */
    //同步设备内部数据
    public static final byte KEY_SET_SYNC_DATA      = 0x01;

    //设置实时数据
    public static final byte KEY_SET_LIVE_DATA      = 0x06;
    //回复实时数据
    public static final byte KEY_RES_LIVE_DATA      = 0x15;


    //设置是否上报精细数据
    public static final byte KEY_REPORT_SYNC_DATA      = 0x20;


    //开始传输同步数据
    public static final byte KEY_RES_SYNC_DATA_START      = 0x07;

    //同步数据
    public static final byte KEY_RES_SYNC_DATA_VALUE      = 0x30;

    //完成传输同步数据
    public static final byte KEY_RES_SYNC_DATA_END      = 0x08;

    //请求总数据
    public static final byte KEY_REQ_TOTAL_DATA         = 0x21;

    //回复总数据
    public static final byte KEY_REP_TOTAL_DATA         = 0x22;

    //回复心电状态
    public static final byte KEY_REP_ECG_STATUS         = 0x41;

    //请求睡眠总数据
    public static final byte KEY_REQ_SLEEP_TOTAL_DATA   = 0x23;

    //回复睡眠总数据
    public static final byte KEY_REP_SLEEP_TOTAL_DATA   = 0x24;

    //请求同步心电
    public static final byte KEY_REQ_SYNC_ECG_STATUS    = 0x33;

    //回复同步心电
    public static final byte KEY_REP_SYNC_ECG_STATUS    = 0x34;


    //请求运行状态
    public static final byte KEY_REQ_RUN_STATUS         = 0x45;

    //回复运行状态
    public static final byte KEY_REP_RUN_STATUS         = 0x4C;

    //请求设备的运动数据
    public static final byte KEY_REQ_DEVICE_RUN_DATA         = 0x46;

    //回复设备的运动数据
    public static final byte KEY_REP_DEVICE_RUN_DATA         = 0x47;

    //设置app运动模式
    public static final byte KEY_SET_APP_RUN_MODE            = 0x4B;

    //请求设备运动模式
    public static final byte KEY_REQ_DEVICE_RUN_MODE         = 0x48;

    //回复设备运动模式
    public static final byte KEY_REP_DEVICE_RUN_MODE         = 0x49;

    //请求获取设备APP本地的模式
    public static final byte KEY_GET_APP_RUN_MODE           = 0x4A;


}

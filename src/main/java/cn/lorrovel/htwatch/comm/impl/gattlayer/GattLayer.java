/*
 * Manages the BLE link to the watch on top of AutoDeviceConnector. Connecting starts the
 * connector; when services are discovered, a background PrepareThread checks the vendor service
 * and enables notifications, and only then marks the layer connected and calls onConnect.
 * Notifications are routed to the callback as raw data or as packet data, depending on the
 * direct-receive flag. Writes and name reads use blocking commands that require the connected
 * state. The connected, preparing and direct-receive flags share the object's monitor and are
 * cleared together on every connect, close and disconnect. The class also answers pairing requests
 * for the current device, supplies reconnect delays, and remembers per address whether preparation
 * ever succeeded.
 */
package cn.lorrovel.htwatch.comm.impl.gattlayer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.AutoDeviceConnector;
import cn.lorrovel.bluetoothle.connector.Command;
import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;
import cn.lorrovel.bluetoothle.connector.TryTimeStrategy;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;
import cn.lorrovel.htwatch.DebugFloatView;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.BytesUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class GattLayer implements OnConnectListener, OnOperationListener, TryTimeStrategy {
    private static final String TAG = "GattLayer";
    private static final boolean D = true;

    /**
     * Every command targets this service, and PrepareThread closes the link if it lacks the write
     * or name characteristic.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");
    private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    /**
     * Used both to read and to write the device name; reads complete in onCharacteristicRead.
     */
    private static final UUID NAME_CHARACTERISTIC_UUID = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");

    private AutoDeviceConnector mDeviceConnector;
    /**
     * Set only by PrepareThread after notifications are enabled, and cleared together with
     * isPreparing by resetStatus; both are read and written under this object's lock.
     */
    private boolean isConnected = false;
    private boolean isPreparing = false;
    private GattLayerCallback mCallback;

    /**
     * Keyed by the device address without colons; holds true once preparation has succeeded for
     * that address.
     */
    private SharedPreferences mSharedPreferences;

    public GattLayer(Context context, GattLayerCallback callback) {
        this.mCallback = callback;
        mDeviceConnector = new AutoDeviceConnector(context, false);
        mDeviceConnector.setOnConnectListener(this);
        mDeviceConnector.setOnOperationListener(this);
        mDeviceConnector.setTryTimeStrategy(this);
        mDeviceConnector.needCallback(1, false);
        mDeviceConnector.needCallback(2, false);
        mDeviceConnector.needCallback(3, false);
        mDeviceConnector.needCallback(5, false);
        // The pairing receiver is registered only from KitKat on, matching the version check that
        // guards setPin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
            filter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(mReceiver, filter);
        }
        mSharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Clearing the flags first keeps isConnected false until the new link's preparation finishes.
     */
    public void connect(String address) {
        resetStatus();
        mDeviceConnector.connect(address);
    }

    /**
     * If the connector is already retrying, only its try count is reset; no second connect is
     * started.
     */
    public void reconnect(String address) {
        if (mDeviceConnector == null || !mDeviceConnector.isTrying()) {
            connect(address);
        } else {
            mDeviceConnector.resetTryTimes();
        }
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        resetStatus();
        mDeviceConnector.connect(bluetoothDevice);
    }

    public void close() {
        resetStatus();
        mDeviceConnector.close();
    }

    public boolean isConnected() {
        boolean connected;
        synchronized (this) {
            connected = isConnected;
        }
        // Both the flag and the connector's ready state must hold for this to return true.
        return connected && mDeviceConnector.isReady();
    }

    private void resetStatus() {
        synchronized (this) {
            isConnected = false;
            isPreparing = false;
            mDirectReceiveMode = false;
        }
    }

    /**
     * When true, notifications bypass packet handling and go to onDirectDataReceive. resetStatus
     * sets it back to false, so it must be set again after each new connection.
     */
    private boolean mDirectReceiveMode = false;

    public void setDirectReceiveMode(boolean directReceiveMode) {
        synchronized (this) {
            mDirectReceiveMode = directReceiveMode;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // 防止断开一个蓝牙后，接收到另一个蓝牙的配对请求
            if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)
                    && mDeviceConnector != null && mDeviceConnector.getBluetoothDevice() != null) {
                // Only requests for the device the connector holds are answered. The pairing key
                // is sent back as its decimal text, so key 123456 becomes the UTF-8 bytes of
                // "123456", and a missing key gives "0".
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice!=null && bluetoothDevice.getAddress().equals(mDeviceConnector.getBluetoothDevice().getAddress())) {
                    int pin = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 0);
                    byte[] pinBytes = null;
                    try {
                        pinBytes = String.valueOf(pin).getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (pinBytes != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        bluetoothDevice.setPin(pinBytes);
                        try {
                            bluetoothDevice.setPairingConfirmation(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onConnectStateChanged(ConnectState connectState, boolean restart, boolean advertise) {
        // Flags are cleared before onDisconnect, so the callback already sees the layer as
        // disconnected.
        if (connectState == ConnectState.DISCONNECTED) {
            resetStatus();
            mCallback.onDisconnect(restart, advertise);
        } else if (connectState == ConnectState.SERVICES_DISCOVERED) {
            synchronized (this) {
                // Preparation runs on its own thread because it blocks on sendCommandSync; this
                // flag lets that thread notice a reset that happens before or during its work.
                isPreparing = true;
            }
            new PrepareThread().start();
        }
        // Every state change is reported by its code, including states neither branch handles.
        DebugFloatView.broadcastBleStatus(connectState.getCode());
    }

    @Override
    public void onConnectFailed(ConnectError error) {
        mCallback.onConnectFailed();
        DebugFloatView.broadcastBleStatus(4);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        // Only the name characteristic is handled here; this is where the result of getDeviceName
        // arrives.
        if (characteristic.getUuid().equals(NAME_CHARACTERISTIC_UUID)) {
            String name = characteristic.getStringValue(0);
            mCallback.onNameReceive(name);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID)) {
            Log.e(TAG, "Receive Data:" + BytesUtil.byte2HexStr(value));
            // The flag is copied under the lock and the callback runs outside it, so a slow
            // handler does not block setDirectReceiveMode.
            boolean directReceiveMode;
            synchronized (this) {
                directReceiveMode = mDirectReceiveMode;
            }
            if (directReceiveMode) {
                mCallback.onDirectDataReceive(value);
            } else {
                mCallback.onPacketDataReceive(value);
            }
        }
    }

    /**
     * Returns false when not connected or when the synchronous write returns a non-zero code; the
     * name bytes use the platform default charset.
     */
    public boolean setDeviceName(String name) {
        if (!isConnected()) {
            return false;
        }
        Command command = new Command(2, SERVICE_UUID, NAME_CHARACTERISTIC_UUID, name.getBytes());
        int resultCode = mDeviceConnector.sendCommandSync(command);
        return resultCode == 0;
    }

    /**
     * True only means the read was issued successfully; the name itself arrives later through
     * onNameReceive.
     */
    public boolean getDeviceName() {
        if (!isConnected()) {
            return false;
        }
        Command command = new Command(1, SERVICE_UUID, NAME_CHARACTERISTIC_UUID, null);
        int resultCode = mDeviceConnector.sendCommandSync(command);
        return resultCode == 0;
    }

    /**
     * Blocks until the connector returns a result code; returns true only for code 0.
     */
    public boolean sendPacketData(byte[] data) {
        if (!isConnected()) {
            return false;
        }
        Log.e(TAG, "Send Data:" + BytesUtil.byte2HexStr(data));
        Command command = new Command(2, SERVICE_UUID, WRITE_CHARACTERISTIC_UUID, data);
        int resultCode = mDeviceConnector.sendCommandSync(command);
        return resultCode == 0;
    }

    public void terminateCommandSend() {
        mDeviceConnector.terminateCommandSend();
    }

    @Override
    public void onCommandResult(int errorCode, Command command) {
    }

    @Override
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
    }

    @Override
    public void onDescriptorRead(BluetoothGattDescriptor descriptor) {
    }

    /**
     * In the foreground, every try waits 1000. In the background the value grows with the try
     * count: tries 1–3 give 1000, tries 4–10 give 60000, and tries 11–30 give 10000 times the
     * count (try 20 gives 200000). Later tries give 600000.
     */
    @Override
    public int nextTryTimes(int tryTimes) {
        if (AppLifeCycle.isForeground()) {
            return 1000;
        }
        if (tryTimes <= 3) {
            return 1000;
        } else if (tryTimes <= 10) {
            return 60 * 1000;
        } else if (tryTimes <= 30) {
            return 1000 * 10 * tryTimes;
        } else {
            return 10 * 60 * 1000;
        }
    }

    private class PrepareThread extends Thread {
        @Override
        public void run() {
            // Exits at once if a reset has already cleared isPreparing, for example after a
            // disconnect right after discovery.
            synchronized (GattLayer.this) {
                if (!isPreparing) {
                    return;
                }
            }
            BluetoothDevice bluetoothDevice = mDeviceConnector.getBluetoothDevice();
            String address = null;
            if (bluetoothDevice != null) {
                // The colon-free address is the preferences key; an empty result counts as a
                // preparation failure below.
                address = bluetoothDevice.getAddress().replaceAll(":", "");
            }
            boolean preSuccess = true;
            BluetoothGattService service = mDeviceConnector.getGattService(SERVICE_UUID);
            BluetoothGattCharacteristic writeCharacteristic = null;
            BluetoothGattCharacteristic nameCharacteristic = null;
            if (service != null) {
                writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                nameCharacteristic = service.getCharacteristic(NAME_CHARACTERISTIC_UUID);
            }
            // A missing address, service, write characteristic or name characteristic counts as
            // failure: the link is closed and status 5 is broadcast. The notify characteristic is
            // not looked up here.
            if (TextUtils.isEmpty(address) || service == null || writeCharacteristic == null || nameCharacteristic == null) {
                preSuccess = false;
                close();
                DebugFloatView.broadcastBleStatus(5);
            } else {
                //打开Notify
                Command command = new Command(5, SERVICE_UUID, NOTIFY_CHARACTERISTIC_UUID, null);
                int resultCode = mDeviceConnector.sendCommandSync(command);
                // isPreparing is checked again after the blocking command, because a disconnect or
                // close during it would have reset the flag. In that case nothing changes and
                // preSuccess stays true.
                synchronized (GattLayer.this) {
                    if (isPreparing) {
                        if (resultCode == 0) {
                            isConnected = true;
                            mCallback.onConnect();
                        } else if (resultCode != 2147483644) {
                            preSuccess = false;
                            close();
                            DebugFloatView.broadcastBleStatus(6);
                        }
                    }
                }
            }
            // Success records the address. A failure restarts Bluetooth only for an address that
            // prepared successfully before, so a device that never worked triggers no restart.
            if (!TextUtils.isEmpty(address)) {
                if (preSuccess) {
                    //保存准备成功状态
                    mSharedPreferences.edit().putBoolean(address, true).apply();
                } else {
                    boolean preparedBefore = mSharedPreferences.getBoolean(address, false);
                    //重启蓝牙
                    if (preparedBefore) {
                        BluetoothLeApp.restartBluetooth();
                    }
                }
            }
        }
    }

    /**
     * Returns the address with colons, unlike the preferences key, and returns null whenever
     * isConnected() is false.
     */
    public String getConnectAddress() {
        if (isConnected()) {
            BluetoothDevice device = mDeviceConnector.getBluetoothDevice();
            if (device != null) {
                return device.getAddress();
            }
        }
        return null;
    }
}

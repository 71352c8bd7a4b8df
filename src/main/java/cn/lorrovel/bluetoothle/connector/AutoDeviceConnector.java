package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

import java.util.UUID;

/**
 * Keeps a GATT link to one device: connects, discovers the services and, whenever an attempt
 * fails or the link drops, connects again after the wait the TryTimeStrategy gives, until close.
 * <p>
 * Commands are sent one at a time with sendCommandSync, which blocks until the device answers,
 * so it must not run on the thread the Bluetooth stack calls back on.
 */
public class AutoDeviceConnector {
    private static final String TAG = "AutoDeviceConnector";

    /**
     * Result codes of sendCommandSync other than a GATT status (0, BluetoothGatt.GATT_SUCCESS,
     * means success).
     */
    public static final int RESULT_TIMEOUT = Integer.MAX_VALUE;
    /**
     * Not connected, or the device has no such service or characteristic.
     */
    public static final int RESULT_NOT_READY = Integer.MAX_VALUE - 1;
    /**
     * The Bluetooth stack refused to start the operation.
     */
    public static final int RESULT_START_FAILED = Integer.MAX_VALUE - 2;
    /**
     * The command was ended by terminateCommandSend, close, or the link dropping.
     */
    public static final int RESULT_TERMINATED = Integer.MAX_VALUE - 3;

    private static final int RESULT_PENDING = -1;

    private static final long COMMAND_TIMEOUT = 5 * 1000;

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Context mContext;
    private boolean mAutoConnect;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OnConnectListener mOnConnectListener;
    private OnOperationListener mOnOperationListener;
    private TryTimeStrategy mTryTimeStrategy;
    /**
     * Command types whose onCommandResult is not wanted.
     */
    private SparseBooleanArray mNoCallbackTypes = new SparseBooleanArray();

    // Link state, guarded by this.
    private BluetoothDevice mBluetoothDevice;
    private BluetoothGatt mBluetoothGatt;
    /**
     * The callback of the current attempt; answers to any other (older) attempt are ignored.
     */
    private GattCallback mGattCallback;
    private ConnectState mConnectState = ConnectState.DISCONNECTED;
    private boolean mTrying;
    private int mTryTimes;

    // The command in flight, guarded by mResultLock. mSendLock lets one command run at a time.
    private final Object mSendLock = new Object();
    private final Object mResultLock = new Object();
    private Command mPendingCommand;
    private int mPendingResult;

    /**
     * @param autoConnect passed to BluetoothDevice.connectGatt: true lets the stack wait for the
     *                    device to come in range instead of failing after its own timeout
     */
    public AutoDeviceConnector(Context context, boolean autoConnect) {
        mContext = context.getApplicationContext();
        mAutoConnect = autoConnect;
    }

    public void setOnConnectListener(OnConnectListener listener) {
        mOnConnectListener = listener;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        mOnOperationListener = listener;
    }

    /**
     * Without a strategy a failed attempt is not retried.
     */
    public void setTryTimeStrategy(TryTimeStrategy strategy) {
        mTryTimeStrategy = strategy;
    }

    /**
     * Whether onCommandResult is called for commands of this type. All types are on by default.
     */
    public void needCallback(int commandType, boolean need) {
        synchronized (mNoCallbackTypes) {
            mNoCallbackTypes.put(commandType, !need);
        }
    }

    public void connect(String address) {
        connect(BluetoothLeApp.getBluetoothAdapter().getRemoteDevice(address));
    }

    /**
     * Ends any current link (reported as an active close) and starts trying the device.
     */
    public void connect(BluetoothDevice device) {
        closeLink(true);
        synchronized (this) {
            mBluetoothDevice = device;
            mTrying = true;
            mTryTimes = 0;
        }
        tryConnect();
    }

    /**
     * Ends the link and stops trying. A ready link is reported DISCONNECTED with closeActive set.
     */
    public void close() {
        closeLink(false);
    }

    /**
     * True from connect until close, while connecting, waiting to retry, or connected.
     */
    public synchronized boolean isTrying() {
        return mTrying;
    }

    /**
     * Starts the count of failed attempts again. If the connector is waiting to retry, the retry
     * happens now instead of after the rest of the wait.
     */
    public void resetTryTimes() {
        boolean waiting;
        synchronized (this) {
            mTryTimes = 0;
            waiting = mTrying && mGattCallback == null;
        }
        if (waiting) {
            mHandler.removeCallbacks(mRetryRunnable);
            tryConnect();
        }
    }

    public synchronized boolean isReady() {
        return mConnectState == ConnectState.SERVICES_DISCOVERED && mBluetoothGatt != null;
    }

    /**
     * The device given to the last connect, kept after close.
     */
    public synchronized BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public BluetoothGattService getGattService(UUID serviceUuid) {
        BluetoothGatt gatt;
        synchronized (this) {
            gatt = mBluetoothGatt;
        }
        return gatt != null ? gatt.getService(serviceUuid) : null;
    }

    /**
     * Runs one command and waits for the device's answer.
     *
     * @return 0 on success, the GATT status the device answered, or one of the RESULT_ codes
     */
    public int sendCommandSync(Command command) {
        synchronized (mSendLock) {
            int result = RESULT_NOT_READY;
            BluetoothGatt gatt;
            synchronized (this) {
                gatt = mConnectState == ConnectState.SERVICES_DISCOVERED ? mBluetoothGatt : null;
            }
            BluetoothGattService service = gatt != null ? gatt.getService(command.getServiceUuid()) : null;
            BluetoothGattCharacteristic characteristic = service != null
                    ? service.getCharacteristic(command.getCharacteristicUuid()) : null;
            if (characteristic != null) {
                synchronized (mResultLock) {
                    mPendingCommand = command;
                    mPendingResult = RESULT_PENDING;
                }
                // The answer may come before startCommand returns, even on this same thread.
                boolean started = startCommand(gatt, characteristic, command);
                synchronized (mResultLock) {
                    if (!started && mPendingResult == RESULT_PENDING) {
                        mPendingResult = RESULT_START_FAILED;
                    }
                    if (mPendingResult == RESULT_PENDING) {
                        try {
                            mResultLock.wait(COMMAND_TIMEOUT);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    result = mPendingResult == RESULT_PENDING ? RESULT_TIMEOUT : mPendingResult;
                    mPendingCommand = null;
                }
            }
            boolean noCallback;
            synchronized (mNoCallbackTypes) {
                noCallback = mNoCallbackTypes.get(command.getType());
            }
            OnOperationListener listener = mOnOperationListener;
            if (!noCallback && listener != null) {
                listener.onCommandResult(result, command);
            }
            return result;
        }
    }

    /**
     * Ends the command in flight, if any, with RESULT_TERMINATED.
     */
    public void terminateCommandSend() {
        finishCommand(RESULT_TERMINATED);
    }

    private boolean startCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Command command) {
        switch (command.getType()) {
            case Command.TYPE_READ:
                return gatt.readCharacteristic(characteristic);
            case Command.TYPE_WRITE:
                characteristic.setValue(command.getData());
                return gatt.writeCharacteristic(characteristic);
            case Command.TYPE_ENABLE_NOTIFY:
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                    return false;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            default:
                return false;
        }
    }

    private void finishCommand(int result) {
        synchronized (mResultLock) {
            if (mPendingCommand != null && mPendingResult == RESULT_PENDING) {
                mPendingResult = result;
                mResultLock.notifyAll();
            }
        }
    }

    private boolean isPendingCharacteristic(int type, BluetoothGattCharacteristic characteristic) {
        synchronized (mResultLock) {
            return mPendingCommand != null && mPendingCommand.getType() == type
                    && mPendingCommand.getCharacteristicUuid().equals(characteristic.getUuid());
        }
    }

    private void tryConnect() {
        BluetoothDevice device;
        GattCallback callback = new GattCallback();
        synchronized (this) {
            if (!mTrying || mGattCallback != null) {
                return;
            }
            device = mBluetoothDevice;
            mGattCallback = callback;
            mConnectState = ConnectState.CONNECTING;
        }
        notifyStateChanged(ConnectState.CONNECTING, false, false);
        Log.d(TAG, "connect " + device.getAddress());
        BluetoothGatt gatt = device.connectGatt(mContext, mAutoConnect, callback);
        if (gatt == null) {
            onLinkDown(callback, ConnectError.CONNECT_FAILED);
            return;
        }
        boolean current;
        synchronized (this) {
            current = mGattCallback == callback;
            if (current && mBluetoothGatt == null) {
                mBluetoothGatt = gatt;
            }
        }
        if (!current) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * The attempt or link of this callback has ended without close: report it and schedule the
     * next attempt.
     */
    private void onLinkDown(GattCallback callback, ConnectError error) {
        BluetoothGatt gatt;
        ConnectState lastState;
        int delay = -1;
        synchronized (this) {
            if (callback != mGattCallback) {
                return;
            }
            gatt = mBluetoothGatt;
            lastState = mConnectState;
            mBluetoothGatt = null;
            mGattCallback = null;
            mConnectState = ConnectState.DISCONNECTED;
            mTryTimes++;
            if (mTryTimeStrategy != null) {
                delay = mTryTimeStrategy.nextTryTimes(mTryTimes);
            } else {
                mTrying = false;
            }
        }
        finishCommand(RESULT_TERMINATED);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (lastState == ConnectState.SERVICES_DISCOVERED) {
            notifyStateChanged(ConnectState.DISCONNECTED, false, delay >= 0);
        } else {
            OnConnectListener listener = mOnConnectListener;
            if (listener != null) {
                listener.onConnectFailed(error);
            }
        }
        if (delay >= 0) {
            mHandler.postDelayed(mRetryRunnable, delay);
        }
    }

    private void closeLink(boolean forNewConnect) {
        BluetoothGatt gatt;
        ConnectState lastState;
        synchronized (this) {
            mTrying = false;
            gatt = mBluetoothGatt;
            lastState = mConnectState;
            mBluetoothGatt = null;
            mGattCallback = null;
            mConnectState = ConnectState.DISCONNECTED;
        }
        mHandler.removeCallbacks(mRetryRunnable);
        finishCommand(RESULT_TERMINATED);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (lastState == ConnectState.SERVICES_DISCOVERED) {
            notifyStateChanged(ConnectState.DISCONNECTED, true, forNewConnect);
        }
    }

    private void notifyStateChanged(ConnectState state, boolean closeActive, boolean reconnect) {
        OnConnectListener listener = mOnConnectListener;
        if (listener != null) {
            listener.onConnectStateChanged(state, closeActive, reconnect);
        }
    }

    private Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            tryConnect();
        }
    };

    private class GattCallback extends BluetoothGattCallback {

        private boolean isCurrent() {
            synchronized (AutoDeviceConnector.this) {
                return this == mGattCallback;
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (!isCurrent()) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (AutoDeviceConnector.this) {
                    mBluetoothGatt = gatt;
                    mConnectState = ConnectState.CONNECTED;
                }
                notifyStateChanged(ConnectState.CONNECTED, false, false);
                if (!gatt.discoverServices()) {
                    onLinkDown(this, ConnectError.DISCOVER_SERVICES_FAILED);
                }
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "link down, status " + status);
                onLinkDown(this, ConnectError.CONNECT_FAILED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (!isCurrent()) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onLinkDown(this, ConnectError.DISCOVER_SERVICES_FAILED);
                return;
            }
            synchronized (AutoDeviceConnector.this) {
                mConnectState = ConnectState.SERVICES_DISCOVERED;
            }
            notifyStateChanged(ConnectState.SERVICES_DISCOVERED, false, false);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrent()) {
                return;
            }
            OnOperationListener listener = mOnOperationListener;
            if (status == BluetoothGatt.GATT_SUCCESS && listener != null) {
                listener.onCharacteristicWrite(characteristic);
            }
            if (isPendingCharacteristic(Command.TYPE_WRITE, characteristic)) {
                finishCommand(status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrent()) {
                return;
            }
            OnOperationListener listener = mOnOperationListener;
            if (status == BluetoothGatt.GATT_SUCCESS && listener != null) {
                listener.onCharacteristicRead(characteristic);
            }
            if (isPendingCharacteristic(Command.TYPE_READ, characteristic)) {
                finishCommand(status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (!isCurrent()) {
                return;
            }
            OnOperationListener listener = mOnOperationListener;
            if (listener != null) {
                listener.onCharacteristicChanged(characteristic, value);
            }
        }

        /**
         * The form stacks before Android 13 call; the value is in the characteristic.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!isCurrent()) {
                return;
            }
            OnOperationListener listener = mOnOperationListener;
            if (status == BluetoothGatt.GATT_SUCCESS && listener != null) {
                listener.onDescriptorWrite(descriptor);
            }
            if (isPendingCharacteristic(Command.TYPE_ENABLE_NOTIFY, descriptor.getCharacteristic())) {
                finishCommand(status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!isCurrent()) {
                return;
            }
            OnOperationListener listener = mOnOperationListener;
            if (status == BluetoothGatt.GATT_SUCCESS && listener != null) {
                listener.onDescriptorRead(descriptor);
            }
        }
    }
}

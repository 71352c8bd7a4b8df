/*
 * Bridges a caller to a GATT connection, splitting traffic into framed packet data handled by a
 * sender thread and a receiver thread, plus direct data that passes straight through. GATT events
 * arrive in mGattCallback, which feeds raw packet data to the receiver and forwards connection,
 * direct-data and name events to the TransportLayerCallback. The sender and receiver share mState,
 * mAckSuccess and mStateCondition, all guarded by mStateLock. The sender moves to STATE_TX and
 * waits on the condition, and the receiver signals it when it parses an acknowledgement.
 */
package cn.lorrovel.htwatch.comm.impl.transportlayer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cn.lorrovel.htwatch.comm.impl.gattlayer.GattLayer;
import cn.lorrovel.htwatch.comm.impl.gattlayer.GattLayerCallback;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TransportLayer {
    private static final String TAG = "TransportLayer";
    private static final boolean D = false;

    GattLayer mGattLayer;
    TransportLayerCallback mCallback;
    private TransportLayerSender mSender;
    private TransportLayerReceiver mReceiver;
    /**
     * Shared parser whose current sequence ID also labels the acknowledgements the receiver sends.
     */
    TransportLayerPacket mPacket;

    static final int STATE_IDLE = 0;
    static final int STATE_RX = 1;
    static final int STATE_TX = 2;
    /**
     * Current link direction: IDLE, RX while an incoming packet is being assembled, or TX while
     * the sender waits for an acknowledgement; read and written under mStateLock.
     */
    int mState;

    ReentrantLock mStateLock;
    Condition mStateCondition;
    /**
     * Written by the receiver when it parses an acknowledgement result, and read by the sender
     * after each wait.
     */
    boolean mAckSuccess = false;

    GattLayerCallback mGattCallback = new GattLayerCallback() {

        @Override
        public void onConnect() {
            mSender.onConnect();
            mReceiver.onConnect();
            mCallback.onConnect();
        }

        @Override
        public void onDisconnect(final boolean isCloseActive, final boolean reconnect) {
            // The lock is taken on a new thread, so this callback returns without waiting for it;
            // signalAll wakes a sender blocked on an acknowledgement before the sender, receiver
            // and caller are told of the disconnect.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mStateLock.lock();
                    try {
                        mStateCondition.signalAll();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        mStateLock.unlock();
                    }

                    mSender.onDisconnect();
                    mReceiver.onDisconnect();
                    mCallback.onDisconnect(isCloseActive, reconnect);
                }
            }).start();

        }

        @Override
        public void onConnectFailed() {
            mCallback.onConnectFailed();
        }

        @Override
        public void onPacketDataReceive(byte[] data) {
            mReceiver.processPacketData(data);
        }

        @Override
        public void onDirectDataReceive(byte[] data) {
            mCallback.onDirectDataReceive(data);
        }

        @Override
        public void onNameReceive(String name) {
            mCallback.onNameReceive(name);
        }
    };

    public TransportLayer(final Context context, final TransportLayerCallback callback) {
        mCallback = callback;

        mPacket = new TransportLayerPacket();

        mGattLayer = new GattLayer(context, mGattCallback);
        mState = STATE_IDLE;
        // Fair lock, so waiting threads acquire it roughly in arrival order.
        mStateLock = new ReentrantLock(true);
        mStateCondition = mStateLock.newCondition();

        // Both constructors start threads that use mState, the lock and the condition, so those
        // must already exist at this point.
        mSender = new TransportLayerSender(this);
        mReceiver = new TransportLayerReceiver(this);
    }

    public void connect(final String address) {
        mGattLayer.connect(address);
    }

    public void connect(final BluetoothDevice device) {
        mGattLayer.connect(device);
    }

    public void reconnect(String address) {
        mGattLayer.reconnect(address);
    }

    public void close() {
        mGattLayer.close();
    }

    public boolean isConnect() {
        return mGattLayer.isConnected();
    }

    public boolean setDeviceName(String name) {
        if (!mGattLayer.isConnected()) return false;
        return mSender.setDeviceName(name);
    }

    public boolean getDeviceName()
    {
        if (!mGattLayer.isConnected()) return false;
        return mSender.getDeviceName();
    }

    /**
     * Returns true once the data is queued for the sender thread; whether it was acknowledged is
     * reported later through onPacketDataSend.
     */
    public boolean sendPacketData(final byte[] data) {
        if (!mGattLayer.isConnected()) return false;
        return mSender.processPacketData(data);
    }

    /**
     * Skips framing, sequence IDs and acknowledgements, and writes the bytes straight to GATT.
     */
    public boolean sendDirectData(final byte[] data) {
        if (!mGattLayer.isConnected()) return false;
        return mGattLayer.sendPacketData(data);
    }

    public void setDirectReceiveMode(boolean mode)
    {
        mGattLayer.setDirectReceiveMode(mode);
    }
    /**
     * return current connected address
     */
    public String getConnectAddress() {
        return mGattLayer.getConnectAddress();
    }
}

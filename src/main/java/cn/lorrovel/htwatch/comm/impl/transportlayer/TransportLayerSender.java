/*
 * Serializes outgoing traffic on a HandlerThread, where requests to send packet data, set the name
 * and get the name are posted as messages and handled one at a time. For packet data, the handler
 * waits for the shared state to become IDLE and switches it to STATE_TX. It then frames the bytes
 * with the current sequence ID, writes them to GATT, and waits on mStateCondition for the receiver
 * to record an acknowledgement, trying up to three times. The outcome is reported through
 * onPacketDataSend, while name requests go straight to the GATT layer without the state handshake.
 */
package cn.lorrovel.htwatch.comm.impl.transportlayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

/**
 * Sender class.
 */
class TransportLayerSender implements TransportLayerController {
    /**
     * Milliseconds each write waits for the receiver's signal before the next attempt.
     */
    private static final int MAX_ACK_WAIT_TIME = 5000;
    private static final String TAG = "TransportLayerSender";
    private static final boolean D = false;
    private static final int MSG_PACKET_DATA = 0;
    private static final int MSG_SET_DEVICE_NAME = 1;
    private static final int MSG_GET_DEVICE_NAME = 2;

    private static final int MAX_RETRY_COUNT = 3;

    private TransportLayer mLayer;
    private HandlerThread mSenderThread;
    private SenderHandler mSenderHandler;
    /**
     * Sequence ID framed into the next data packet; guarded by this object's monitor because both
     * onConnect and the handler thread touch it.
     */
    private int mCurrentTxSequenceId;

    TransportLayerSender(TransportLayer layer) {
        mLayer = layer;
        mSenderThread = new HandlerThread("Sender Thread");
        mSenderThread.start();
        mSenderHandler = new SenderHandler(mSenderThread.getLooper());
    }

    /**
     * The connection has been established, the sender will reset the recorded sequence ID.
     */
    @Override
    public void onConnect() {
        synchronized (this) {
            // Evaluates to 1, so each new connection starts sending at ID 1.
            mCurrentTxSequenceId = (0 + 1) % 16;
        }
    }

    /**
     * The connection is disconnected.
     */
    @Override
    public void onDisconnect() {

    }


    /**
     * The sender receives notification of the destruction
     */
    @Override
    public void onDestroy() {
        mSenderHandler.removeCallbacksAndMessages(null);
        mSenderThread.quit();
        mSenderHandler = null;
        mSenderThread = null;
    }

    /**
     * Hands packet data to the sender thread.
     *
     * @param data The data to be sent.
     * @return true if the data was queued for sending.
     */
    @Override
    public boolean processPacketData(byte[] data) {
        Message msg = mSenderHandler.obtainMessage(MSG_PACKET_DATA);
        msg.obj = data;
        // A true result means the message was queued, not that it was sent.
        return mSenderHandler.sendMessage(msg);
    }

    boolean setDeviceName(String name) {
        Message msg = mSenderHandler.obtainMessage(MSG_SET_DEVICE_NAME);
        msg.obj = name;
        return mSenderHandler.sendMessage(msg);
    }

    boolean getDeviceName()
    {
        Message msg = mSenderHandler.obtainMessage(MSG_GET_DEVICE_NAME);
        return mSenderHandler.sendMessage(msg);
    }

    private class SenderHandler extends Handler {
        private SenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PACKET_DATA:
                    final byte[] data = (byte[]) msg.obj;

                    // The lock is held for the whole send, but each await releases it, which lets
                    // the receiver update mState and mAckSuccess and signal.
                    mLayer.mStateLock.lock();
                    try {

                        int txSequenceId;
                        synchronized (TransportLayerSender.this) {
                            // Captured before waiting, so a reconnect that resets the counter
                            // during the wait does not change this packet's ID.
                            txSequenceId = mCurrentTxSequenceId;
                        }
                        final int retryTime = MAX_RETRY_COUNT;
                        int cnt = 0;
                        // The 500 ms timed waits re-check the state even if no signal arrives,
                        // until the link is idle.
                        while (mLayer.mState != TransportLayer.STATE_IDLE) {
                            mLayer.mStateCondition.await(500, TimeUnit.MILLISECONDS);
                        }

                        mLayer.mState = TransportLayer.STATE_TX;
                        final byte[] tempData = TransportLayerPacket.prepareDataPacket(data, txSequenceId);

                        // Cleared before the first write, so a result left from an earlier
                        // exchange is not taken as this packet's acknowledgement.
                        mLayer.mAckSuccess = false;
                        do {
                            if (!mLayer.mGattLayer.sendPacketData(tempData)) {
                                // A failed GATT write pushes the counter to the limit to end the
                                // loop; after cnt++ it is 4.
                                cnt = MAX_RETRY_COUNT;
                            } else {
                                // Returns on a signal from the receiver or after 5 s, and the loop
                                // condition then checks mAckSuccess.
                                mLayer.mStateCondition.await(MAX_ACK_WAIT_TIME, TimeUnit.MILLISECONDS);
                            }
                            cnt++;
                        } while (!mLayer.mAckSuccess && cnt < retryTime);
                        mLayer.mState = TransportLayer.STATE_IDLE;
                        mLayer.mCallback.onPacketDataSend(mLayer.mAckSuccess, data);
                        // Advances the ID after success or after three unacknowledged writes (cnt
                        // 3); after a failed write cnt is 4, so the next packet reuses the same
                        // ID.
                        if (mLayer.mAckSuccess || cnt == MAX_RETRY_COUNT) {
                            synchronized (TransportLayerSender.this) {
                                mCurrentTxSequenceId++;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        mLayer.mStateLock.unlock();
                    }
                    break;
                case MSG_SET_DEVICE_NAME:
                    String name = (String) msg.obj;
                    mLayer.mGattLayer.setDeviceName(name);
                    break;
                case MSG_GET_DEVICE_NAME:
                    mLayer.mGattLayer.getDeviceName();
                    break;
            }
        }
    }
}

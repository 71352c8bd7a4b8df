/*
 * Runs a dedicated thread that drains raw GATT packet data from a bounded queue and interprets it
 * according to the shared transport state. When idle or receiving, chunks are parsed into a
 * packet, acknowledged and, when complete and not a repeat, handed to the layer callback. When the
 * sender is transmitting, each chunk is parsed as a header, and the result is stored in
 * mAckSuccess and signalled to the waiting sender. The thread starts in the constructor, and
 * processPacketData is the producer side called from the GATT callback.
 */
package cn.lorrovel.htwatch.comm.impl.transportlayer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Receiver responsible for monitoring and processing packets data.
 */
class TransportLayerReceiver extends Thread implements TransportLayerController {
    private static final String TAG = "TransportLayerReceiver";
    private static final boolean D = false;
    /**
     * How long the thread stays in STATE_RX waiting for the next chunk before abandoning the
     * packet.
     */
    private static final int MAX_RX_WAIT_TIME = 10 * 1000;

    private TransportLayer mLayer;

    private boolean mRunning;
    private ArrayBlockingQueue<byte[]> mQueue;
    /**
     * Sequence ID of the last delivered packet, used to spot repeats; set to -1 on connect, so a
     * first packet with a non-negative ID counts as new.
     */
    private int mLastRxSequenceId;

    TransportLayerReceiver(TransportLayer layer) {
        mLayer = layer;
        // Holds up to 100 chunks; put blocks the caller while the queue is full.
        mQueue = new ArrayBlockingQueue<>(100);
        mRunning = true;
        start();
    }

    /**
     * The connection has been established, the receiver will reset the recorded receiver counter.
     */
    @Override
    public void onConnect() {
        synchronized (this) {
            mLastRxSequenceId = -1;
        }
    }

    /**
     * The connection is disconnected.
     */
    @Override
    public void onDisconnect() {

    }


    /**
     * The destruction notification
     */
    @Override
    public void onDestroy() {
        mQueue.clear();
        mRunning = false;
    }

    /**
     * Deal with the receipt of packet data
     *
     * @param data The data that needs to be dealt with.
     * @return true if the data was queued for processing
     */
    @Override
    public boolean processPacketData(byte[] data) {
        if (data == null) return false;
        try {
            mQueue.put(data);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads mState under the lock only to choose the wait mode; the state can change before the
     * chunk is handled, so run checks it again under the lock.
     */
    private int getStateSync() {
        mLayer.mStateLock.lock();
        try {
            return mLayer.mState;
        } finally {
            mLayer.mStateLock.unlock();
        }
    }

    private void setStateSync(int state) {
        mLayer.mStateLock.lock();
        try {
            mLayer.mState = state;
        } finally {
            mLayer.mStateLock.unlock();
        }
    }

    /**
     * The main method of the Receiver Thread.
     */
    @Override
    public void run() {

        byte[] data;
        while (mRunning) {
            int state = getStateSync();
            data = null;
            try {
                if (state == TransportLayer.STATE_RX) {
                    // Timed wait: if no chunk follows within 10 s, the partial packet is dropped,
                    // the state returns to IDLE and a negative acknowledgement is sent.
                    data = mQueue.poll(MAX_RX_WAIT_TIME, TimeUnit.MILLISECONDS);
                    if (data == null) {
                        setStateSync(TransportLayer.STATE_IDLE);
                        sendAckPacketUseThread(true);
                        continue;
                    }
                } else {
                    // Blocks with no timeout while idle or transmitting.
                    data = mQueue.take();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Also skips the pass left after an interrupt, when data stays null.
            if (data == null || data.length == 0) continue;

            // The whole dispatch runs under mStateLock, so the decoding and the packet callback
            // see a stable state, and the sender cannot start a transmission midway.
            mLayer.mStateLock.lock();
            try {
                switch (mLayer.mState) {
                    case TransportLayer.STATE_IDLE:
                    case TransportLayer.STATE_RX:
                        decodeReceivePacketData(data);
                        break;
                    case TransportLayer.STATE_TX:
                        // Result codes of TransportLayerPacket.parseHeader
                        switch (mLayer.mPacket.parseHeader(data)) {
                            case 257:
                                break;
                            case 1:
                                mLayer.mAckSuccess = false;
                                mLayer.mStateCondition.signalAll();
                                break;
                            case 2:
                                mLayer.mAckSuccess = true;
                                mLayer.mStateCondition.signalAll();
                                break;
                            default:
                                sendAckPacketUseThread(true);
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                mLayer.mStateLock.unlock();
            }
        }
    }

    /**
     * Decodes received packet data.
     */
    private void decodeReceivePacketData(byte[] recData) {
        int status;
        if (mLayer.mState == TransportLayer.STATE_IDLE) {
            mLayer.mState = TransportLayer.STATE_RX;
            status = mLayer.mPacket.parseHeader(recData);
        } else {
            status = mLayer.mPacket.parseData(recData);
        }

        // Result codes of TransportLayerPacket.parseHeader / parseData
        switch (status) {
            case 0:
                // A code 0 carrying the last delivered sequence ID is a repeat, so it is
                // acknowledged at once and not assembled.
                if (mLayer.mPacket.getSequenceId() == mLastRxSequenceId) {
                    mLayer.mState = TransportLayer.STATE_IDLE;
                    sendAckPacketUseThread(false);
                }
                break;
            case 1:
            case 2:
                mLayer.mState = TransportLayer.STATE_IDLE;
                break;
            case 256:
            case 258:
                mLayer.mState = TransportLayer.STATE_IDLE;
                // These codes end the packet and ask for a resend through a negative
                // acknowledgement.
                sendAckPacketUseThread(true);
                break;
            case 257:
                mLayer.mState = TransportLayer.STATE_IDLE;
                break;
            case 3:
                // A completed packet whose ID matches mLastRxSequenceId (for example ID 5 after 5
                // was delivered) is acknowledged again but not delivered twice.
                if (mLayer.mPacket.getSequenceId() == mLastRxSequenceId) {
                    mLayer.mState = TransportLayer.STATE_IDLE;
                    sendAckPacketUseThread(false);
                } else {
                    mLastRxSequenceId = mLayer.mPacket.getSequenceId();

                    final int dataLen = mLayer.mPacket.getPayloadLength();
                    // Copies exactly getPayloadLength bytes into a new array of that length, which
                    // is what the callback receives.
                    final byte tempData[] = new byte[dataLen];
                    System.arraycopy(mLayer.mPacket.getRealPayload(), 0, tempData, 0, dataLen);
                    mLayer.mState = TransportLayer.STATE_IDLE;
                    sendAckPacketUseThread(false);
                    // The callback runs on this thread while mStateLock is still held.
                    mLayer.mCallback.onPacketDataReceive(tempData);
                }
                break;
        }
    }

    /**
     * Create an ack packet and send it.
     *
     * @param nAck true for N_ACK, false for ACK.
     */
    private void sendAckPacketUseThread(boolean nAck) {
        // Uses the parser's current sequence ID, so the acknowledgement refers to the packet
        // parsed most recently; a null result sends nothing.
        byte data[] = TransportLayerPacket.prepareAckPacket(nAck, mLayer.mPacket.getSequenceId());
        if (data == null) return;
        mLayer.mGattLayer.sendPacketData(data);
    }
}

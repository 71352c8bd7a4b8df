// Stands in for the watch's radio: the GATT service the app looks for and the watch's side of the
// transport frames, played through Robolectric's Bluetooth shadows (see WatchStandIn).
package stubs.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One watch radio. Each connectGatt to its address reaches onNewGattConnection (the shadow's
 * connection interceptor): the watch offers its service there, puts a relay in front of the
 * app's GATT callback (setGattCallback) and, a moment later on its own thread, reports the link
 * up. The relay sees every write of the app (the shadow's latest written bytes) before passing the
 * callback on; the watch notifies by calling the app's onCharacteristicChanged, as the stack does.
 * <p>
 * Transport frames (8-byte header 0xAB, flags 0x10 ACK / 0x30 N_ACK, payload length, CRC-16/
 * CCITT-FALSE of the payload, sequence id; all big-endian) go out as a header notification and
 * then the payload in notifications of at most 20 bytes, one frame at a time: the next frame
 * waits for the app's ACK, a N_ACK or silence resends the frame. The app's frames are acknowledged
 * at once; a repeat of the last one is acknowledged again but not handed on.
 * <p>
 * All watch work runs on one worker thread; the app's writes are handed to it.
 */
final class WatchLink {

    static final UUID SERVICE_UUID = UUID.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");
    static final UUID WRITE_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY_UUID = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    static final UUID NAME_UUID = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int HEADER_LENGTH = 8;
    private static final int MAGIC = 0xAB;
    private static final int FLAG_ACK = 0x10;
    private static final int FLAG_ERROR = 0x20;
    /** Payload bytes per notification with the default ATT MTU of 23. */
    private static final int NOTIFY_LENGTH = 20;

    private static final long ADVERTISE_INTERVAL_MS = 100;
    private static final long CONNECT_DELAY_MS = 50;
    private static final long FAIL_DELAY_MS = 500;
    /** Pause after an acknowledged frame, about one connection interval. */
    private static final long FRAME_GAP_MS = 30;
    private static final long ACK_TIMEOUT_MS = 1000;
    private static final long RESEND_DELAY_MS = 100;
    private static final int MAX_SENDS = 5;
    /** GATT_ERROR, what the stack reports when the device does not answer a connect. */
    private static final int STATUS_NO_ANSWER = 133;

    /** What the watch does with the payloads of the app's frames; called on the worker. */
    interface Handler {
        void onLinkUp();

        void onLinkDown();

        void onPayload(byte[] payload);
    }

    final ScheduledExecutorService mWorker;
    private final Handler mHandler;
    private final BluetoothDevice mDevice;
    private final String mAddress;

    private volatile String mName;
    private volatile boolean mInRange = true;
    private volatile boolean mDropNext;

    // Worker-confined state of the current link.
    private Gatt mGatt;
    private byte[] mRxFrame;
    private int mRxFilled;
    private int mLastRxSeq = -1;
    private int mTxSeq;
    private final ArrayDeque<Frame> mQueue = new ArrayDeque<>();
    private Frame mPending;

    WatchLink(String address, String name, Handler handler) {
        mAddress = address;
        mName = name;
        mHandler = handler;
        mWorker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "watch-stand-in " + address);
            t.setDaemon(true);
            return t;
        });
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        mDevice = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(mDevice);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::onNewGattConnection);
        // Advertising: each interval the scans running then report the watch on the main thread,
        // as the stack does, so a scan hears of it only after it has started.
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        mWorker.scheduleWithFixedDelay(() -> main.post(() -> advertise(adapter)), ADVERTISE_INTERVAL_MS,
                ADVERTISE_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /** One advertisement, to every scan running. The scanner exists only while Bluetooth is on. */
    private void advertise(BluetoothAdapter adapter) {
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
        for (ScanCallback callback : shadowScanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(mDevice, null, -55, 0));
        }
    }

    void close() {
        ShadowBluetoothDevice shadowDevice = Shadow.extract(mDevice);
        shadowDevice.setGattConnectionInterceptor(null);
        post(() -> linkDown(true));
        mWorker.shutdown();
    }

    String getName() {
        return mName;
    }

    void setName(String name) {
        mName = name;
        ShadowBluetoothDevice shadowDevice = Shadow.extract(mDevice);
        shadowDevice.setName(name);
    }

    void dropNextPacket() {
        mDropNext = true;
    }

    /** Out of range the link drops and connect attempts fail until the watch is in range again. */
    void setInRange(boolean inRange) {
        mInRange = inRange;
        if (!inRange) {
            post(() -> linkDown(true));
        }
    }

    /** The link breaks once (the watch restarts, say); the app may connect again. */
    void dropLink() {
        post(() -> linkDown(true));
    }

    boolean isUpOnWorker() {
        return mGatt != null && mGatt.mNotifying;
    }

    void post(Runnable task) {
        postDelayed(task, 0);
    }

    void postDelayed(Runnable task, long delayMs) {
        if (mWorker.isShutdown()) {
            return;
        }
        mWorker.schedule(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Queues one payload as a transport frame; afterAck runs on the worker once it is acked. */
    void send(byte[] payload, Runnable afterAck) {
        post(() -> {
            if (mGatt == null) {
                return;
            }
            mQueue.add(new Frame(payload, afterAck));
            sendNext();
        });
    }

    /** One notification without transport framing; worker only. */
    void notifyRawOnWorker(byte[] data) {
        Gatt gatt = mGatt;
        if (gatt != null && gatt.mNotifying) {
            gatt.mApp.onCharacteristicChanged(gatt.mBluetoothGatt, gatt.mNotify, data);
        }
    }

    // ---------------------------------------------------------------- GATT

    private void onNewGattConnection(BluetoothGatt bluetoothGatt) {
        Gatt gatt = new Gatt(bluetoothGatt);
        gatt.mShadow.addDiscoverableService(gatt.mService);
        gatt.mShadow.allowCharacteristicNotification(gatt.mNotify);
        gatt.mShadow.setGattCallback(gatt.mRelay);
        postDelayed(() -> {
            if (gatt.mShadow.isClosed()) {
                return;
            }
            if (!mInRange) {
                postDelayed(() -> gatt.mApp.onConnectionStateChange(gatt.mBluetoothGatt, STATUS_NO_ANSWER,
                        BluetoothProfile.STATE_DISCONNECTED), FAIL_DELAY_MS);
                return;
            }
            linkDown(true);
            mGatt = gatt;
            mRxFrame = null;
            mLastRxSeq = -1;
            mTxSeq = 1;
            gatt.mShadow.notifyConnection(mAddress);
        }, CONNECT_DELAY_MS);
    }

    /**
     * @param tellApp whether the app hears of it (the watch broke the link), or the app broke it
     */
    private void linkDown(boolean tellApp) {
        Gatt gatt = mGatt;
        if (gatt == null) {
            return;
        }
        mGatt = null;
        mQueue.clear();
        mPending = null;
        mRxFrame = null;
        if (tellApp) {
            gatt.mShadow.notifyDisconnection(mAddress);
        }
        mHandler.onLinkDown();
    }

    private final class Gatt {
        final BluetoothGatt mBluetoothGatt;
        final ShadowBluetoothGatt mShadow;
        final BluetoothGattCallback mApp;
        final BluetoothGattService mService;
        final BluetoothGattCharacteristic mWrite;
        final BluetoothGattCharacteristic mNotify;
        final BluetoothGattCharacteristic mNameCharacteristic;
        volatile boolean mNotifying;

        final BluetoothGattCallback mRelay = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    post(() -> {
                        if (mGatt == Gatt.this) {
                            linkDown(false);
                        }
                    });
                }
                mApp.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                mApp.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] written = mShadow.getLatestWrittenBytes();
                written = written == null ? new byte[0] : written.clone();
                if (WRITE_UUID.equals(c.getUuid())) {
                    byte[] data = written;
                    post(() -> {
                        if (mGatt == Gatt.this) {
                            onWrite(data);
                        }
                    });
                } else if (NAME_UUID.equals(c.getUuid())) {
                    setName(new String(written, StandardCharsets.UTF_8));
                    mNameCharacteristic.setValue(written);
                }
                mApp.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                mApp.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (CCCD_UUID.equals(d.getUuid()) && d.getCharacteristic() == mNotify) {
                    mNotifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (mNotifying) {
                        post(() -> {
                            if (mGatt == Gatt.this) {
                                mHandler.onLinkUp();
                            }
                        });
                    }
                }
                mApp.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                mApp.onDescriptorRead(g, d, status);
            }
        };

        Gatt(BluetoothGatt gatt) {
            mBluetoothGatt = gatt;
            mShadow = Shadow.extract(gatt);
            mApp = mShadow.getGattCallback();
            mService = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            mWrite = new BluetoothGattCharacteristic(WRITE_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            mNotify = new BluetoothGattCharacteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            mNotify.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            mNameCharacteristic = new BluetoothGattCharacteristic(NAME_UUID,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            mNameCharacteristic.setValue(mName.getBytes(StandardCharsets.UTF_8));
            mService.addCharacteristic(mWrite);
            mService.addCharacteristic(mNotify);
            mService.addCharacteristic(mNameCharacteristic);
        }
    }

    // ---------------------------------------------------------------- transport

    private static final class Frame {
        final byte[] mPayload;
        final Runnable mAfterAck;
        int mSeq;
        int mSends;

        Frame(byte[] payload, Runnable afterAck) {
            mPayload = payload;
            mAfterAck = afterAck;
        }
    }

    /** One write of the app: a whole frame, a frame start, or the rest of a started frame. */
    private void onWrite(byte[] data) {
        if (mRxFrame != null && (data.length == 0 || (data[0] & 0xFF) != MAGIC)) {
            int count = Math.min(data.length, mRxFrame.length - mRxFilled);
            System.arraycopy(data, 0, mRxFrame, mRxFilled, count);
            mRxFilled += count;
        } else {
            mRxFrame = null;
            if (data.length < HEADER_LENGTH || (data[0] & 0xFF) != MAGIC) {
                return;
            }
            int flags = data[1] & 0xFF;
            int seq = u16(data, 6);
            if ((flags & FLAG_ACK) != 0) {
                onAck(seq, (flags & FLAG_ERROR) != 0);
                return;
            }
            mRxFrame = new byte[HEADER_LENGTH + u16(data, 2)];
            mRxFilled = Math.min(data.length, mRxFrame.length);
            System.arraycopy(data, 0, mRxFrame, 0, mRxFilled);
        }
        if (mRxFilled < mRxFrame.length) {
            return;
        }
        byte[] frame = mRxFrame;
        mRxFrame = null;
        int seq = u16(frame, 6);
        if (mDropNext) {
            // Lost on the air: no ACK, so the app sends it again.
            mDropNext = false;
            return;
        }
        byte[] payload = Arrays.copyOfRange(frame, HEADER_LENGTH, frame.length);
        if (crc16(payload) != u16(frame, 4)) {
            notifyRawOnWorker(ackFrame(true, seq));
            return;
        }
        notifyRawOnWorker(ackFrame(false, seq));
        if (seq == mLastRxSeq) {
            return;
        }
        mLastRxSeq = seq;
        mHandler.onPayload(payload);
    }

    private void onAck(int seq, boolean nAck) {
        Frame frame = mPending;
        if (frame == null || frame.mSeq != seq) {
            return;
        }
        if (nAck) {
            postDelayed(() -> {
                if (mPending == frame) {
                    transmit(frame);
                }
            }, RESEND_DELAY_MS);
            return;
        }
        mPending = null;
        if (frame.mAfterAck != null) {
            frame.mAfterAck.run();
        }
        postDelayed(this::sendNext, FRAME_GAP_MS);
    }

    private void sendNext() {
        if (mPending != null || mQueue.isEmpty() || !isUpOnWorker()) {
            return;
        }
        Frame frame = mQueue.poll();
        frame.mSeq = mTxSeq;
        mTxSeq = (mTxSeq + 1) & 0xFFFF;
        mPending = frame;
        transmit(frame);
    }

    private void transmit(Frame frame) {
        if (frame.mSends >= MAX_SENDS) {
            // Given up, as the app's sender does after its tries.
            mPending = null;
            sendNext();
            return;
        }
        frame.mSends++;
        int sends = frame.mSends;
        byte[] payload = frame.mPayload;
        byte[] header = new byte[HEADER_LENGTH];
        header[0] = (byte) MAGIC;
        putU16(header, 2, payload.length);
        putU16(header, 4, crc16(payload));
        putU16(header, 6, frame.mSeq);
        notifyRawOnWorker(header);
        for (int i = 0; i < payload.length; i += NOTIFY_LENGTH) {
            notifyRawOnWorker(Arrays.copyOfRange(payload, i, Math.min(payload.length, i + NOTIFY_LENGTH)));
        }
        postDelayed(() -> {
            if (mPending == frame && frame.mSends == sends) {
                transmit(frame);
            }
        }, ACK_TIMEOUT_MS);
    }

    private static byte[] ackFrame(boolean nAck, int seq) {
        byte[] frame = new byte[HEADER_LENGTH];
        frame[0] = (byte) MAGIC;
        frame[1] = (byte) (nAck ? FLAG_ACK | FLAG_ERROR : FLAG_ACK);
        putU16(frame, 6, seq);
        return frame;
    }

    /** CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF, no reflection. */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    static int u16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    static void putU16(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }
}

// Stands in for the wrist watch: a plain watch that speaks the watch's side of the app's own
// protocol (GATT service, transport frames, command and key packets) through Robolectric's
// Bluetooth shadows, so that the app's GattLayer, TransportLayer and ApplicationLayer run as they
// are. It answers from the records and settings it holds and from what the app sends it, and
// keeps what the app sent for tests to check.
package stubs.watch;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A watch for tests and runs under Robolectric. {@link #install} registers it at an address, so
 * the app's connect to that address reaches it; give it records with {@link #addRecord} and
 * {@link #addSport}, make it act with sendFindPhone/sendCameraShutter/sendHangUp, and read what
 * the app sent with {@link #received} and the decoded views.
 * <p>
 * Command packet (the payload of one transport frame): command id, version 0, then key packets
 * (key, 9-bit length: bit 8 in byte 1, bits 0-7 in byte 2, data).
 * <p>
 * Clock: "today" and "now" come from System.currentTimeMillis(), which under Robolectric is the
 * same clock the app reads. Sleep states are 0 awake, 1 deep, 2 light.
 */
public final class WatchStandIn {

    /** Record types, as the sync request names them. Interval in minutes, for ECG in ms. */
    public static final int TYPE_STEPS = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_HEART_RATE = 3;
    public static final int TYPE_OXYGEN = 4;
    public static final int TYPE_UV = 5;
    /** Values in pairs: systolic, diastolic. */
    public static final int TYPE_BLOOD_PRESSURE = 10;
    public static final int TYPE_RESPIRATORY_RATE = 11;
    /** Samples, 2 bytes each; interval in milliseconds. */
    public static final int TYPE_ECG = 12;
    public static final int TYPE_SPORT = 16;

    /** Feature flags of the version block, bit numbers as DeviceVersion reads them. */
    public static final int FLAG_UV = 1;
    public static final int FLAG_HR = 1 << 1;
    public static final int FLAG_WEATHER = 1 << 2;
    public static final int FLAG_OXYGEN = 1 << 3;
    public static final int FLAG_BLOOD_PRESSURE = 1 << 4;
    public static final int FLAG_RESPIRATORY_RATE = 1 << 5;
    public static final int FLAG_SLEEP_MONITOR = 1 << 7;
    public static final int FLAG_ECG = 1 << 8;
    public static final int FLAG_NEW_DRINK_WATER = 1 << 9;
    public static final int FLAG_RUN = 1 << 11;
    public static final int FLAG_PRIVACY_TAG = 1 << 16;
    public static final int FLAG_LANGUAGE = 1 << 17;
    public static final int FLAG_DYNAMIC_HEART_RATE = 1 << 19;

    private static final int CMD_OTA = 0x01;
    private static final int CMD_SETTING = 0x02;
    private static final int CMD_BOND = 0x03;
    private static final int CMD_NOTIFY = 0x04;
    private static final int CMD_DATA = 0x05;
    private static final int CMD_CTRL = 0x07;

    private static final int LIVE_HR = 0x01;
    private static final int LIVE_OXYGEN = 0x02;
    private static final int LIVE_BLOOD_PRESSURE = 0x04;
    private static final int LIVE_RESPIRATORY_RATE = 0x08;
    private static final int LIVE_ECG = 0x20;
    private static final long LIVE_PERIOD_MS = 1000;
    /** Ten samples every 40 ms: 250 samples a second. */
    private static final int ECG_SAMPLES_PER_NOTIFY = 10;
    private static final long ECG_PERIOD_MS = 40;
    /** Time the app needs to switch to direct receive after the start, before raw data comes. */
    private static final long DIRECT_DATA_DELAY_MS = 300;
    private static final int SYNC_CHUNK = 180;

    // Offsets in the all-config block.
    private static final int CFG_NOTICE = 0;
    private static final int CFG_SHOW = 4;
    private static final int CFG_FUNCTION = 6;
    private static final int CFG_VERSION = 8;
    private static final int CFG_HEALTHY = 40;
    private static final int CFG_SEDENTARY = 45;
    private static final int CFG_BLOOD_PRESSURE = 50;
    private static final int CFG_DRINK_WATER = 52;
    private static final int CFG_DRINK_WATER_NEW = 53;
    private static final int CFG_TURN_WRIST = 62;
    private static final int CFG_UI_VERSION = 71;
    private static final int CFG_SHORT = 53;
    private static final int CFG_LONG = 76;

    /** One key packet the app sent. */
    public static final class Received {
        public final int cmd;
        public final int key;
        public final byte[] data;

        Received(int cmd, int key, byte[] data) {
            this.cmd = cmd;
            this.key = key;
            this.data = data;
        }

        @Override
        public String toString() {
            return String.format("cmd 0x%02X key 0x%02X %s", cmd, key, Arrays.toString(data));
        }
    }

    /** One phone notice the app pushed (CMD_NOTIFY, key = notice type). */
    public static final class Notice {
        public final int type;
        public final String name;
        public final String content;

        Notice(int type, String name, String content) {
            this.type = type;
            this.name = name;
            this.content = content;
        }
    }

    private static final class Record {
        final int mType;
        final long mStart;
        final int mInterval;
        /** Per item: 1 value, 2 for blood pressure, 4 for sport (steps, meters, cal, bpm). */
        final int[] mValues;
        final int mSportType;
        boolean mSynced;

        Record(int type, long start, int interval, int[] values, int sportType) {
            mType = type;
            mStart = start;
            mInterval = interval;
            mValues = values;
            mSportType = sportType;
        }

        int width() {
            return mType == TYPE_BLOOD_PRESSURE ? 2 : mType == TYPE_SPORT ? 4 : 1;
        }

        int count() {
            return mValues.length / width();
        }

        long itemTime(int index) {
            return mStart + (long) index * mInterval * 60000L;
        }
    }

    private final WatchLink mLink;
    private final Object mLock = new Object();

    // Guarded by mLock.
    private final List<Received> mReceived = new ArrayList<>();
    private final List<Notice> mNotices = new ArrayList<>();
    private final List<Record> mRecords = new ArrayList<>();
    private final byte[] mConfig = new byte[CFG_LONG];
    private byte[] mAlarms = new byte[0];
    private byte[] mModel = {0x48, 0x31, 0x00, 0x00, 0x00, 0x01};
    private int[] mFirmware = {1, 2, 0, 15};
    private int mFlags = FLAG_UV | FLAG_HR | FLAG_WEATHER | FLAG_OXYGEN | FLAG_BLOOD_PRESSURE
            | FLAG_RESPIRATORY_RATE | FLAG_SLEEP_MONITOR | FLAG_ECG | FLAG_NEW_DRINK_WATER | FLAG_RUN
            | FLAG_LANGUAGE | FLAG_DYNAMIC_HEART_RATE;
    private int mPages = 0x07FF;
    private int mBattery = 80;
    private boolean mCharging;
    private int mBoundUserId = -1;
    /** Sex (1 male), age, height cm, weight kg, as the app last set them. */
    private int[] mProfile = {1, 30, 170, 65};
    private long mClockSetTo;
    private boolean mCameraMode;
    /** Live readings: heart rate, oxygen, systolic, diastolic, respiratory rate. */
    private int[] mLiveReadings = {72, 98, 118, 76, 16};
    private int[] mEcgLiveSamples = new int[0];
    /** Run: mode, status, start (minutes precision), seconds, steps, meters, cal, s/km. */
    private int mRunMode;
    private int mRunStatus;
    private long mRunStart;
    private int[] mRunNumbers = new int[5];

    // Worker-confined.
    private int mLiveOpen;
    private int mLiveTicks;
    private int mEcgTicks;
    private int mEcgIndex;
    private List<Record> mLastBatch = new ArrayList<>();

    private WatchStandIn(String address) {
        putMinutesConfig();
        mLink = new WatchLink(address, "H1-Watch", new WatchLink.Handler() {
            @Override
            public void onLinkUp() {
            }

            @Override
            public void onLinkDown() {
                mLiveOpen = 0;
                mLiveTicks++;
                mEcgTicks++;
                synchronized (mLock) {
                    mCameraMode = false;
                }
            }

            @Override
            public void onPayload(byte[] payload) {
                handleCommand(payload);
            }
        });
    }

    /**
     * Makes a watch answer at this address (connectGatt to it reaches the watch). Call it inside
     * the Robolectric test, after Bluetooth is on if the app should find it in a scan.
     */
    public static WatchStandIn install(String address) {
        return new WatchStandIn(address);
    }

    /** Takes the watch away: the link drops and the address no longer answers. */
    public void uninstall() {
        mLink.close();
    }

    // ---------------------------------------------------------------- what the watch holds

    /**
     * A record of the given TYPE_ starting at startMillis, one item per interval (minutes; ms for
     * ECG). Blood pressure takes systolic, diastolic pairs.
     */
    public void addRecord(int type, long startMillis, int interval, int... values) {
        synchronized (mLock) {
            mRecords.add(new Record(type, startMillis, interval, values.clone(), 0));
        }
    }

    /** A sport session, one item per minute; the arrays give each minute's values. */
    public void addSport(long startMillis, int sportType, int[] steps, int[] meters, int[] calories,
                         int[] heartRates) {
        int[] values = new int[steps.length * 4];
        for (int i = 0; i < steps.length; i++) {
            values[i * 4] = steps[i];
            values[i * 4 + 1] = meters[i];
            values[i * 4 + 2] = calories[i];
            values[i * 4 + 3] = heartRates[i];
        }
        synchronized (mLock) {
            mRecords.add(new Record(TYPE_SPORT, startMillis, 1, values, sportType));
        }
    }

    public void setBattery(int percent, boolean charging) {
        synchronized (mLock) {
            mBattery = percent;
            mCharging = charging;
        }
    }

    /** The FLAG_ bits the version block reports. */
    public void setFeatureFlags(int flags) {
        synchronized (mLock) {
            mFlags = flags;
        }
    }

    public void setFirmware(int major, int minor, int patch, int build) {
        synchronized (mLock) {
            mFirmware = new int[]{major, minor, patch, build};
        }
    }

    /** The watch is already bound to this user (as after an earlier bind). */
    public void setBoundUserId(int userId) {
        synchronized (mLock) {
            mBoundUserId = userId;
        }
    }

    public void setLiveReadings(int heartRate, int oxygen, int systolic, int diastolic, int respiratoryRate) {
        synchronized (mLock) {
            mLiveReadings = new int[]{heartRate, oxygen, systolic, diastolic, respiratoryRate};
        }
    }

    /** ECG samples (below 0xAB00) the watch streams, repeating, while the app's live ECG is open. */
    public void setEcgLiveSamples(int... samples) {
        synchronized (mLock) {
            mEcgLiveSamples = samples.clone();
        }
    }

    /** The run on the watch: numbers are seconds, steps, meters, calories (cal), pace (s/km). */
    public void setRun(int mode, int status, long startMillis, int seconds, int steps, int meters,
                       int calories, int pace) {
        synchronized (mLock) {
            mRunMode = mode;
            mRunStatus = status;
            mRunStart = startMillis;
            mRunNumbers = new int[]{seconds, steps, meters, calories, pace};
        }
    }

    public void setName(String name) {
        mLink.setName(name);
    }

    public void setInRange(boolean inRange) {
        mLink.setInRange(inRange);
    }

    /** The link breaks once; the app's connector connects again. */
    public void dropLink() {
        mLink.dropLink();
    }

    /** The next frame the app sends is lost on the air (not acknowledged, not handled). */
    public void dropNextPacket() {
        mLink.dropNextPacket();
    }

    // ---------------------------------------------------------------- what the watch does

    public void sendFindPhone() {
        mLink.send(packet(CMD_SETTING, 0x2A, null), null);
    }

    public void sendHangUp() {
        mLink.send(packet(CMD_NOTIFY, 0x20, null), null);
    }

    /** @return false when the app has not put the watch in camera mode, so nothing is sent */
    public boolean sendCameraShutter() {
        synchronized (mLock) {
            if (!mCameraMode) {
                return false;
            }
        }
        mLink.send(packet(CMD_CTRL, 0x01, null), null);
        return true;
    }

    // ---------------------------------------------------------------- what the app sent

    public List<Received> received() {
        synchronized (mLock) {
            return new ArrayList<>(mReceived);
        }
    }

    /** The last key packet with this command and key, or null. */
    public Received lastReceived(int cmd, int key) {
        synchronized (mLock) {
            for (int i = mReceived.size() - 1; i >= 0; i--) {
                Received r = mReceived.get(i);
                if (r.cmd == cmd && r.key == key) {
                    return r;
                }
            }
            return null;
        }
    }

    /** Waits up to timeoutMs for a key packet with this command and key; null when none came. */
    public Received awaitReceived(int cmd, int key, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + timeoutMs * 1000000L;
        synchronized (mLock) {
            while (true) {
                Received r = lastReceived(cmd, key);
                long left = (end - System.nanoTime()) / 1000000L;
                if (r != null || left <= 0) {
                    return r;
                }
                mLock.wait(left);
            }
        }
    }

    public List<Notice> notices() {
        synchronized (mLock) {
            return new ArrayList<>(mNotices);
        }
    }

    /** The alarms the watch holds: hour, minute, repeat days, 1 when enabled. */
    public List<int[]> alarms() {
        synchronized (mLock) {
            List<int[]> result = new ArrayList<>();
            for (int i = 0; i + 4 <= mAlarms.length; i += 4) {
                result.add(new int[]{mAlarms[i] & 0xFF, mAlarms[i + 1] & 0xFF, mAlarms[i + 2] & 0xFF, mAlarms[i + 3]});
            }
            return result;
        }
    }

    /** The settings block the watch answers the all-config request with. */
    public byte[] configBlock() {
        synchronized (mLock) {
            return allConfig();
        }
    }

    public int boundUserId() {
        synchronized (mLock) {
            return mBoundUserId;
        }
    }

    public int[] userProfile() {
        synchronized (mLock) {
            return mProfile.clone();
        }
    }

    /** The time the app last set, in ms, 0 before any. */
    public long clockSetTo() {
        synchronized (mLock) {
            return mClockSetTo;
        }
    }

    public boolean isCameraMode() {
        synchronized (mLock) {
            return mCameraMode;
        }
    }

    public String getName() {
        return mLink.getName();
    }

    /** Records not yet confirmed synced by the app. */
    public int unsyncedRecords(int type) {
        synchronized (mLock) {
            int n = 0;
            for (Record r : mRecords) {
                n += r.mType == type && !r.mSynced ? 1 : 0;
            }
            return n;
        }
    }

    // ---------------------------------------------------------------- protocol

    private void handleCommand(byte[] payload) {
        if (payload.length < 2) {
            return;
        }
        int cmd = payload[0] & 0xFF;
        int offset = 2;
        while (offset + 3 <= payload.length) {
            int key = payload[offset] & 0xFF;
            int length = ((payload[offset + 1] & 0x01) << 8) | (payload[offset + 2] & 0xFF);
            if (offset + 3 + length > payload.length) {
                return;
            }
            byte[] data = Arrays.copyOfRange(payload, offset + 3, offset + 3 + length);
            offset += 3 + length;
            synchronized (mLock) {
                mReceived.add(new Received(cmd, key, data));
                mLock.notifyAll();
            }
            handleKey(cmd, key, data);
        }
    }

    private void handleKey(int cmd, int key, byte[] data) {
        switch (cmd) {
            case CMD_SETTING:
                handleSetting(key, data);
                break;
            case CMD_BOND:
                handleBond(key, data);
                break;
            case CMD_NOTIFY:
                if (data.length >= 22) {
                    String name = new String(data, 0, 20, StandardCharsets.UTF_8).replace("\0", "").trim();
                    int length = Math.min(u16(data, 20), data.length - 22);
                    synchronized (mLock) {
                        mNotices.add(new Notice(key, name, new String(data, 22, length, StandardCharsets.UTF_8)));
                    }
                }
                break;
            case CMD_DATA:
                handleData(key, data);
                break;
            case CMD_CTRL:
                if (key == 0x11 && data.length > 0) {
                    synchronized (mLock) {
                        mCameraMode = data[0] == 0;
                    }
                }
                break;
            case CMD_OTA:
                if (key == 0x01) {
                    // Ready for the update: result 0, no error type.
                    reply(CMD_OTA, 0x02, new byte[]{0, 0});
                }
                break;
            default:
                break;
        }
    }

    private void handleSetting(int key, byte[] data) {
        switch (key) {
            case 0x01: // time
                if (data.length >= 4) {
                    int v = (int) u32(data, 0);
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(2000 + ((v >>> 26) & 0x3F), ((v >> 22) & 0x0F) - 1, (v >> 17) & 0x1F,
                            (v >> 12) & 0x1F, (v >> 6) & 0x3F, v & 0x3F);
                    synchronized (mLock) {
                        mClockSetTo = c.getTimeInMillis();
                    }
                }
                break;
            case 0x10: // user profile: sex, age, height, weight
                if (data.length >= 4) {
                    synchronized (mLock) {
                        mProfile = new int[]{data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF};
                    }
                }
                break;
            case 0x30:
                storeConfig(CFG_NOTICE, 4, data);
                break;
            case 0x18:
                storeConfig(CFG_SHOW, 2, data);
                break;
            case 0x1B:
                storeConfig(CFG_FUNCTION, 2, data);
                break;
            case 0x1C:
                storeConfig(CFG_HEALTHY, 5, data);
                break;
            case 0x21:
                storeConfig(CFG_SEDENTARY, 5, data);
                break;
            case 0x26: // default blood pressure: systolic, diastolic
                storeConfig(CFG_BLOOD_PRESSURE, 2, data);
                break;
            case 0x1D:
                storeConfig(CFG_DRINK_WATER, 1, data);
                break;
            case 0x35:
                storeConfig(CFG_DRINK_WATER_NEW, 9, data);
                break;
            case 0x36:
                storeConfig(CFG_TURN_WRIST, 9, data);
                break;
            case 0x02:
                synchronized (mLock) {
                    mAlarms = data.clone();
                }
                break;
            case 0x03:
                reply(CMD_SETTING, 0x04, alarmsCopy());
                break;
            case 0x08:
                reply(CMD_SETTING, 0x09, configBlock(CFG_NOTICE, 4));
                break;
            case 0x1E:
                reply(CMD_SETTING, 0x1F, configBlock());
                break;
            case 0x11:
                byte[] version;
                synchronized (mLock) {
                    version = versionBlock();
                }
                reply(CMD_SETTING, 0x12, version);
                break;
            case 0x14:
                byte[] battery;
                synchronized (mLock) {
                    battery = new byte[]{(byte) mBattery, (byte) (mCharging ? 1 : 0)};
                }
                reply(CMD_SETTING, 0x15, battery);
                break;
            case 0x33: // ECG state: 1 while a live ECG test runs, else 0 (idle)
                reply(CMD_SETTING, 0x34, new byte[]{(byte) ((mLiveOpen & LIVE_ECG) != 0 ? 1 : 0)});
                break;
            case 0x42: // restart: answer, then the link goes while the watch boots
                mLink.send(packet(CMD_SETTING, 0x43, null), mLink::dropLink);
                break;
            default:
                // 0x22 wear hand, 0x23 phone OS, 0x27 find device, 0x29 weather, 0x2B find-phone
                // answer, 0x31 exit sleep monitor, 0x32 language: kept in received() only.
                break;
        }
    }

    private void handleBond(int key, byte[] data) {
        int userId = data.length >= 29 ? (int) u32(data, 25) : -1;
        switch (key) {
            case 0x01:
                synchronized (mLock) {
                    mBoundUserId = userId;
                }
                reply(CMD_BOND, 0x02, new byte[]{0});
                break;
            case 0x03:
                boolean known;
                synchronized (mLock) {
                    known = userId != -1 && userId == mBoundUserId;
                }
                reply(CMD_BOND, 0x04, new byte[]{(byte) (known ? 0 : 1)});
                break;
            case 0x05:
                synchronized (mLock) {
                    mBoundUserId = -1;
                }
                reply(CMD_BOND, 0x08, new byte[]{0});
                break;
            default:
                break;
        }
    }

    private void handleData(int key, byte[] data) {
        switch (key) {
            case 0x01:
                if (data.length > 0) {
                    sync(data[0] & 0xFF);
                }
                break;
            case 0x20: // sync report: 0 when the app got every byte
                if (data.length > 0 && data[0] == 0) {
                    synchronized (mLock) {
                        for (Record r : mLastBatch) {
                            r.mSynced = true;
                        }
                    }
                }
                mLastBatch = new ArrayList<>();
                break;
            case 0x21:
                reply(CMD_DATA, 0x22, todayTotals());
                break;
            case 0x23:
                int[] sleep = lastNightSleep();
                byte[] out = new byte[8];
                putU32(out, 0, sleep[0]);
                putU32(out, 4, sleep[1]);
                reply(CMD_DATA, 0x24, out);
                break;
            case 0x06:
                if (data.length >= 2) {
                    setLive(data[0] & 0xFF, data[1] == 1);
                }
                break;
            case 0x48:
                reply(CMD_DATA, 0x49, runHead(6));
                break;
            case 0x46:
                reply(CMD_DATA, 0x47, runData());
                break;
            case 0x45: // the app's run state for the watch: mode, status, start
                if (data.length >= 6) {
                    synchronized (mLock) {
                        mRunMode = data[0];
                        mRunStatus = data[1];
                        mRunStart = dateMinute(data, 2);
                    }
                    reply(CMD_DATA, 0x4C, new byte[]{data[0], data[1], 0, 0, 0, 0});
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- sync

    /** Start, the unsynced records of the type, end with the byte count; ECG goes raw. */
    private void sync(int type) {
        List<Record> batch = new ArrayList<>();
        List<byte[]> blocks = new ArrayList<>();
        synchronized (mLock) {
            boolean hr = (mFlags & FLAG_DYNAMIC_HEART_RATE) != 0;
            for (Record r : mRecords) {
                if (r.mType == type && !r.mSynced) {
                    batch.add(r);
                    blocks.add(encode(r, hr));
                    if (type == TYPE_ECG) {
                        // The app keeps only the first ECG record of a sync.
                        break;
                    }
                }
            }
        }
        mLastBatch = batch;
        int total = 0;
        for (byte[] block : blocks) {
            total += block.length;
        }
        int totalLength = total;
        if (type == TYPE_ECG) {
            // After the start the app takes the data as plain notifications, then the end frame
            // as a header notification and a payload notification, and acks it itself.
            mLink.send(packet(CMD_DATA, 0x07, null), () -> mLink.postDelayed(() -> {
                for (byte[] block : blocks) {
                    for (int i = 0; i < block.length; i += 20) {
                        mLink.notifyRawOnWorker(Arrays.copyOfRange(block, i, Math.min(block.length, i + 20)));
                    }
                }
                mLink.send(packet(CMD_DATA, 0x08, u32Bytes(totalLength)), null);
            }, DIRECT_DATA_DELAY_MS));
            return;
        }
        if (blocks.isEmpty()) {
            // Nothing of the type: the start and the end go back to back, in one command packet.
            byte[] end = packet(CMD_DATA, 0x08, u32Bytes(0));
            byte[] both = Arrays.copyOf(packet(CMD_DATA, 0x07, null), 5 + end.length - 2);
            System.arraycopy(end, 2, both, 5, end.length - 2);
            mLink.send(both, null);
            return;
        }
        mLink.send(packet(CMD_DATA, 0x07, null), null);
        for (byte[] block : blocks) {
            for (int i = 0; i < block.length; i += SYNC_CHUNK) {
                mLink.send(packet(CMD_DATA, 0x30, Arrays.copyOfRange(block, i, Math.min(block.length, i + SYNC_CHUNK))), null);
            }
        }
        mLink.send(packet(CMD_DATA, 0x08, u32Bytes(totalLength)), null);
    }

    /** Header: item count, date and minute of the start, interval; then the items. */
    private static byte[] encode(Record r, boolean sportHr) {
        int itemLength;
        switch (r.mType) {
            case TYPE_STEPS:
            case TYPE_ECG:
            case TYPE_BLOOD_PRESSURE:
                itemLength = 2;
                break;
            case TYPE_SPORT:
                itemLength = sportHr ? 13 : 12;
                break;
            default:
                itemLength = 1;
                break;
        }
        int count = r.count();
        byte[] out = new byte[8 + count * itemLength];
        putU16(out, 0, count);
        putDateMinute(out, 2, r.mStart);
        putU16(out, 6, r.mInterval);
        for (int i = 0; i < count; i++) {
            int o = 8 + i * itemLength;
            int[] v = r.mValues;
            switch (r.mType) {
                case TYPE_STEPS:
                case TYPE_ECG:
                    putU16(out, o, v[i]);
                    break;
                case TYPE_BLOOD_PRESSURE:
                    out[o] = (byte) v[i * 2];
                    out[o + 1] = (byte) v[i * 2 + 1];
                    break;
                case TYPE_SPORT:
                    // Sport type, seconds so far, then this minute's steps, meters and calories.
                    putU16(out, o, r.mSportType);
                    putU16(out, o + 2, (i + 1) * 60);
                    putU16(out, o + 4, v[i * 4]);
                    putU16(out, o + 6, v[i * 4 + 1]);
                    putU16(out, o + 8, v[i * 4 + 2]);
                    if (sportHr) {
                        out[o + 12] = (byte) v[i * 4 + 3];
                    }
                    break;
                default:
                    out[o] = (byte) v[i];
                    break;
            }
        }
        return out;
    }

    /**
     * Step, distance (m), calories (cal), deep and light sleep of last night (min), latest heart
     * rate. Distance and calories follow from the steps and the profile the app set: stride
     * 0.415 x height, 1.036 kcal per kg and km.
     */
    private byte[] todayTotals() {
        long now = System.currentTimeMillis();
        long dayStart = dayStart(now);
        int steps = 0;
        int heartRate = 0;
        long heartRateTime = Long.MIN_VALUE;
        int height;
        int weight;
        synchronized (mLock) {
            height = mProfile[2];
            weight = mProfile[3];
            for (Record r : mRecords) {
                for (int i = 0; i < r.count(); i++) {
                    long t = r.itemTime(i);
                    if (r.mType == TYPE_STEPS && t >= dayStart && t < dayStart + 86400000L) {
                        steps += r.mValues[i];
                    } else if (r.mType == TYPE_HEART_RATE && t <= now && t >= heartRateTime && r.mValues[i] > 0) {
                        heartRate = r.mValues[i];
                        heartRateTime = t;
                    }
                }
            }
        }
        double km = steps * height * 0.415 / 100.0 / 1000.0;
        double kcal = weight * km * 1.036;
        int[] sleep = lastNightSleep();
        byte[] out = new byte[24];
        putU32(out, 0, steps);
        putU32(out, 4, (int) Math.round(km * 1000));
        putU32(out, 8, (int) Math.round(kcal * 1000));
        putU32(out, 12, sleep[0]);
        putU32(out, 16, sleep[1]);
        putU32(out, 20, heartRate);
        return out;
    }

    /** Deep and light minutes from 18:00 yesterday to 12:00 today. */
    private int[] lastNightSleep() {
        long dayStart = dayStart(System.currentTimeMillis());
        long from = dayStart - 6 * 3600000L;
        long to = dayStart + 12 * 3600000L;
        int[] minutes = new int[2];
        synchronized (mLock) {
            for (Record r : mRecords) {
                if (r.mType != TYPE_SLEEP) {
                    continue;
                }
                for (int i = 0; i < r.count(); i++) {
                    long t = r.itemTime(i);
                    if (t >= from && t < to && (r.mValues[i] == 1 || r.mValues[i] == 2)) {
                        minutes[r.mValues[i] - 1] += r.mInterval;
                    }
                }
            }
        }
        return minutes;
    }

    // ---------------------------------------------------------------- live data

    private void setLive(int bits, boolean open) {
        int before = mLiveOpen;
        mLiveOpen = open ? before | bits : before & ~bits;
        if ((bits & LIVE_ECG) != 0 && open && (before & LIVE_ECG) == 0) {
            // ECG opened (byte 0 = 1, mark 0), then the samples as plain notifications.
            reply(CMD_DATA, 0x41, new byte[]{1, 0, 0, 0});
            mEcgIndex = 0;
            int ticks = ++mEcgTicks;
            mLink.postDelayed(() -> ecgTick(ticks), DIRECT_DATA_DELAY_MS);
        }
        int measures = LIVE_HR | LIVE_OXYGEN | LIVE_BLOOD_PRESSURE | LIVE_RESPIRATORY_RATE;
        if ((mLiveOpen & measures) != 0 && (before & measures) == 0) {
            int ticks = ++mLiveTicks;
            mLink.postDelayed(() -> liveTick(ticks), LIVE_PERIOD_MS);
        }
    }

    private void liveTick(int ticks) {
        int open = mLiveOpen;
        if (ticks != mLiveTicks || !mLink.isUpOnWorker()) {
            return;
        }
        int[] bits = {LIVE_HR, LIVE_OXYGEN, LIVE_BLOOD_PRESSURE, LIVE_BLOOD_PRESSURE, LIVE_RESPIRATORY_RATE};
        byte[] values = new byte[5];
        synchronized (mLock) {
            for (int i = 0; i < 5; i++) {
                values[i] = (byte) ((open & bits[i]) != 0 ? mLiveReadings[i] : 0);
            }
        }
        if ((open & (LIVE_HR | LIVE_OXYGEN | LIVE_BLOOD_PRESSURE | LIVE_RESPIRATORY_RATE)) == 0) {
            return;
        }
        reply(CMD_DATA, 0x15, values);
        mLink.postDelayed(() -> liveTick(ticks), LIVE_PERIOD_MS);
    }

    private void ecgTick(int ticks) {
        if ((mLiveOpen & LIVE_ECG) == 0 || ticks != mEcgTicks || !mLink.isUpOnWorker()) {
            return;
        }
        int[] samples;
        synchronized (mLock) {
            samples = mEcgLiveSamples;
        }
        if (samples.length > 0) {
            byte[] out = new byte[ECG_SAMPLES_PER_NOTIFY * 2];
            for (int i = 0; i < ECG_SAMPLES_PER_NOTIFY; i++) {
                putU16(out, i * 2, samples[mEcgIndex]);
                mEcgIndex = (mEcgIndex + 1) % samples.length;
            }
            mLink.notifyRawOnWorker(out);
        }
        mLink.postDelayed(() -> ecgTick(ticks), ECG_PERIOD_MS);
    }

    // ---------------------------------------------------------------- run

    /** Mode, status, start (date and minute), then length - 6 zero bytes. */
    private byte[] runHead(int length) {
        byte[] out = new byte[length];
        synchronized (mLock) {
            out[0] = (byte) mRunMode;
            out[1] = (byte) mRunStatus;
            putDateMinute(out, 2, mRunStart);
        }
        return out;
    }

    /**
     * Mode, status, seconds, steps, distance (m x 100), calories (cal), pace (s/km), start; four
     * bytes each after the first two, 30 in all.
     */
    private byte[] runData() {
        byte[] out = new byte[30];
        synchronized (mLock) {
            out[0] = (byte) mRunMode;
            out[1] = (byte) mRunStatus;
            putU32(out, 2, mRunNumbers[0]);
            putU32(out, 6, mRunNumbers[1]);
            putU32(out, 10, mRunNumbers[2] * 100);
            putU32(out, 14, mRunNumbers[3]);
            putU32(out, 18, mRunNumbers[4]);
            putDateMinute(out, 22, mRunStart);
        }
        return out;
    }

    // ---------------------------------------------------------------- settings

    private void putMinutesConfig() {
        putU32(mConfig, CFG_NOTICE, 0x4003); // calls, SMS, warn on the phone when the link drops
        putU16(mConfig, CFG_SHOW, 0x07FF);
        mConfig[CFG_HEALTHY] = 1;
        putU16(mConfig, CFG_HEALTHY + 1, 8 * 60);
        putU16(mConfig, CFG_HEALTHY + 3, 22 * 60);
        putU16(mConfig, CFG_SEDENTARY + 1, 9 * 60);
        putU16(mConfig, CFG_SEDENTARY + 3, 18 * 60);
        mConfig[CFG_BLOOD_PRESSURE] = 120;
        mConfig[CFG_BLOOD_PRESSURE + 1] = 80;
        putU16(mConfig, CFG_DRINK_WATER_NEW + 1, 9 * 60);
        putU16(mConfig, CFG_DRINK_WATER_NEW + 3, 21 * 60);
        putU16(mConfig, CFG_DRINK_WATER_NEW + 5, 60);
        mConfig[CFG_TURN_WRIST] = 1;
        putU16(mConfig, CFG_TURN_WRIST + 1, 8 * 60);
        putU16(mConfig, CFG_TURN_WRIST + 3, 22 * 60);
        mConfig[CFG_UI_VERSION] = 0x01;
        mConfig[CFG_UI_VERSION + 2] = 0x01;
    }

    private void storeConfig(int offset, int length, byte[] data) {
        synchronized (mLock) {
            System.arraycopy(data, 0, mConfig, offset, Math.min(length, data.length));
        }
    }

    private byte[] configBlock(int offset, int length) {
        synchronized (mLock) {
            return Arrays.copyOfRange(mConfig, offset, offset + length);
        }
    }

    private byte[] alarmsCopy() {
        synchronized (mLock) {
            return mAlarms.clone();
        }
    }

    /** Caller holds mLock. The long form (with the newer settings) when FLAG_NEW_DRINK_WATER. */
    private byte[] allConfig() {
        byte[] out = Arrays.copyOf(mConfig, (mFlags & FLAG_NEW_DRINK_WATER) != 0 ? CFG_LONG : CFG_SHORT);
        System.arraycopy(versionBlock(), 0, out, CFG_VERSION, 32);
        return out;
    }

    /** Caller holds mLock. Model (6), firmware (4), flags (4), pages (2), reserved (16). */
    private byte[] versionBlock() {
        byte[] out = new byte[32];
        System.arraycopy(mModel, 0, out, 0, 6);
        for (int i = 0; i < 4; i++) {
            out[6 + i] = (byte) mFirmware[i];
        }
        putU32(out, 10, mFlags);
        putU16(out, 14, mPages);
        return out;
    }

    // ---------------------------------------------------------------- bytes

    private void reply(int cmd, int key, byte[] data) {
        mLink.send(packet(cmd, key, data), null);
    }

    private static byte[] packet(int cmd, int key, byte[] data) {
        int length = data == null ? 0 : data.length;
        byte[] out = new byte[5 + length];
        out[0] = (byte) cmd;
        out[2] = (byte) key;
        out[3] = (byte) ((length >> 8) & 0x01);
        out[4] = (byte) length;
        if (length > 0) {
            System.arraycopy(data, 0, out, 5, length);
        }
        return out;
    }

    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 6-bit year after 2000, 4-bit month, 5-bit day, then the minute of the day (16 bits). */
    private static void putDateMinute(byte[] out, int offset, long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int year = c.get(Calendar.YEAR) - 2000;
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        out[offset] = (byte) (((year & 0x3F) << 1) | ((month >> 3) & 0x01));
        out[offset + 1] = (byte) (((month & 0x07) << 5) | (day & 0x1F));
        putU16(out, offset + 2, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
    }

    private static long dateMinute(byte[] data, int offset) {
        int year = 2000 + ((data[offset] & 0x7E) >> 1);
        int month = ((data[offset] & 0x01) << 3) | ((data[offset + 1] >> 5) & 0x07);
        int minute = u16(data, offset + 2);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, data[offset + 1] & 0x1F, minute / 60, minute % 60);
        return c.getTimeInMillis();
    }

    private static int u16(byte[] data, int offset) {
        return WatchLink.u16(data, offset);
    }

    private static void putU16(byte[] data, int offset, int value) {
        WatchLink.putU16(data, offset, value);
    }

    private static long u32(byte[] data, int offset) {
        return ((long) u16(data, offset) << 16) | u16(data, offset + 2);
    }

    private static void putU32(byte[] data, int offset, int value) {
        putU16(data, offset, value >>> 16);
        putU16(data, offset + 2, value);
    }

    private static byte[] u32Bytes(int value) {
        byte[] out = new byte[4];
        putU32(out, 0, value);
        return out;
    }
}

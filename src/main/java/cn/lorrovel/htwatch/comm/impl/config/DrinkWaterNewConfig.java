package cn.lorrovel.htwatch.comm.impl.config;

/**
 * Drink-water reminder for devices with the new drink-water flag, 9 bytes: 1 enabled / 0 off,
 * start and end as minutes of the day, the interval in minutes (all big-endian), then 2 reserved
 * bytes that are kept as received.
 */
public class DrinkWaterNewConfig {

    private static final int LENGTH = 9;

    private boolean mEnable;
    private int mStart = 9 * 60;
    private int mEnd = 21 * 60;
    private int mInterval = 60;
    private byte[] mReserved = new byte[2];

    public DrinkWaterNewConfig() {
    }

    public DrinkWaterNewConfig(byte[] values) {
        if (values != null && values.length >= LENGTH) {
            mEnable = values[0] == 1;
            mStart = ((values[1] & 0xFF) << 8) | (values[2] & 0xFF);
            mEnd = ((values[3] & 0xFF) << 8) | (values[4] & 0xFF);
            mInterval = ((values[5] & 0xFF) << 8) | (values[6] & 0xFF);
            System.arraycopy(values, 7, mReserved, 0, mReserved.length);
        }
    }

    public byte[] getValues() {
        return new byte[]{(byte) (mEnable ? 1 : 0),
                (byte) (mStart >> 8), (byte) mStart, (byte) (mEnd >> 8), (byte) mEnd,
                (byte) (mInterval >> 8), (byte) mInterval, mReserved[0], mReserved[1]};
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }
}

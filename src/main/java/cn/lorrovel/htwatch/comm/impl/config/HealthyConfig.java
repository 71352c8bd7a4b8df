/*
 * Holds the all-day health monitoring switch and its daily window. The constructor parses the
 * device's 5-byte block, the setters change the fields, and getValues rebuilds the block in the
 * same layout so it can be sent back.
 */
package cn.lorrovel.htwatch.comm.impl.config;

/**
 * All-day health monitoring and its daily window, 5 bytes: 1 enabled / 0 off, then start and end
 * as minutes of the day, big-endian.
 */
public class HealthyConfig {

    private static final int LENGTH = 5;

    private boolean mEnable;
    private int mStart = 8 * 60;
    private int mEnd = 22 * 60;

    public HealthyConfig() {
    }

    public HealthyConfig(byte[] values) {
        // A null or shorter block leaves the defaults: off, from 480 (08:00) to 1320 (22:00).
        if (values != null && values.length >= LENGTH) {
            mEnable = values[0] == 1;
            mStart = ((values[1] & 0xFF) << 8) | (values[2] & 0xFF);
            mEnd = ((values[3] & 0xFF) << 8) | (values[4] & 0xFF);
        }
    }

    public byte[] getValues() {
        // For example, start 480 becomes 0x01, 0xE0, and end 1320 becomes 0x05, 0x28. Only the low
        // 16 bits of each time are sent.
        return new byte[]{(byte) (mEnable ? 1 : 0),
                (byte) (mStart >> 8), (byte) mStart, (byte) (mEnd >> 8), (byte) mEnd};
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
}

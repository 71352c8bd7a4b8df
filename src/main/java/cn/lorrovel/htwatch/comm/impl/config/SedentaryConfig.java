/*
 * Holds the sedentary reminder: its enable flag, a quiet-over-noon flag and a daily window. The
 * constructor parses the device's 5-byte block, the setters change the fields, and getValues packs
 * them back in the same layout.
 */
package cn.lorrovel.htwatch.comm.impl.config;

/**
 * Sedentary reminder, 5 bytes: flags (0x01 enabled, 0x02 quiet over noon), then start and end as
 * minutes of the day, big-endian.
 */
public class SedentaryConfig {

    private static final int LENGTH = 5;

    private boolean mEnable;
    /**
     * Quiet over noon defaults to on, so a config built without device data sends flag byte 0x02
     * (reminder off, quiet on).
     */
    private boolean mDontDisturbEnable = true;
    private int mStart = 9 * 60;
    private int mEnd = 18 * 60;

    public SedentaryConfig() {
    }

    public SedentaryConfig(byte[] values) {
        // A null or shorter block keeps the defaults: off, quiet on, from 540 (09:00) to 1080
        // (18:00).
        if (values != null && values.length >= LENGTH) {
            // The two flags are separate bits, so 0x03 turns both on and 0x02 turns on only the
            // quiet flag.
            mEnable = (values[0] & 0x01) != 0;
            mDontDisturbEnable = (values[0] & 0x02) != 0;
            mStart = ((values[1] & 0xFF) << 8) | (values[2] & 0xFF);
            mEnd = ((values[3] & 0xFF) << 8) | (values[4] & 0xFF);
        }
    }

    public byte[] getValues() {
        // Only bits 0x01 and 0x02 are rebuilt. Any other bits in the received flag byte are not
        // sent back.
        int flags = (mEnable ? 0x01 : 0) | (mDontDisturbEnable ? 0x02 : 0);
        return new byte[]{(byte) flags,
                (byte) (mStart >> 8), (byte) mStart, (byte) (mEnd >> 8), (byte) mEnd};
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isDontDisturbEnable() {
        return mDontDisturbEnable;
    }

    public void setDontDisturbEnable(boolean dontDisturbEnable) {
        mDontDisturbEnable = dontDisturbEnable;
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

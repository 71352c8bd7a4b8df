/*
 * Holds the turn-wrist lighting switch and its daily window. The constructor parses the device's
 * 9-byte block. getValues rebuilds it from the current fields plus the 4 reserved bytes, so a
 * read–modify–send round trip returns those bytes to the device unchanged.
 */
package cn.lorrovel.htwatch.comm.impl.config;

/**
 * Turn-wrist lighting with a daily window, 9 bytes: 1 enabled / 0 off, start and end as minutes
 * of the day (big-endian), then 4 reserved bytes that are kept as received.
 */
public class TurnWristLightingConfig {

    private static final int LENGTH = 9;

    private boolean mEnable;
    private int mStart = 8 * 60;
    private int mEnd = 22 * 60;
    /**
     * The reserved bytes stay zero unless a full block was parsed. They are sent back as they are.
     */
    private byte[] mReserved = new byte[4];

    public TurnWristLightingConfig() {
    }

    public TurnWristLightingConfig(byte[] values) {
        // A null or shorter block keeps the defaults: off, from 480 (08:00) to 1320 (22:00), with
        // reserved zeros.
        if (values != null && values.length >= LENGTH) {
            mEnable = values[0] == 1;
            mStart = ((values[1] & 0xFF) << 8) | (values[2] & 0xFF);
            mEnd = ((values[3] & 0xFF) << 8) | (values[4] & 0xFF);
            System.arraycopy(values, 5, mReserved, 0, mReserved.length);
        }
    }

    public byte[] getValues() {
        // For example, end 1320 becomes 0x05, 0x28 in bytes 3–4.
        return new byte[]{(byte) (mEnable ? 1 : 0),
                (byte) (mStart >> 8), (byte) mStart, (byte) (mEnd >> 8), (byte) mEnd,
                mReserved[0], mReserved[1], mReserved[2], mReserved[3]};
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

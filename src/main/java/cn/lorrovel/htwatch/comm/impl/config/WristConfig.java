package cn.lorrovel.htwatch.comm.impl.config;

/**
 * A block of on/off switches as the device keeps them: limitLength() bytes read as one
 * big-endian number, switch n being bit n. Bytes the device sends beyond the block are dropped,
 * missing ones count as off.
 */
public abstract class WristConfig {

    private byte[] mValues;

    public WristConfig() {
        mValues = new byte[limitLength()];
    }

    public WristConfig(byte[] values) {
        this();
        if (values != null) {
            System.arraycopy(values, 0, mValues, 0, Math.min(values.length, mValues.length));
        }
    }

    protected abstract int limitLength();

    protected boolean isFlagEnableInner(int index) {
        int position = mValues.length - 1 - index / 8;
        return (mValues[position] & (1 << (index % 8))) != 0;
    }

    protected void setFlagEnableInner(int index, boolean enable) {
        int position = mValues.length - 1 - index / 8;
        if (enable) {
            mValues[position] |= (byte) (1 << (index % 8));
        } else {
            mValues[position] &= (byte) ~(1 << (index % 8));
        }
    }

    /**
     * The block as sent to the device.
     */
    public byte[] getValues() {
        return mValues.clone();
    }
}

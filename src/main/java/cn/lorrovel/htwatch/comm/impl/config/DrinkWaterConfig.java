package cn.lorrovel.htwatch.comm.impl.config;

/**
 * The older drink-water reminder, 1 byte: 1 enabled / 0 off. The device picks the times.
 */
public class DrinkWaterConfig {

    private boolean mEnable;

    public DrinkWaterConfig() {
    }

    public DrinkWaterConfig(byte[] values) {
        if (values != null && values.length >= 1) {
            mEnable = values[0] == 1;
        }
    }

    public byte[] getValues() {
        return new byte[]{(byte) (mEnable ? 1 : 0)};
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }
}

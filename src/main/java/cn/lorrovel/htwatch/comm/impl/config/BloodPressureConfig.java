package cn.lorrovel.htwatch.comm.impl.config;

/**
 * The reference blood pressure the device holds, 2 unsigned bytes: systolic, then diastolic, the
 * same order setDefaultBloodPressure sends.
 */
public class BloodPressureConfig {

    private int mSystolic;
    private int mDiastolic;

    public BloodPressureConfig() {
    }

    public BloodPressureConfig(byte[] values) {
        if (values != null && values.length >= 2) {
            mSystolic = values[0] & 0xFF;
            mDiastolic = values[1] & 0xFF;
        }
    }

    public byte[] getValues() {
        return new byte[]{(byte) mSystolic, (byte) mDiastolic};
    }
}

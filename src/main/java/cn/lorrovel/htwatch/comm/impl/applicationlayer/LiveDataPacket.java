package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * Key data of KEY_SET_LIVE_DATA and KEY_RES_LIVE_DATA.
 * <p>
 * Set: two bytes, the measurement as a bit (HR 0x01, oxygen 0x02, blood pressure 0x04,
 * respiratory rate 0x08, UV 0x10, ECG 0x20), then 1 to open it or 0 to close it.
 * <p>
 * Reply: five unsigned bytes, heart rate, oxygen, systolic pressure, diastolic pressure and
 * respiratory rate; 0 where the open measurement has no value yet.
 */
public class LiveDataPacket {

    private static final int HR = 0x01;
    private static final int OXYGEN = 0x02;
    private static final int BLOOD_PRESSURE = 0x04;
    private static final int RESPIRATORY_RATE = 0x08;
    private static final int UV = 0x10;
    private static final int ECG = 0x20;

    private static final int LIVE_DATA_LENGTH = 5;

    private static byte[] prepareData(int type, boolean close) {
        return new byte[]{(byte) type, (byte) (close ? 0 : 1)};
    }

    private static boolean isOpen(int type, byte[] data) {
        return data != null && data.length >= 2 && (data[0] & type) != 0 && data[1] == 1;
    }

    public static byte[] prepareDataHR(boolean close) {
        return prepareData(HR, close);
    }

    public static byte[] prepareDataOxygen(boolean close) {
        return prepareData(OXYGEN, close);
    }

    public static byte[] prepareDataBloodPressure(boolean close) {
        return prepareData(BLOOD_PRESSURE, close);
    }

    public static byte[] prepareDataRespiratoryRate(boolean close) {
        return prepareData(RESPIRATORY_RATE, close);
    }

    public static byte[] prepareDataEcg(boolean close) {
        return prepareData(ECG, close);
    }

    public static boolean isOpenHRLiveData(byte[] data) {
        return isOpen(HR, data);
    }

    public static boolean isOpenOxygenLiveData(byte[] data) {
        return isOpen(OXYGEN, data);
    }

    public static boolean isOpenBloodPressureLiveData(byte[] data) {
        return isOpen(BLOOD_PRESSURE, data);
    }

    public static boolean isOpenRespiratoryRateLiveData(byte[] data) {
        return isOpen(RESPIRATORY_RATE, data);
    }

    public static boolean isOpenUVLiveData(byte[] data) {
        return isOpen(UV, data);
    }

    public static boolean isOpenEcgLiveData(byte[] data) {
        return isOpen(ECG, data);
    }

    /**
     * @return {hr, oxygen, systolic, diastolic, respiratory rate}, or null when fewer than five
     * bytes arrived
     */
    public static int[] parseLiveData(byte[] data) {
        if (data == null || data.length < LIVE_DATA_LENGTH) {
            return null;
        }
        int[] result = new int[LIVE_DATA_LENGTH];
        for (int i = 0; i < LIVE_DATA_LENGTH; i++) {
            result[i] = data[i] & 0xFF;
        }
        return result;
    }
}

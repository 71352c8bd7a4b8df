package cn.lorrovel.htwatch.comm;

/**
 * The 32-byte version block the device reports (KEY_REP_DEVICE_INFO, and bytes 8-39 of the
 * all-config reply):
 * <pre>
 * bytes 0-5    model id
 * bytes 6-9    firmware version: major, minor, patch, build
 * bytes 10-13  feature flags, big-endian, bit numbers as the FLAG_* constants
 * bytes 14-15  pages the device can show, big-endian bit mask
 * bytes 16-31  reserved
 * </pre>
 * The raw version is the block as 64 uppercase hex digits. It is what the server keeps as
 * hardwareInfo, so shouldUpdated and getShowVersion work on that string.
 */
public class DeviceVersion {

    public static final int LENGTH = 32;

    private static final int FLAG_UV = 0;
    private static final int FLAG_HR = 1;
    private static final int FLAG_WEATHER = 2;
    private static final int FLAG_OXYGEN = 3;
    private static final int FLAG_BLOOD_PRESSURE = 4;
    private static final int FLAG_RESPIRATORY_RATE = 5;
    private static final int FLAG_STRENGTHEN_TEST = 6;
    private static final int FLAG_SLEEP_MONITOR = 7;
    private static final int FLAG_ECG = 8;
    private static final int FLAG_NEW_DRINK_WATER = 9;
    private static final int FLAG_TEMPERATURE = 10;
    private static final int FLAG_RUN = 11;
    private static final int FLAG_WECHAT_SPORT = 12;
    private static final int FLAG_VIBER = 13;
    private static final int FLAG_NECK_HEADSET = 14;
    private static final int FLAG_HIDE_PAGE_CONFIG = 15;
    private static final int FLAG_PRIVACY_TAG = 16;
    private static final int FLAG_LANGUAGE = 17;
    private static final int FLAG_LANGUAGE_JA = 18;
    private static final int FLAG_DYNAMIC_HEART_RATE = 19;

    /** Hex digits of the model id and of the firmware version within the raw version. */
    private static final int MODEL_HEX_END = 12;
    private static final int FIRMWARE_HEX_END = 20;

    private String mRawVersion;
    private int mFlags;
    private int mPageShow;

    /**
     * @param values at least 32 bytes, see the class comment
     */
    public DeviceVersion(byte[] values) {
        StringBuilder sb = new StringBuilder(LENGTH * 2);
        for (int i = 0; i < LENGTH; i++) {
            sb.append(String.format("%02X", values[i] & 0xFF));
        }
        mRawVersion = sb.toString();
        mFlags = ((values[10] & 0xFF) << 24) | ((values[11] & 0xFF) << 16)
                | ((values[12] & 0xFF) << 8) | (values[13] & 0xFF);
        mPageShow = ((values[14] & 0xFF) << 8) | (values[15] & 0xFF);
    }

    /**
     * True when latest names the same model as current and a higher firmware version. Versions
     * that are not raw versions give false.
     */
    public static boolean shouldUpdated(String current, String latest) {
        if (!isRawVersion(current) || !isRawVersion(latest)) {
            return false;
        }
        if (!current.substring(0, MODEL_HEX_END).equalsIgnoreCase(latest.substring(0, MODEL_HEX_END))) {
            return false;
        }
        long currentFirmware = Long.parseLong(current.substring(MODEL_HEX_END, FIRMWARE_HEX_END), 16);
        long latestFirmware = Long.parseLong(latest.substring(MODEL_HEX_END, FIRMWARE_HEX_END), 16);
        return latestFirmware > currentFirmware;
    }

    /**
     * The firmware version as "major.minor.patch.build", for example "1.2.0.15". Anything that is
     * not a raw version is shown as it is.
     */
    public static String getShowVersion(String rawVersion) {
        if (!isRawVersion(rawVersion)) {
            return rawVersion;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = MODEL_HEX_END; i < FIRMWARE_HEX_END; i += 2) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(Integer.parseInt(rawVersion.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    private static boolean isRawVersion(String version) {
        return version != null && version.length() >= FIRMWARE_HEX_END
                && version.substring(0, FIRMWARE_HEX_END).matches("[0-9A-Fa-f]+");
    }

    public String getRawVersion() {
        return mRawVersion;
    }

    public int getPageShow() {
        return mPageShow;
    }

    private boolean isFlag(int bit) {
        return (mFlags & (1 << bit)) != 0;
    }

    public boolean isFlagUV() {
        return isFlag(FLAG_UV);
    }

    public boolean isFlagHR() {
        return isFlag(FLAG_HR);
    }

    public boolean isFlagWeather() {
        return isFlag(FLAG_WEATHER);
    }

    public boolean isFlagOxygen() {
        return isFlag(FLAG_OXYGEN);
    }

    public boolean isFlagBloodPressure() {
        return isFlag(FLAG_BLOOD_PRESSURE);
    }

    public boolean isFlagRespiratoryRate() {
        return isFlag(FLAG_RESPIRATORY_RATE);
    }

    public boolean isFlagStrengthenTest() {
        return isFlag(FLAG_STRENGTHEN_TEST);
    }

    public boolean isFlagSleepMonitor() {
        return isFlag(FLAG_SLEEP_MONITOR);
    }

    public boolean isFlagEcg() {
        return isFlag(FLAG_ECG);
    }

    public boolean isFlagNewDrinkWater() {
        return isFlag(FLAG_NEW_DRINK_WATER);
    }

    public boolean isFlagTemperature() {
        return isFlag(FLAG_TEMPERATURE);
    }

    public boolean isFlagRun() {
        return isFlag(FLAG_RUN);
    }

    public boolean isFlagWeChatSport() {
        return isFlag(FLAG_WECHAT_SPORT);
    }

    public boolean isFlagViber() {
        return isFlag(FLAG_VIBER);
    }

    public boolean isFlagNeckHeadset() {
        return isFlag(FLAG_NECK_HEADSET);
    }

    public boolean isFlagHidePageConfig() {
        return isFlag(FLAG_HIDE_PAGE_CONFIG);
    }

    public boolean isFlagPrivacyTag() {
        return isFlag(FLAG_PRIVACY_TAG);
    }

    public boolean isFlagLanguage() {
        return isFlag(FLAG_LANGUAGE);
    }

    public boolean isFlagLanguageJa() {
        return isFlag(FLAG_LANGUAGE_JA);
    }

    public boolean isFlagDynamicHeartRate() {
        return isFlag(FLAG_DYNAMIC_HEART_RATE);
    }

    @Override
    public String toString() {
        return "DeviceVersion{raw=" + mRawVersion + ", show=" + getShowVersion(mRawVersion)
                + ", flags=0x" + Integer.toHexString(mFlags) + ", pageShow=0x" + Integer.toHexString(mPageShow) + "}";
    }
}

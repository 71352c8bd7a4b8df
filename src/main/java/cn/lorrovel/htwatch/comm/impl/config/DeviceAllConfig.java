/*
 * Turns one settings reply from the watch into a single holder object by cutting the byte array
 * into fixed-offset slices and passing each slice to the matching parser or config constructor.
 * The first 53 bytes are always read. The 18 bytes after them are read only when two conditions
 * hold: the version parsed from bytes 8–39 reports the new drink-water flag, and the array has at
 * least 71 bytes. A 5-byte UI version at offset 71 also needs 76 bytes. The other members are
 * plain getters and setters over the parsed parts.
 */
package cn.lorrovel.htwatch.comm.impl.config;

import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.NoticePacket;
import cn.lorrovel.htwatch.comm.impl.applicationlayer.VersionPacket;

import java.util.List;

public class DeviceAllConfig {

    private List<NoticeStatus> noticeStatuses;

    private ShowConfig showConfig;

    private FunctionConfig functionConfig;

    private DeviceVersion deviceVersion;
    private HealthyConfig healthyConfig;

    private SedentaryConfig sedentaryConfig;

    private BloodPressureConfig bloodPressureConfig;

    private DrinkWaterConfig drinkWaterConfig;

    /**
     * Stays null unless parseData sees the new drink-water flag and at least 71 bytes;
     * turnWristLightingConfig follows the same rule.
     */
    private DrinkWaterNewConfig drinkWaterNewConfig;

    private TurnWristLightingConfig turnWristLightingConfig;

    /**
     * Set only when the extended block is present and the array is at least 76 bytes long;
     * otherwise null.
     */
    private String uiVersion;

    public ShowConfig getShowConfig() {
        return showConfig;
    }

    public void setShowConfig(ShowConfig showConfig) {
        this.showConfig = showConfig;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public void setFunctionConfig(FunctionConfig functionConfig) {
        this.functionConfig = functionConfig;
    }

    public BloodPressureConfig getBloodPressureConfig() {
        return bloodPressureConfig;
    }

    public void setBloodPressureConfig(BloodPressureConfig bloodPressureConfig) {
        this.bloodPressureConfig = bloodPressureConfig;
    }

    public DrinkWaterConfig getDrinkWaterConfig() {
        return drinkWaterConfig;
    }

    public void setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig) {
        this.drinkWaterConfig = drinkWaterConfig;
    }

    public HealthyConfig getHealthyConfig() {
        return healthyConfig;
    }

    public void setHealthyConfig(HealthyConfig healthyConfig) {
        this.healthyConfig = healthyConfig;
    }

    public SedentaryConfig getSedentaryConfig() {
        return sedentaryConfig;
    }

    public void setSedentaryConfig(SedentaryConfig sedentaryConfig) {
        this.sedentaryConfig = sedentaryConfig;
    }

    public List<NoticeStatus> getNoticeStatuses() {
        return noticeStatuses;
    }

    public void setNoticeStatuses(List<NoticeStatus> noticeStatuses) {
        this.noticeStatuses = noticeStatuses;
    }

    public DeviceVersion getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(DeviceVersion deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public DrinkWaterNewConfig getDrinkWaterNewConfig() {
        return drinkWaterNewConfig;
    }

    public void setDrinkWaterNewConfig(DrinkWaterNewConfig drinkWaterNewConfig) {
        this.drinkWaterNewConfig = drinkWaterNewConfig;
    }

    public TurnWristLightingConfig getTurnWristLightingConfig() {
        return turnWristLightingConfig;
    }

    public void setTurnWristLightingConfig(TurnWristLightingConfig turnWristLightingConfig) {
        this.turnWristLightingConfig = turnWristLightingConfig;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    /**
     * Returns null for a null array or one shorter than 53 bytes, so callers must check the
     * result. Layout read here: notices 0–3, show flags 4–5, function flags 6–7, version 8–39,
     * health 40–44, sedentary 45–49, blood pressure 50–51, drink water 52. Each step copies into a
     * new array, so no parser shares a buffer with another.
     */
    public static DeviceAllConfig parseData(byte[] datas) {
        if (null != datas && datas.length >= 53) {
            DeviceAllConfig deviceSettingInfo = new DeviceAllConfig();

            byte[] defVales = new byte[4];
            System.arraycopy(datas, 0, defVales, 0, defVales.length);
            deviceSettingInfo.setNoticeStatuses(NoticePacket.parseData(defVales));

            defVales = new byte[2];
            System.arraycopy(datas, 4, defVales, 0, defVales.length);
            deviceSettingInfo.setShowConfig(new ShowConfig(defVales));

            defVales = new byte[2];
            System.arraycopy(datas, 6, defVales, 0, defVales.length);
            deviceSettingInfo.setFunctionConfig(new FunctionConfig(defVales));

            defVales = new byte[32];
            System.arraycopy(datas, 8, defVales, 0, defVales.length);
            deviceSettingInfo.setDeviceVersion(VersionPacket.parseData(defVales));

            defVales = new byte[5];
            System.arraycopy(datas, 40, defVales, 0, defVales.length);
            deviceSettingInfo.setHealthyConfig(new HealthyConfig(defVales));

            defVales = new byte[5];
            System.arraycopy(datas, 45, defVales, 0, defVales.length);
            deviceSettingInfo.setSedentaryConfig(new SedentaryConfig(defVales));

            defVales = new byte[2];
            System.arraycopy(datas, 50, defVales, 0, defVales.length);
            deviceSettingInfo.setBloodPressureConfig(new BloodPressureConfig(defVales));

            defVales = new byte[1];
            System.arraycopy(datas, 52, defVales, 0, defVales.length);
            deviceSettingInfo.setDrinkWaterConfig(new DrinkWaterConfig(defVales));

            // The version is checked for null before its flag is read, and the length test comes
            // last. A 60-byte reply from a new-flag device therefore keeps the extended fields
            // null instead of reading past the end.
            if (null != deviceSettingInfo.getDeviceVersion() && deviceSettingInfo.getDeviceVersion().isFlagNewDrinkWater() &&
                    datas.length >= 71) {
                defVales = new byte[9];
                System.arraycopy(datas, 53, defVales, 0, defVales.length);
                deviceSettingInfo.setDrinkWaterNewConfig(new DrinkWaterNewConfig(defVales));

                defVales = new byte[9];
                System.arraycopy(datas, 62, defVales, 0, defVales.length);
                deviceSettingInfo.setTurnWristLightingConfig(new TurnWristLightingConfig(defVales));

                // Example: bytes 01 02 0A 00 FF at offset 71 give "0102.0A.00.FF", with the first
                // two bytes joined as one four-digit group.
                if (datas.length >= 76) {
                    defVales = new byte[5];
                    System.arraycopy(datas, 71, defVales, 0, defVales.length);
                    deviceSettingInfo.setUiVersion(byte2HexStr(defVales, 0, 2) + "." + byte2HexStr(defVales, 2, 1) + "."
                            + byte2HexStr(defVales, 3, 1) + "." + byte2HexStr(defVales, 4, 1));
                }
            }

            return deviceSettingInfo;
        } else {
            return null;
        }
    }

    /**
     * 字节数组转16进制
     *
     * @param bytes src
     * @return hex
     */
    private static String byte2HexStr(byte[] bytes, int start, int length) {
        StringBuilder sb = new StringBuilder("");
        // Reads length bytes from start with no bounds check, so start + length must stay inside
        // the array; the 5-byte UI version slice and its offsets keep that true.
        for (int n = start; n < (start + length); n++) {
            // Masking turns a negative byte such as -1 into 255, so it prints as "ff" rather than
            // as a sign-extended value.
            int i = bytes[n] & 0xFF;
            String str = Integer.toHexString(i);
            // Single-digit values are padded, so 0x5 becomes "05" and every byte yields exactly
            // two characters before upper-casing.
            if (str.length() == 1) {
                str = "0" + str;
            }
            sb.append(str);
        }
        return sb.toString().toUpperCase().trim();
    }

}

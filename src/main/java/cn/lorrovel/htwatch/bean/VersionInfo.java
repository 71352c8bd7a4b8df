package cn.lorrovel.htwatch.bean;

/**
 * Answer of updateVersionNew.action: the newest app and firmware the server offers.
 */
public class VersionInfo {
    /**
     * Newest firmware version string, compared with DeviceVersion.shouldUpdated.
     */
    private String hardwareInfo;
    private String hardwareUrl;
    /**
     * Newest app version name, compared as a string with the installed one.
     */
    private String appNum;
    private String appUrl;
    private String note;
    /**
     * 1 means the firmware update is compulsory.
     */
    private int compulsion_tag;

    public String getHardwareInfo() {
        return hardwareInfo;
    }

    public void setHardwareInfo(String hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public String getHardwareUrl() {
        return hardwareUrl;
    }

    public void setHardwareUrl(String hardwareUrl) {
        this.hardwareUrl = hardwareUrl;
    }

    public String getAppNum() {
        return appNum;
    }

    public void setAppNum(String appNum) {
        this.appNum = appNum;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCompulsion_tag() {
        return compulsion_tag;
    }

    public void setCompulsion_tag(int compulsion_tag) {
        this.compulsion_tag = compulsion_tag;
    }
}

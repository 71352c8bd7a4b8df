/*
 * Plain bean of three fields with matching getters and setters, filled from and read back as
 * server data by those names.
 */
package cn.lorrovel.htwatch.bean;

/**
 * Emergency contact settings of findAidPhones.action.
 */
public class SeekHelp {
    /**
     * 1 when fast help is on.
     */
    private int isOn;
    /**
     * Numbers separated by ",".
     */
    private String phoneNums;
    private String content;

    /**
     * An int rather than a boolean, so callers test it against 1 as the field comment says.
     */
    public int getIsOn() {
        return isOn;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public String getPhoneNums() {
        return phoneNums;
    }

    public void setPhoneNums(String phoneNums) {
        this.phoneNums = phoneNums;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

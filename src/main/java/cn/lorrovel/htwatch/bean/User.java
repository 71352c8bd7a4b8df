/*
 * Keeps one user's profile, bound-watch data and capability flags in one set of fields that three
 * mechanisms share: ORMLite maps the annotated fields to columns keyed on guestId, a bean mapper
 * fills them through the setters, and the Parcel constructor and writeToParcel copy them in a
 * fixed order. isValid and hasDevice derive state from guestId and deviceAddress. Adding a field
 * means touching the column list, the parcel reader and the parcel writer together.
 */
package cn.lorrovel.htwatch.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in user. It comes from the server as a fastjson bean (login, register, profile
 * update), is stored locally by UserDao, and is passed between screens as a Parcelable. The
 * isFlag* values are the watch capabilities copied from DeviceVersion after each connection.
 */
@DatabaseTable
public class User implements Parcelable {
    /**
     * Server-side user id, also the primary key of the local table. UserManager.FAKE_USER_ID marks the guest.
     */
    @DatabaseField(id = true)
    private int guestId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String headImg;
    /**
     * Year and month as "yyyy/M", e.g. "1990/12".
     */
    @DatabaseField
    private String birthDate;
    /**
     * 0 is male, 1 is female.
     */
    @DatabaseField
    private int sex;
    /**
     * Centimetres.
     */
    @DatabaseField
    private float height;
    /**
     * Kilograms.
     */
    @DatabaseField
    private float weight;
    /**
     * No range check; any int is stored and parcelled as given, and the same holds for
     * diastolicNum below.
     */
    @DatabaseField
    private int systolicNum;
    @DatabaseField
    private int diastolicNum;
    /**
     * Non-zero when the user's own blood pressure reference is sent to the watch.
     */
    @DatabaseField
    private int privacyTag;
    /**
     * hasDevice tests this field; null and "" both count as no watch.
     */
    @DatabaseField
    private String deviceAddress;
    @DatabaseField
    private String deviceName;
    @DatabaseField
    private String hardwareInfo;
    /**
     * 0 means the watch is worn on the left hand, 1 the right.
     */
    @DatabaseField
    private int wearLeftHand;
    /**
     * Bit set of the pages the watch shows, as reported by DeviceVersion.getPageShow().
     */
    @DatabaseField
    private int pageShow;

    /*设备功能标志*/
    @DatabaseField
    private boolean flagUV;
    /**
     * Like flagUV above, each flag here is its own boolean column and crosses a parcel as a single
     * byte, 1 for true and 0 for false.
     */
    @DatabaseField
    private boolean flagHR;
    @DatabaseField
    private boolean flagOxygen;
    @DatabaseField
    private boolean flagBloodPressure;
    @DatabaseField
    private boolean flagRespiratoryRate;
    @DatabaseField
    private boolean flagStrengthenTest;
    @DatabaseField
    private boolean flagSleepMonitor;
    @DatabaseField
    private boolean flagEcg;
    @DatabaseField
    private boolean flagNewDrinkWater;
    @DatabaseField
    private boolean flagTemperature;
    @DatabaseField
    private boolean flagWeather;
    @DatabaseField
    private boolean flagRun;
    @DatabaseField
    private boolean flagWeChatSport;
    @DatabaseField
    private boolean flagViber;
    @DatabaseField
    private boolean flagNeckHeadset;
    @DatabaseField
    private boolean flagHidePageConfig;
    /**
     * Separate from the int privacyTag above; the two are stored and parcelled as different
     * fields.
     */
    @DatabaseField
    private boolean flagPrivacyTag;

    /**
     * ORMLite needs a no-argument constructor to create an object for each row it reads; a fresh
     * object has guestId 0, so isValid is false until an id is set.
     */
    public User() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected User(Parcel in) {
        guestId = in.readInt();
        // Parcel.readString gives back null where writeString wrote null, so empty profile strings
        // survive the trip as null.
        name = in.readString();
        nickName = in.readString();
        headImg = in.readString();
        birthDate = in.readString();
        sex = in.readInt();
        // Height and weight travel as floats; writing them as doubles or reading them as ints
        // would misread every field after them.
        height = in.readFloat();
        weight = in.readFloat();
        systolicNum = in.readInt();
        diastolicNum = in.readInt();
        privacyTag = in.readInt();
        deviceAddress = in.readString();
        deviceName = in.readString();
        hardwareInfo = in.readString();
        wearLeftHand = in.readInt();
        pageShow = in.readInt();
        // Each boolean comes back from one byte, and any non-zero byte reads as true, though
        // writeToParcel only writes 1 or 0.
        flagUV = in.readByte() != 0;
        flagHR = in.readByte() != 0;
        flagOxygen = in.readByte() != 0;
        flagBloodPressure = in.readByte() != 0;
        flagRespiratoryRate = in.readByte() != 0;
        flagStrengthenTest = in.readByte() != 0;
        flagSleepMonitor = in.readByte() != 0;
        flagEcg = in.readByte() != 0;
        flagNewDrinkWater = in.readByte() != 0;
        flagTemperature = in.readByte() != 0;
        flagWeather = in.readByte() != 0;
        flagRun = in.readByte() != 0;
        flagWeChatSport = in.readByte() != 0;
        flagViber = in.readByte() != 0;
        flagNeckHeadset = in.readByte() != 0;
        flagHidePageConfig = in.readByte() != 0;
        // Last value read; a new field has to be added here and at the end of writeToParcel at the
        // same position.
        flagPrivacyTag = in.readByte() != 0;
    }

    /**
     * The order is one int, four strings, one int, two floats, three ints, three strings, two ints
     * and seventeen flag bytes. The flag order here is not DeviceVersion's bit order, where
     * weather is bit 2; only the pairing with the constructor matters.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guestId);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(headImg);
        dest.writeString(birthDate);
        dest.writeInt(sex);
        dest.writeFloat(height);
        dest.writeFloat(weight);
        dest.writeInt(systolicNum);
        dest.writeInt(diastolicNum);
        dest.writeInt(privacyTag);
        dest.writeString(deviceAddress);
        dest.writeString(deviceName);
        dest.writeString(hardwareInfo);
        dest.writeInt(wearLeftHand);
        dest.writeInt(pageShow);
        // A boolean has no direct write here, so it is turned into the byte 1 or 0.
        dest.writeByte((byte) (flagUV ? 1 : 0));
        dest.writeByte((byte) (flagHR ? 1 : 0));
        dest.writeByte((byte) (flagOxygen ? 1 : 0));
        dest.writeByte((byte) (flagBloodPressure ? 1 : 0));
        dest.writeByte((byte) (flagRespiratoryRate ? 1 : 0));
        dest.writeByte((byte) (flagStrengthenTest ? 1 : 0));
        dest.writeByte((byte) (flagSleepMonitor ? 1 : 0));
        dest.writeByte((byte) (flagEcg ? 1 : 0));
        dest.writeByte((byte) (flagNewDrinkWater ? 1 : 0));
        dest.writeByte((byte) (flagTemperature ? 1 : 0));
        dest.writeByte((byte) (flagWeather ? 1 : 0));
        dest.writeByte((byte) (flagRun ? 1 : 0));
        dest.writeByte((byte) (flagWeChatSport ? 1 : 0));
        dest.writeByte((byte) (flagViber ? 1 : 0));
        dest.writeByte((byte) (flagNeckHeadset ? 1 : 0));
        dest.writeByte((byte) (flagHidePageConfig ? 1 : 0));
        dest.writeByte((byte) (flagPrivacyTag ? 1 : 0));
    }

    /**
     * Zero because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild User objects; createFromParcel calls
     * the protected constructor and newArray builds typed arrays.
     */
    public static final Parcelable.Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * A user is valid once the server has given it an id.
     */
    public boolean isValid() {
        // The test is strictly greater than zero: a new User() with guestId 0 gives false, and so
        // does any negative id.
        return guestId > 0;
    }

    /**
     * True when a watch is bound, that is, a device address is stored.
     */
    public boolean hasDevice() {
        // TextUtils.isEmpty is true for both null and "", so either value means no watch is bound.
        return !TextUtils.isEmpty(deviceAddress);
    }

    public int getGuestId() {
        return guestId;
    }

    /**
     * guestId is the table's id column, so changing it makes ORMLite treat the object as a
     * different row.
     */
    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Stored as given; nothing here checks that the text keeps the "yyyy/M" form.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Any int is accepted; nothing limits it to 0 or 1.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public float getHeight() {
        return height;
    }

    /**
     * No unit conversion or range check; height and weight are stored as passed in.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getSystolicNum() {
        return systolicNum;
    }

    public void setSystolicNum(int systolicNum) {
        this.systolicNum = systolicNum;
    }

    public int getDiastolicNum() {
        return diastolicNum;
    }

    public void setDiastolicNum(int diastolicNum) {
        this.diastolicNum = diastolicNum;
    }

    public int getPrivacyTag() {
        return privacyTag;
    }

    /**
     * Any int is accepted; the field comment only gives meaning to zero versus non-zero.
     */
    public void setPrivacyTag(int privacyTag) {
        this.privacyTag = privacyTag;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHardwareInfo() {
        return hardwareInfo;
    }

    public void setHardwareInfo(String hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public int getWearLeftHand() {
        return wearLeftHand;
    }

    public void setWearLeftHand(int wearLeftHand) {
        this.wearLeftHand = wearLeftHand;
    }

    public int getPageShow() {
        return pageShow;
    }

    /**
     * DeviceVersion builds its page mask from bytes 14 and 15, so a value taken from there lies in
     * 0 to 65535; bytes 0x01 and 0x03 give 259, bits 0, 1 and 8.
     */
    public void setPageShow(int pageShow) {
        this.pageShow = pageShow;
    }

    /**
     * DeviceVersion reports this capability as bit 0 of its flag word: flag bytes 00 00 00 03 give
     * 3, which sets bits 0 and 1, so isFlagUV and isFlagHR are both true there.
     */
    public boolean isFlagUV() {
        return flagUV;
    }

    public void setFlagUV(boolean flagUV) {
        this.flagUV = flagUV;
    }

    /**
     * DeviceVersion reports this capability as bit 1 of its flag word.
     */
    public boolean isFlagHR() {
        return flagHR;
    }

    public void setFlagHR(boolean flagHR) {
        this.flagHR = flagHR;
    }

    /**
     * DeviceVersion reports this capability as bit 3 of its flag word.
     */
    public boolean isFlagOxygen() {
        return flagOxygen;
    }

    public void setFlagOxygen(boolean flagOxygen) {
        this.flagOxygen = flagOxygen;
    }

    /**
     * DeviceVersion reports this capability as bit 4 of its flag word.
     */
    public boolean isFlagBloodPressure() {
        return flagBloodPressure;
    }

    public void setFlagBloodPressure(boolean flagBloodPressure) {
        this.flagBloodPressure = flagBloodPressure;
    }

    /**
     * DeviceVersion reports this capability as bit 5 of its flag word.
     */
    public boolean isFlagRespiratoryRate() {
        return flagRespiratoryRate;
    }

    public void setFlagRespiratoryRate(boolean flagRespiratoryRate) {
        this.flagRespiratoryRate = flagRespiratoryRate;
    }

    /**
     * DeviceVersion reports this capability as bit 6 of its flag word.
     */
    public boolean isFlagStrengthenTest() {
        return flagStrengthenTest;
    }

    public void setFlagStrengthenTest(boolean flagStrengthenTest) {
        this.flagStrengthenTest = flagStrengthenTest;
    }

    /**
     * DeviceVersion reports this capability as bit 7 of its flag word.
     */
    public boolean isFlagSleepMonitor() {
        return flagSleepMonitor;
    }

    public void setFlagSleepMonitor(boolean flagSleepMonitor) {
        this.flagSleepMonitor = flagSleepMonitor;
    }

    /**
     * DeviceVersion reports this capability as bit 8, the lowest bit of byte 12 of its version
     * block.
     */
    public boolean isFlagEcg() {
        return flagEcg;
    }

    public void setFlagEcg(boolean flagEcg) {
        this.flagEcg = flagEcg;
    }

    /**
     * DeviceVersion reports this capability as bit 9 of its flag word.
     */
    public boolean isFlagNewDrinkWater() {
        return flagNewDrinkWater;
    }

    public void setFlagNewDrinkWater(boolean flagNewDrinkWater) {
        this.flagNewDrinkWater = flagNewDrinkWater;
    }

    /**
     * DeviceVersion reports this capability as bit 10 of its flag word.
     */
    public boolean isFlagTemperature() {
        return flagTemperature;
    }

    public void setFlagTemperature(boolean flagTemperature) {
        this.flagTemperature = flagTemperature;
    }

    /**
     * DeviceVersion reports this capability as bit 2 of its flag word, out of step with the field
     * order here.
     */
    public boolean isFlagWeather() {
        return flagWeather;
    }

    public void setFlagWeather(boolean flagWeather) {
        this.flagWeather = flagWeather;
    }

    /**
     * DeviceVersion reports this capability as bit 11 of its flag word.
     */
    public boolean isFlagRun() {
        return flagRun;
    }

    public void setFlagRun(boolean flagRun) {
        this.flagRun = flagRun;
    }

    /**
     * DeviceVersion reports this capability as bit 12 of its flag word.
     */
    public boolean isFlagWeChatSport() {
        return flagWeChatSport;
    }

    public void setFlagWeChatSport(boolean flagWeChatSport) {
        this.flagWeChatSport = flagWeChatSport;
    }

    /**
     * DeviceVersion reports this capability as bit 13 of its flag word.
     */
    public boolean isFlagViber() {
        return flagViber;
    }

    public void setFlagViber(boolean flagViber) {
        this.flagViber = flagViber;
    }

    /**
     * DeviceVersion reports this capability as bit 14 of its flag word.
     */
    public boolean isFlagNeckHeadset() {
        return flagNeckHeadset;
    }

    public void setFlagNeckHeadset(boolean flagNeckHeadset) {
        this.flagNeckHeadset = flagNeckHeadset;
    }

    /**
     * DeviceVersion reports this capability as bit 15 of its flag word.
     */
    public boolean isFlagHidePageConfig() {
        return flagHidePageConfig;
    }

    public void setFlagHidePageConfig(boolean flagHidePageConfig) {
        this.flagHidePageConfig = flagHidePageConfig;
    }

    /**
     * DeviceVersion reports this capability as bit 16, the lowest bit of byte 11 of its version
     * block.
     */
    public boolean isFlagPrivacyTag() {
        return flagPrivacyTag;
    }

    public void setFlagPrivacyTag(boolean flagPrivacyTag) {
        this.flagPrivacyTag = flagPrivacyTag;
    }
}

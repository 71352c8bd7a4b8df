package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One sport record, from the phone's sport service or synced from the wristband. Stored through
 * ORMLite (track points and heart rates in their own tables), sent to the server as JSON and passed
 * between screens as a Parcelable.
 */
@DatabaseTable(tableName = "SportEntity")
public class SportEntity implements Parcelable {

    /**
     * ORMLite assigns this on insert, so a new entity keeps 0 until it is created.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(index = true)
    private int userId;

    /**
     * Start of the sport, in milliseconds since the epoch.
     */
    @DatabaseField
    private long date;

    /**
     * Duration in seconds.
     */
    @DatabaseField
    private int time;

    @DatabaseField
    private double distance;

    @DatabaseField
    private double calorie;

    @DatabaseField
    private int stepNum;

    @DatabaseField
    private double climb;

    /**
     * Coordinate system of the track points.
     */
    @DatabaseField
    private int locationType;

    /**
     * The kind of sport in the upper bits and who started it in the lowest two bits, see
     * getSportMask and getSportLaunch.
     */
    @DatabaseField
    private int sportType;

    /**
     * Not columns of this table; kept in SportLatLng and SportHeartRate by sportId.
     */
    private List<SportLatLng> latLngs;

    private List<SportHeartRate> heartRates;

    public SportEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected SportEntity(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        date = in.readLong();
        time = in.readInt();
        distance = in.readDouble();
        calorie = in.readDouble();
        stepNum = in.readInt();
        climb = in.readDouble();
        locationType = in.readInt();
        sportType = in.readInt();
        latLngs = in.createTypedArrayList(SportLatLng.CREATOR);
        heartRates = in.createTypedArrayList(SportHeartRate.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeLong(date);
        dest.writeInt(time);
        dest.writeDouble(distance);
        dest.writeDouble(calorie);
        dest.writeInt(stepNum);
        dest.writeDouble(climb);
        dest.writeInt(locationType);
        dest.writeInt(sportType);
        dest.writeTypedList(latLngs);
        dest.writeTypedList(heartRates);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportEntity> CREATOR = new Creator<SportEntity>() {
        @Override
        public SportEntity createFromParcel(Parcel in) {
            return new SportEntity(in);
        }

        @Override
        public SportEntity[] newArray(int size) {
            return new SportEntity[size];
        }
    };

    /**
     * The kind of sport with the launch bits set to 01, so that every launch of one kind gives the
     * same mask (1 ride, 13 walk, 17 climb, 21 counted in steps, ...). For example the phone's
     * walk type 15 gives 13 and its outdoor type 7 gives 5.
     */
    public static int getSportMask(int sportType) {
        return (sportType & ~0x03) | 0x01;
    }

    /**
     * Who started the sport: 0 or 1 the wristband, 2 or 3 the phone.
     */
    public static int getSportLaunch(int sportType) {
        return sportType & 0x03;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public double getClimb() {
        return climb;
    }

    public void setClimb(double climb) {
        this.climb = climb;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public List<SportLatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<SportLatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public List<SportHeartRate> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<SportHeartRate> heartRates) {
        this.heartRates = heartRates;
    }
}

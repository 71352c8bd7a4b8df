/*
 * Holds one sample of a run in ten plain fields that serve two mechanisms at once: ORMLite maps
 * each annotated field to a column of its table, and the Parcel constructor with writeToParcel
 * copies the same ten fields as a flat sequence with no names. Because the parcel carries no
 * names, both methods must list the fields in the same order and with the same types. The getters
 * and setters only read and write the fields and check nothing.
 */
package cn.lorrovel.htwatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One located point of a run. Stored in its own table, linked to its RunBean by runBeanId, and
 * passed through the run service binder as a Parcelable.
 */
@DatabaseTable
public class RunDetail implements Parcelable {
    /**
     * ORMLite assigns this value when the row is created; an object built with new RunDetail() and
     * not yet saved keeps 0 here.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Id of the RunBean this point belongs to; RunBeanDao queries on it.
     */
    @DatabaseField
    private int runBeanId;
    /**
     * Wall-clock time of the fix, in ms.
     */
    @DatabaseField
    private long date;
    /**
     * Elapsed run seconds at this point.
     */
    @DatabaseField
    private int time;
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    @DatabaseField
    private double altitude;
    /**
     * Distance since the previous point, in km.
     */
    @DatabaseField
    private double distance;
    /**
     * min/km over the last piece.
     */
    @DatabaseField
    private double pace;
    /**
     * km/h over the last piece.
     */
    @DatabaseField
    private double speed;

    /**
     * ORMLite needs a no-argument constructor to build an object for each row it reads back; the
     * fields are then set from the columns.
     */
    public RunDetail() {

    }

    /**
     * Each read must match writeToParcel position for position and type for type: int, int, long,
     * int, then six doubles. Reading a double where a long was written, or skipping one field,
     * shifts every later value onto the wrong bytes without any error.
     */
    protected RunDetail(Parcel in) {
        id = in.readInt();
        runBeanId = in.readInt();
        date = in.readLong();
        time = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        distance = in.readDouble();
        pace = in.readDouble();
        speed = in.readDouble();
    }

    /**
     * The flags argument is not used; every field is written the same way whatever the caller
     * passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(runBeanId);
        dest.writeLong(date);
        dest.writeInt(time);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeDouble(distance);
        dest.writeDouble(pace);
        dest.writeDouble(speed);
    }

    /**
     * Zero because the object holds no file descriptors, only numbers.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild RunDetail objects from a parcel;
     * createFromParcel hands the parcel to the protected constructor, and newArray lets typed
     * arrays and lists of points be unparcelled.
     */
    public static final Parcelable.Creator<RunDetail> CREATOR = new Creator<RunDetail>() {
        @Override
        public RunDetail createFromParcel(Parcel source) {
            return new RunDetail(source);
        }

        @Override
        public RunDetail[] newArray(int size) {
            return new RunDetail[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRunBeanId() {
        return runBeanId;
    }

    public void setRunBeanId(int runBeanId) {
        this.runBeanId = runBeanId;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
}

package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One heart rate sample of a sport record, stored in its own table and tied to the record by
 * sportId.
 */
@DatabaseTable(tableName = "SportHeartRate")
public class SportHeartRate implements Parcelable {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Id of the SportEntity this sample belongs to; a plain column, not an ORMLite foreign key.
     */
    @DatabaseField(index = true)
    private int sportId;

    /**
     * Seconds into the sport.
     */
    @DatabaseField
    private int time;

    @DatabaseField
    private int value;

    public SportHeartRate() {
    }

    protected SportHeartRate(Parcel in) {
        time = in.readInt();
        value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportHeartRate> CREATOR = new Creator<SportHeartRate>() {
        @Override
        public SportHeartRate createFromParcel(Parcel in) {
            return new SportHeartRate(in);
        }

        @Override
        public SportHeartRate[] newArray(int size) {
            return new SportHeartRate[size];
        }
    };

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

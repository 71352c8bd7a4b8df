package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One track point of a sport record, stored in its own table and tied to the record by sportId.
 */
@DatabaseTable(tableName = "SportLatLng")
public class SportLatLng implements Parcelable {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Id of the SportEntity this point belongs to; a plain column, not an ORMLite foreign key.
     */
    @DatabaseField(index = true)
    private int sportId;

    @DatabaseField
    private double lat;

    @DatabaseField
    private double lng;

    @DatabaseField
    private long date;

    /**
     * 1 when the sport was resumed at this point, so no line joins it to the point before.
     */
    @DatabaseField
    private int isRestart;

    public SportLatLng() {
    }

    protected SportLatLng(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        date = in.readLong();
        isRestart = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeLong(date);
        dest.writeInt(isRestart);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportLatLng> CREATOR = new Creator<SportLatLng>() {
        @Override
        public SportLatLng createFromParcel(Parcel in) {
            return new SportLatLng(in);
        }

        @Override
        public SportLatLng[] newArray(int size) {
            return new SportLatLng[size];
        }
    };

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getIsRestart() {
        return isRestart;
    }

    public void setIsRestart(int isRestart) {
        this.isRestart = isRestart;
    }
}

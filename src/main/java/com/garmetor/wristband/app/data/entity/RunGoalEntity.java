/*
 * Holds a run's goal and passes it between Android components as a Parcelable. writeToParcel
 * writes type, distance and time in that order, the Parcel constructor reads them back in the same
 * order, and CREATOR calls that constructor. It has no database annotations.
 */
package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Goal of a run. type 0 means no goal, 1 a distance goal (distance, in km) and 2 a time goal
 * (time, in seconds).
 */
public class RunGoalEntity implements Parcelable {

    private int type;
    private double distance;
    private int time;

    /**
     * Leaves type 0, distance 0.0 and time 0, which under the type codes means no goal.
     */
    public RunGoalEntity() {
    }

    /**
     * The read order must match writeToParcel exactly: a double sits between the two ints, so
     * swapping lines would shift the bytes and corrupt all three values.
     */
    protected RunGoalEntity(Parcel in) {
        type = in.readInt();
        distance = in.readDouble();
        time = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeDouble(distance);
        dest.writeInt(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RunGoalEntity> CREATOR = new Creator<RunGoalEntity>() {
        @Override
        public RunGoalEntity createFromParcel(Parcel in) {
            return new RunGoalEntity(in);
        }

        @Override
        public RunGoalEntity[] newArray(int size) {
            return new RunGoalEntity[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

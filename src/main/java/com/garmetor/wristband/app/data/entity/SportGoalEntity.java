/*
 * Carries one sport goal between the server and the screens. UserApiClient.getRunGoal receives it
 * from the JSON answer and copies its three fields into a RunGoalEntity. As a Parcelable it can
 * travel in an Intent or Bundle.
 */
package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Goal of one kind of sport. goalType 0 means no goal, 1 a distance goal (goalDistance, in km) and
 * 2 a time goal (goalTime, in seconds).
 */
public class SportGoalEntity implements Parcelable {

    private int goalType;
    private double goalDistance;
    private int goalTime;

    public SportGoalEntity() {
    }

    /**
     * Reads goalType, goalDistance and goalTime in the order writeToParcel writes them; changing
     * one order without the other shifts every later read.
     */
    protected SportGoalEntity(Parcel in) {
        goalType = in.readInt();
        goalDistance = in.readDouble();
        goalTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goalType);
        dest.writeDouble(goalDistance);
        dest.writeInt(goalTime);
    }

    /**
     * 0 because the parcel holds only primitives and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportGoalEntity> CREATOR = new Creator<SportGoalEntity>() {
        @Override
        public SportGoalEntity createFromParcel(Parcel in) {
            return new SportGoalEntity(in);
        }

        @Override
        public SportGoalEntity[] newArray(int size) {
            return new SportGoalEntity[size];
        }
    };

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public double getGoalDistance() {
        return goalDistance;
    }

    public void setGoalDistance(double goalDistance) {
        this.goalDistance = goalDistance;
    }

    public int getGoalTime() {
        return goalTime;
    }

    public void setGoalTime(int goalTime) {
        this.goalTime = goalTime;
    }
}

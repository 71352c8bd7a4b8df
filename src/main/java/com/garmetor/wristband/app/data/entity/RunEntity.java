/*
 * Holds one recorded run. ORMLite maps each annotated field to a column of the RunEntity table and
 * assigns the id. The RunDetailEntity list is not a column, so it is never stored or loaded by the
 * database and travels with the object only through an Android Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two methods must always be
 * changed together.
 */
package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * The explicit table name keeps the table bound to this name even if the class is renamed.
 */
@DatabaseTable(tableName = "RunEntity")
public class RunEntity implements Parcelable {

    /**
     * The database assigns this value on insert; a new object holds 0 until it is created.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int userId;

    @DatabaseField
    private long date;

    @DatabaseField
    private int time;       //持续时间

    @DatabaseField
    private double distance;

    @DatabaseField
    private double calorie;

    @DatabaseField
    private double pace;  //配速

    @DatabaseField
    private double speed;

    @DatabaseField
    private double step_frequency;      //步频

    @DatabaseField
    private int step_num;  //总步数

    @DatabaseField
    private double step_range;  //步幅

    @DatabaseField
    private double climb;       //爬升

    // 定位回来的跑步路线类型
    @DatabaseField
    private int locationType;
    /**
     * This has no DatabaseField, so after a query it stays null until setList is called; only
     * parceling carries it.
     */
    private List<RunDetailEntity> list;

    /**
     * ORMLite needs this no-argument constructor to build objects from query rows.
     */
    public RunEntity() {
    }

    /**
     * The read order mirrors writeToParcel field for field: id, userId, date, time, then the
     * doubles, step_num between them, locationType, and the list last. If one read is swapped,
     * every value after it lands in the wrong field. A list written as null comes back as null.
     */
    protected RunEntity(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        date = in.readLong();
        time = in.readInt();
        distance = in.readDouble();
        calorie = in.readDouble();
        pace = in.readDouble();
        speed = in.readDouble();
        step_frequency = in.readDouble();
        step_num = in.readInt();
        step_range = in.readDouble();
        climb = in.readDouble();
        locationType = in.readInt();
        list = in.createTypedArrayList(RunDetailEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeLong(date);
        dest.writeInt(time);
        dest.writeDouble(distance);
        dest.writeDouble(calorie);
        dest.writeDouble(pace);
        dest.writeDouble(speed);
        dest.writeDouble(step_frequency);
        dest.writeInt(step_num);
        dest.writeDouble(step_range);
        dest.writeDouble(climb);
        dest.writeInt(locationType);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field named CREATOR to rebuild RunEntity objects and arrays
     * from a Parcel.
     */
    public static final Creator<RunEntity> CREATOR = new Creator<RunEntity>() {
        @Override
        public RunEntity createFromParcel(Parcel in) {
            return new RunEntity(in);
        }

        @Override
        public RunEntity[] newArray(int size) {
            return new RunEntity[size];
        }
    };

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

    public int getStep_num() {
        return step_num;
    }

    public void setStep_num(int step_num) {
        this.step_num = step_num;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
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

    public double getStep_frequency() {
        return step_frequency;
    }

    public void setStep_frequency(double step_frequency) {
        this.step_frequency = step_frequency;
    }

    public double getStep_range() {
        return step_range;
    }

    public void setStep_range(double step_range) {
        this.step_range = step_range;
    }

    public double getClimb() {
        return climb;
    }

    public void setClimb(double climb) {
        this.climb = climb;
    }

    /**
     * Returns the stored reference, so a caller that edits the list changes this entity's list
     * directly.
     */
    public List<RunDetailEntity> getList() {
        return list;
    }

    /**
     * Stores the given reference without copying it; the value is kept only in memory and through
     * parceling, not in the database.
     */
    public void setList(List<RunDetailEntity> list) {
        this.list = list;
    }
}

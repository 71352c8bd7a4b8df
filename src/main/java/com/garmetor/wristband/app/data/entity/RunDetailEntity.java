/*
 * Stores a run's detail row in an ORMLite table and lets it cross Android component boundaries as
 * a Parcelable, with CREATOR rebuilding objects from a Parcel.
 */
package com.garmetor.wristband.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A detail row of a RunEntity, tied to it by runBeanId.
 */
@DatabaseTable(tableName = "RunDetailEntity")
public class RunDetailEntity implements Parcelable {

    /**
     * Set by the database on insert; an object not yet saved holds 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * A plain int column with no foreign annotation, as in RunPaceEntity.
     */
    @DatabaseField
    private int runBeanId;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public RunDetailEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one side without the other
     * swaps the two ints.
     */
    protected RunDetailEntity(Parcel in) {
        id = in.readInt();
        runBeanId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(runBeanId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RunDetailEntity> CREATOR = new Creator<RunDetailEntity>() {
        @Override
        public RunDetailEntity createFromParcel(Parcel in) {
            return new RunDetailEntity(in);
        }

        @Override
        public RunDetailEntity[] newArray(int size) {
            return new RunDetailEntity[size];
        }
    };
}

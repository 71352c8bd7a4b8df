package com.garmetor.wristband.app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * One line of a user's ECG record list: which record (uuid) and when it was taken. The details
 * are in EcgJsonEntity under the same uuid.
 */
@DatabaseTable(tableName = "EcgSimpleEntity")
public class EcgSimpleEntity {

    @DatabaseField(id = true)
    private UUID uuid;

    @DatabaseField(index = true)
    private int userId;

    /**
     * Milliseconds since the epoch.
     */
    @DatabaseField
    private long date;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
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
}

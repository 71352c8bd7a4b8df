package com.garmetor.wristband.app.data.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * One ECG record as it is stored and sent: the samples are kept as one JSON text (see
 * EcgEntityMapper).
 */
@DatabaseTable(tableName = "EcgJsonEntity")
public class EcgJsonEntity {

    @DatabaseField(id = true)
    private UUID uuid;

    @DatabaseField(index = true)
    private int userId;

    /**
     * Milliseconds since the epoch.
     */
    @DatabaseField
    private long date;

    /**
     * 1 once the server has the record, 0 while it waits for upload.
     */
    @DatabaseField
    private int uploadFlag;

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String ecgData;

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

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public String getEcgData() {
        return ecgData;
    }

    public void setEcgData(String ecgData) {
        this.ecgData = ecgData;
    }
}

/*
 * A plain ORMLite row in the RunPaceEntity table that links a runBeanId and a userId under a
 * database-generated id. The class declares no constructor, so the default no-argument one lets
 * ORMLite build rows.
 */
package com.garmetor.wristband.app.data.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RunPaceEntity")
public class RunPaceEntity {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * This is a plain int column with no foreign-key setting, so ORMLite does not enforce the
     * link.
     */
    @DatabaseField
    private int runBeanId;

    @DatabaseField
    private int userId;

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

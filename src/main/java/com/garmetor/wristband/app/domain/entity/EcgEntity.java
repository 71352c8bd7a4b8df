package com.garmetor.wristband.app.domain.entity;

import java.util.List;

/**
 * One ECG record as the screens use it: when, whose, and its samples.
 */
public class EcgEntity {

    /**
     * Milliseconds since the epoch.
     */
    private long date;

    private int userId;

    private List<EcgItemEntity> items;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<EcgItemEntity> getItems() {
        return items;
    }

    public void setItems(List<EcgItemEntity> items) {
        this.items = items;
    }

    /**
     * The sample values in order, for drawing; empty when there are no items.
     */
    public int[] getIntArrays() {
        if (items == null) {
            return new int[0];
        }
        int[] values = new int[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = items.get(i).getEcg();
        }
        return values;
    }
}

package com.garmetor.wristband.app.domain.entity;

/**
 * One ECG sample.
 */
public class EcgItemEntity {

    /**
     * Milliseconds since the epoch; 0 for samples measured live.
     */
    private long date;

    private int ecg;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getEcg() {
        return ecg;
    }

    public void setEcg(int ecg) {
        this.ecg = ecg;
    }
}

/*
 * Holds one heart-rate reading as a record chart point: getValueTime gives its time in seconds,
 * getMainValue its bpm, and getExtraValue always 0, since only blood pressure has a second value.
 */
package cn.lorrovel.htwatch.data.net;

/**
 * A heart rate reading of findHeartRate.action: time in seconds, heartRate in bpm.
 */
public class HeartRateNetData extends NetDisplayData {
    private int time;
    private int heartRate;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public int getValueTime() {
        return time;
    }

    @Override
    public int getMainValue() {
        return heartRate;
    }

    @Override
    public int getExtraValue() {
        return 0;
    }
}

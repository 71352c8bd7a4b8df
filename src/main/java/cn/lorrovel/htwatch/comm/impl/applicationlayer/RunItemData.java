/*
 * Holds one report of the device's current run as plain values. Fields start at zero and are set
 * one at a time through the setters, with no range or consistency checks.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * The device's figures for its current run, from KEY_REP_DEVICE_RUN_DATA.
 */
public class RunItemData {

    private int mRunMode;
    private int mRunStatus;
    /** Seconds. */
    private int mTime;
    private int mStep;
    /** Kilometres. */
    private float mDistance;
    /** Kilocalories. */
    private float mCalorie;
    /** Minutes per kilometre. */
    private float mPace;
    private long mRunStartTime;

    public int getRunMode() {
        return mRunMode;
    }

    public void setRunMode(int runMode) {
        mRunMode = runMode;
    }

    public int getRunStatus() {
        return mRunStatus;
    }

    public void setRunStatus(int runStatus) {
        mRunStatus = runStatus;
    }

    /**
     * Seconds, so a run of 1 h 5 min reads 3900.
     */
    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public int getStep() {
        return mStep;
    }

    public void setStep(int step) {
        mStep = step;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public float getCalorie() {
        return mCalorie;
    }

    public void setCalorie(float calorie) {
        mCalorie = calorie;
    }

    /**
     * Distance, time and pace are stored independently. For 5 km in 1500 s the pace would be 5.0,
     * but nothing here derives one value from the others or checks that they agree.
     */
    public float getPace() {
        return mPace;
    }

    public void setPace(float pace) {
        mPace = pace;
    }

    public long getRunStartTime() {
        return mRunStartTime;
    }

    public void setRunStartTime(long runStartTime) {
        mRunStartTime = runStartTime;
    }
}

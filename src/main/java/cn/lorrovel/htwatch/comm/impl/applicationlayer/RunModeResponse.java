/*
 * Plain holder of the mode, status and start time the device reports. Every field is 0 until its
 * setter is called, and no value is checked.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * The device's current run mode, from KEY_REP_DEVICE_RUN_MODE.
 */
public class RunModeResponse {

    private int mRunMode;
    private int mRunStatus;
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

    public long getRunStartTime() {
        return mRunStartTime;
    }

    public void setRunStartTime(long runStartTime) {
        mRunStartTime = runStartTime;
    }
}

/*
 * Mutable holder of the mode, status and start time of a requested change. Fields default to 0,
 * and an instance may be filled in by the app or built from the device's request.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * A run status change asked for by one side (KEY_REQ_RUN_STATUS), in either direction.
 */
public class RunStatusRequest {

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

/*
 * Plain holder of the reply to a run status request: mode, status, whether it succeeded, and an
 * error code. Fields default to 0 and false, and nothing ties mErrorCode to mSuccess, so each
 * keeps whatever was last set regardless of the other.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * The answer to a RunStatusRequest (KEY_REP_RUN_STATUS), in either direction.
 */
public class RunStatusResponse {

    private int mRunMode;
    private int mRunStatus;
    private boolean mSuccess;
    private int mErrorCode;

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

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }
}

package com.garmetor.wristband.app.data.exception;

/**
 * The server answered with a status other than success. Carries the error code and message of the
 * answer.
 */
public class NetResultStatusException extends Exception {

    private int errCode;

    public NetResultStatusException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}

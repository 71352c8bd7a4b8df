package com.garmetor.wristband.app.data.exception;

/**
 * The server answered with success but without the data the request asked for.
 */
public class NetResultDataException extends Exception {

    private int errCode;

    public NetResultDataException(int errCode) {
        super("No data in result, errCode=" + errCode);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}

package com.garmetor.wristband.app.data.entity;

/**
 * Common part of every server answer. status 1 means success; otherwise errCode and msg tell why.
 */
public class BaseResult {

    private int status;
    private int errCode;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

package cn.lorrovel.fastvolley.custom;

/**
 * The envelope every server answer comes in: status 1 means the call succeeded; otherwise
 * errCode says why and msg may carry the server's text.
 */
public class GenericResult {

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

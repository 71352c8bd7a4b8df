package cn.lorrovel.htwatch.bean;

/**
 * Answer of getQrCode.action; status 1 means the watch is registered for sport sharing.
 */
public class GetQrCodeResult {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

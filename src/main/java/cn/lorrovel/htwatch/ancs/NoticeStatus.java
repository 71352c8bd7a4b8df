package cn.lorrovel.htwatch.ancs;

/**
 * Whether notices of one source go to the device. The id is an app package name or one of the
 * cn.lorrovel.custom.* ids (phone, msg, email, phone_waring, ...).
 */
public class NoticeStatus {

    private String mId;
    private boolean mOpen;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setOpen(boolean open) {
        mOpen = open;
    }
}

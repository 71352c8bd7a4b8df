package cn.lorrovel.htwatch.ancs;

/**
 * One notice for the device. The type says where it comes from: 1 incoming call, 2 call
 * answered, 3 call ended or missed, 4 SMS, 5 to 20 the apps NLSReceiver maps.
 */
public class NoticeContent {

    private byte mType;
    private String mName;
    private String mContent;

    public byte getType() {
        return mType;
    }

    public void setType(byte type) {
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}

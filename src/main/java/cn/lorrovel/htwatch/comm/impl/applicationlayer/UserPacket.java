package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * Key data of KEY_SET_USER_PROFILE, four unsigned bytes: 1 for male or 0 for female, age in
 * years, height in cm, weight in kg. Height and weight are rounded.
 */
public class UserPacket {

    private final byte[] mPacket;

    public UserPacket(boolean male, int age, float height, float weight) {
        mPacket = new byte[]{
                (byte) (male ? 1 : 0),
                (byte) age,
                (byte) Math.round(height),
                (byte) Math.round(weight)};
    }

    public byte[] getPacket() {
        return mPacket;
    }
}

package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * Key data of KEY_SYNC_TIME: one big-endian 32-bit value holding, from the top bit down, the
 * year offset from 2000 (6 bits), month 1-12 (4), day (5), hour (5), minute (6), second (6).
 */
public class TimePacket {

    private final byte[] mPacket;

    public TimePacket(int year, int month, int day, int hour, int minute, int second) {
        int value = ((year - 2000) & 0x3F) << 26
                | (month & 0x0F) << 22
                | (day & 0x1F) << 17
                | (hour & 0x1F) << 12
                | (minute & 0x3F) << 6
                | (second & 0x3F);
        mPacket = new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public byte[] getPacket() {
        return mPacket;
    }
}

package cn.lorrovel.htwatch.utils;

/**
 * Byte and int conversions of the watch protocol. bigEndian true means the high byte comes first.
 */
public class BytesUtil {

    /**
     * Upper-case hex, two digits a byte, e.g. {0x0A, -1} gives "0AFF". Null gives "".
     */
    public static String byte2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String str = Integer.toHexString(b & 0xFF);
            if (str.length() == 1) {
                sb.append('0');
            }
            sb.append(str);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Reads the whole array (at most 4 bytes count) as an unsigned number.
     */
    public static int bytesToInt(byte[] bytes, boolean bigEndian) {
        return bytesToInt(bytes, 0, Math.min(bytes.length, 4), bigEndian);
    }

    public static int bytesToInt(byte[] bytes, int offset, int length, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            int b = bytes[offset + i] & 0xFF;
            if (bigEndian) {
                value = (value << 8) | b;
            } else {
                value |= b << (8 * i);
            }
        }
        return value;
    }

    /**
     * The 4 bytes of value.
     */
    public static byte[] intToBytes(int value, boolean bigEndian) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            byte b = (byte) (value >> (8 * i));
            if (bigEndian) {
                bytes[3 - i] = b;
            } else {
                bytes[i] = b;
            }
        }
        return bytes;
    }
}

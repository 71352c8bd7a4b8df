package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The payload of one transport frame: byte 0 the command id (ApplicationLayer.CMD_*), byte 1 the
 * version (0), then one or more key packets (see KeyPacket) back to back.
 */
public class CmdPacket {

    public static final int HEADER_LENGTH = 2;
    private static final byte VERSION = 0;

    private byte mCmdId;
    private List<KeyPacket> mKeyPackets;

    /**
     * @param keyPacket one or more framed key packets
     */
    public static byte[] preparePacket(byte cmdId, byte[] keyPacket) {
        byte[] result = new byte[HEADER_LENGTH + keyPacket.length];
        result[0] = cmdId;
        result[1] = VERSION;
        System.arraycopy(keyPacket, 0, result, HEADER_LENGTH, keyPacket.length);
        return result;
    }

    /**
     * Returns null unless the data is a command header followed by at least one key packet, with
     * no bytes left over.
     */
    public static CmdPacket parseData(byte[] rawData) {
        if (rawData == null || rawData.length < HEADER_LENGTH + KeyPacket.HEADER_LENGTH) {
            return null;
        }
        CmdPacket result = new CmdPacket();
        result.mCmdId = rawData[0];
        result.mKeyPackets = new ArrayList<>(1);
        int offset = HEADER_LENGTH;
        while (offset < rawData.length) {
            KeyPacket keyPacket = KeyPacket.parseData(Arrays.copyOfRange(rawData, offset, rawData.length));
            if (keyPacket == null) {
                return null;
            }
            result.mKeyPackets.add(keyPacket);
            offset += KeyPacket.HEADER_LENGTH + keyPacket.getPayloadLength();
        }
        return result;
    }

    private CmdPacket() {
    }

    public byte getCmdId() {
        return mCmdId;
    }

    public List<KeyPacket> getKeyPackets() {
        return mKeyPackets;
    }
}

package cn.lorrovel.htwatch.comm.impl.transportlayer;

/**
 * One transport frame, the unit that is acknowledged. A frame is an 8-byte header, then the
 * payload (a CmdPacket); the payload may arrive split over several notifications after the one
 * that holds the header.
 * <pre>
 * byte 0     0xAB
 * byte 1     flags: 0x10 ack frame, 0x20 error (with 0x10: N_ACK); low 4 bits the version, 0
 * bytes 2-3  payload length, big-endian; 0 in ack frames
 * bytes 4-5  CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF) of the payload, big-endian
 * bytes 6-7  sequence id, big-endian; an ACK or N_ACK repeats the id of the frame it answers
 * </pre>
 * Each side numbers its own frames; a repeat of the last delivered id is acknowledged again but
 * not delivered twice. parseHeader and parseData return:
 * 0 header or data taken, payload incomplete; 1 N_ACK frame; 2 ACK frame; 3 payload complete
 * and its CRC matches; 256 malformed (short header, or more data than the length announced);
 * 257 not a frame start, or data with no header pending; 258 CRC mismatch.
 */
public class TransportLayerPacket {

    public static final int HEADER_LENGTH = 8;
    private static final byte MAGIC = (byte) 0xAB;
    private static final int FLAG_ACK = 0x10;
    private static final int FLAG_ERROR = 0x20;

    private int mSequenceId;
    private int mPayloadLength;
    private int mCrc;
    private byte[] mPayload;
    private int mReceivedLength;

    /**
     * Only the low 16 bits of sequenceId are sent.
     */
    public static byte[] prepareDataPacket(byte[] payload, int sequenceId) {
        int length = payload == null ? 0 : payload.length;
        byte[] result = new byte[HEADER_LENGTH + length];
        int crc = crc16(payload, length);
        writeHeader(result, 0, length, crc, sequenceId);
        if (length > 0) {
            System.arraycopy(payload, 0, result, HEADER_LENGTH, length);
        }
        return result;
    }

    /**
     * @param nAck true for N_ACK, false for ACK
     */
    public static byte[] prepareAckPacket(boolean nAck, int sequenceId) {
        byte[] result = new byte[HEADER_LENGTH];
        writeHeader(result, nAck ? (FLAG_ACK | FLAG_ERROR) : FLAG_ACK, 0, 0, sequenceId);
        return result;
    }

    private static void writeHeader(byte[] out, int flags, int length, int crc, int sequenceId) {
        out[0] = MAGIC;
        out[1] = (byte) flags;
        out[2] = (byte) (length >> 8);
        out[3] = (byte) length;
        out[4] = (byte) (crc >> 8);
        out[5] = (byte) crc;
        out[6] = (byte) (sequenceId >> 8);
        out[7] = (byte) sequenceId;
    }

    /**
     * Reads the notification that starts a frame. For a data frame it also takes any payload
     * bytes that follow the header.
     */
    public int parseHeader(byte[] data) {
        mPayload = null;
        if (data.length < 1 || data[0] != MAGIC) {
            return 257;
        }
        if (data.length < HEADER_LENGTH) {
            return 256;
        }
        int flags = data[1] & 0xFF;
        mSequenceId = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
        if ((flags & FLAG_ACK) != 0) {
            return (flags & FLAG_ERROR) != 0 ? 1 : 2;
        }
        mPayloadLength = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        mCrc = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
        mPayload = new byte[mPayloadLength];
        mReceivedLength = 0;
        return append(data, HEADER_LENGTH);
    }

    /**
     * Reads a notification that continues the frame whose header was parsed last.
     */
    public int parseData(byte[] data) {
        if (mPayload == null) {
            return 257;
        }
        return append(data, 0);
    }

    private int append(byte[] data, int offset) {
        int count = data.length - offset;
        if (mReceivedLength + count > mPayloadLength) {
            return 256;
        }
        System.arraycopy(data, offset, mPayload, mReceivedLength, count);
        mReceivedLength += count;
        if (mReceivedLength < mPayloadLength) {
            return 0;
        }
        return crc16(mPayload, mPayloadLength) == mCrc ? 3 : 258;
    }

    public int getSequenceId() {
        return mSequenceId;
    }

    public int getPayloadLength() {
        return mPayloadLength;
    }

    public byte[] getRealPayload() {
        return mPayload;
    }

    static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}

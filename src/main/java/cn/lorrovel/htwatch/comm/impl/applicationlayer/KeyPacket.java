/*
 * Frames a key-value message as one key byte, a nine-bit payload length over two bytes, then the
 * payload. preparePacket builds such a frame from a key and data, and parseData reads one back
 * into an instance. Lengths from 0 to 511 fit the header. Instances are created only by parseData,
 * while the setters allow later changes.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

public class KeyPacket {
    private static final String TAG = "KeyPacket";
    private static final boolean D = false;
    
    public static final int HEADER_LENGTH = 3;
    
    private byte key;
    private int payloadLength;
    private byte[] keyData;
    
    /**
     * A null keyData gives a 3-byte frame with length 0; e.g. 300 data bytes give header bytes
     * key, 0x01, 0x2C.
     */
    public static byte[] preparePacket(byte key, byte[] keyData) {
        byte[] result = null;
        if(keyData != null) {
            result = new byte[HEADER_LENGTH + keyData.length];
            System.arraycopy(keyData, 0, result, HEADER_LENGTH, keyData.length);
            result[0] = key;
            // Only bit 8 of the length fits here, so a payload over 511 bytes is not described
            // fully by the header.
            result[1] = (byte) ((keyData.length >> 8) & 0x01);// 长度第8位
            result[2] = (byte) (keyData.length & 0xFF);// 长度低8位
        } else {
            result = new byte[HEADER_LENGTH];
            result[0] = key;
            result[1] = (byte) 0x00;
            result[2] = (byte) 0x00;
        }
        
        return result;
    }
    
    /**
     * Returns null when the frame is shorter than its header or its stated payload; trailing bytes
     * beyond the payload are ignored.
     */
    public static KeyPacket parseData(byte[] rawData) {
        if(rawData.length < HEADER_LENGTH) {
            return null;
        }
        
        KeyPacket result = new KeyPacket();
        result.key = rawData[0];
        // Masking with 0x100 drops the sign extension of rawData[1], keeping only bit 8; e.g. 0x01
        // 0x2C gives 300.
        result.payloadLength = (rawData[1] << 8) & 0x100  | (rawData[2] & 0xFF);
        
        if(rawData.length < HEADER_LENGTH + result.payloadLength) {
            return null;
        }
        
        result.keyData = new byte[result.payloadLength];
        System.arraycopy(rawData, HEADER_LENGTH, result.keyData, 0, result.payloadLength);
        
        return result;
    }
    
    
    /**
     * Private so instances come only from parseData.
     */
    private KeyPacket() {
        
    }
    
    public byte getKey() {
        return key;
    }
    
    public void setKey(byte key) {
        this.key = key;
    }
    
    public int getPayloadLength() {
        return payloadLength;
    }
    
    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }
    
    public byte[] getKeyData() {
        return keyData;
    }
    
    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    @Override
    public String toString() {
        return "key: " + key + ", payloadLength: " + payloadLength;
    }

}

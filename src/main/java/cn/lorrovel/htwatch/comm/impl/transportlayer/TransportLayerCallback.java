package cn.lorrovel.htwatch.comm.impl.transportlayer;

/**
 * Events of the transport layer. Packet data here is the payload of a transport frame, without
 * its header.
 */
public interface TransportLayerCallback {

    void onConnect();

    void onDisconnect(boolean isCloseActive, boolean reconnect);

    void onConnectFailed();

    void onNameReceive(String name);

    void onDirectDataReceive(byte[] data);

    /**
     * A complete payload arrived. Called on the receiver thread.
     */
    void onPacketDataReceive(byte[] data);

    /**
     * A payload was sent.
     *
     * @param success true when the device acknowledged it, false after the last try failed
     */
    void onPacketDataSend(boolean success, byte[] data);
}

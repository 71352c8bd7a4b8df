package cn.lorrovel.htwatch.comm.impl.gattlayer;

/**
 * Events of one GATT link, called on the connector's threads.
 */
public interface GattLayerCallback {

    /**
     * The link is up and notifications are enabled.
     */
    void onConnect();

    void onDisconnect(boolean restart, boolean advertise);

    void onConnectFailed();

    /**
     * One notification of the notify characteristic, part of a transport frame.
     */
    void onPacketDataReceive(byte[] data);

    /**
     * One notification received in direct receive mode, passed on without transport framing.
     */
    void onDirectDataReceive(byte[] data);

    void onNameReceive(String name);
}

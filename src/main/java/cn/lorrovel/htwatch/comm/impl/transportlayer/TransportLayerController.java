package cn.lorrovel.htwatch.comm.impl.transportlayer;

/**
 * What the transport layer asks of its sender and its receiver.
 */
interface TransportLayerController {

    void onConnect();

    void onDisconnect();

    void onDestroy();

    /**
     * @return true if the data was queued
     */
    boolean processPacketData(byte[] data);
}

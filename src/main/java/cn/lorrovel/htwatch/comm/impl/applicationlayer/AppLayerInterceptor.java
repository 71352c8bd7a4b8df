package cn.lorrovel.htwatch.comm.impl.applicationlayer;

/**
 * Sees every key packet before ApplicationLayer dispatches it, see
 * ApplicationLayer.addInterceptor.
 */
public interface AppLayerInterceptor {

    void onConnect();

    void onDisconnect();

    /**
     * @return true when the key packet was handled here and must not be dispatched
     */
    boolean onPacketDataReceive(CmdPacket cmdPacket, KeyPacket keyPacket);

    /**
     * @param success true when the device acknowledged the packet
     * @return true when the send was handled here and must not be reported by onCommandSend
     */
    boolean onPacketDataSend(boolean success, CmdPacket cmdPacket, KeyPacket keyPacket);
}

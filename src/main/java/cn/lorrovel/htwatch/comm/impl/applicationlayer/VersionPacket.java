package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import cn.lorrovel.htwatch.comm.DeviceVersion;

/**
 * Key data of KEY_REP_DEVICE_INFO: the 32-byte version block described in DeviceVersion.
 */
public class VersionPacket {

    /**
     * @return null when fewer than 32 bytes arrived
     */
    public static DeviceVersion parseData(byte[] data) {
        if (data == null || data.length < DeviceVersion.LENGTH) {
            return null;
        }
        return new DeviceVersion(data);
    }
}

package cn.lorrovel.bluetoothle.connector;

import java.util.UUID;

/**
 * One GATT operation on a characteristic, sent with AutoDeviceConnector.sendCommandSync.
 */
public class Command {
    /**
     * Reads the characteristic; the value arrives in OnOperationListener.onCharacteristicRead.
     */
    public static final int TYPE_READ = 1;
    /**
     * Writes data to the characteristic.
     */
    public static final int TYPE_WRITE = 2;
    /**
     * Enables notifications of the characteristic (locally and in its client configuration
     * descriptor); they arrive in OnOperationListener.onCharacteristicChanged.
     */
    public static final int TYPE_ENABLE_NOTIFY = 5;

    private int mType;
    private UUID mServiceUuid;
    private UUID mCharacteristicUuid;
    private byte[] mData;

    public Command(int type, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        mType = type;
        mServiceUuid = serviceUuid;
        mCharacteristicUuid = characteristicUuid;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public UUID getServiceUuid() {
        return mServiceUuid;
    }

    public UUID getCharacteristicUuid() {
        return mCharacteristicUuid;
    }

    public byte[] getData() {
        return mData;
    }
}

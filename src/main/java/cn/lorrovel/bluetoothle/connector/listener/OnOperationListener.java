package cn.lorrovel.bluetoothle.connector.listener;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import cn.lorrovel.bluetoothle.connector.Command;

/**
 * GATT results of the connected device. Called on the thread the Bluetooth stack answers on.
 */
public interface OnOperationListener {
    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    /**
     * The end of a command sent with sendCommandSync, for the command types that need it (see
     * AutoDeviceConnector.needCallback).
     */
    void onCommandResult(int resultCode, Command command);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor);

    void onDescriptorRead(BluetoothGattDescriptor descriptor);
}

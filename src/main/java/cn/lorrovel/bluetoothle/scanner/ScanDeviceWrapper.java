/*
 * Holds the BluetoothDevice of one scan result, which DeviceScanner passes to
 * ScannerListener.onScan for each advertisement.
 */
package cn.lorrovel.bluetoothle.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan.
 */
public class ScanDeviceWrapper {

    private BluetoothDevice mDevice;

    public ScanDeviceWrapper(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }
}

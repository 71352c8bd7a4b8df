package cn.lorrovel.bluetoothle.scanner;

public interface ScannerListener {
    /**
     * Called for every advertisement received, so a device can be reported more than once.
     */
    void onScan(ScanDeviceWrapper scanDeviceWrapper);

    /**
     * The scan ended: stopped by DeviceScanner.stop or by its time limit.
     */
    void onStop();
}

package cn.lorrovel.bluetoothle.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

/**
 * Scans for BLE devices for a limited time. Only one scan runs at a time; starting a new one ends
 * the previous one first. Listener calls come on the main thread.
 */
public class DeviceScanner {

    private static final long SCAN_PERIOD = 15 * 1000;

    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ScannerListener mListener;
    private boolean mScanning;

    public DeviceScanner(BluetoothAdapter bluetoothAdapter) {
        mBluetoothAdapter = bluetoothAdapter;
    }

    /**
     * @return false when Bluetooth is off and no scan could start
     */
    public boolean start(ScannerListener listener) {
        stop();
        BluetoothLeScanner scanner = mBluetoothAdapter.isEnabled() ? mBluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return false;
        }
        mListener = listener;
        mScanning = true;
        scanner.startScan(mScanCallback);
        mHandler.postDelayed(mStopRunnable, SCAN_PERIOD);
        return true;
    }

    /**
     * Does nothing when no scan is running. Otherwise the listener gets onStop.
     */
    public void stop() {
        if (!mScanning) {
            return;
        }
        mScanning = false;
        mHandler.removeCallbacks(mStopRunnable);
        // The scanner refuses stopScan once Bluetooth is off; the scan has ended anyway then.
        if (mBluetoothAdapter.isEnabled()) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }
        ScannerListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onStop();
        }
    }

    private Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mScanning && mListener != null && result.getDevice() != null) {
                mListener.onScan(new ScanDeviceWrapper(result.getDevice()));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            stop();
        }
    };
}

package cn.lorrovel.bluetoothle;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import cn.lorrovel.bluetoothle.scanner.DeviceScanner;

/**
 * Entry point of the BLE library: the adapter, the shared scanner and adapter-wide actions.
 * init must run once (in Application.onCreate) before anything else here.
 */
public class BluetoothLeApp {

    private static Context sContext;
    private static BluetoothAdapter sBluetoothAdapter;
    private static DeviceScanner sDeviceScanner;

    public static void init(Application application) {
        sContext = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        sBluetoothAdapter = manager != null ? manager.getAdapter() : null;
        sDeviceScanner = new DeviceScanner(sBluetoothAdapter);
    }

    public static boolean isBluetoothLeSupported() {
        return sBluetoothAdapter != null
                && sContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothOn() {
        return sBluetoothAdapter != null && sBluetoothAdapter.isEnabled();
    }

    /**
     * Shows the system dialog that asks to turn Bluetooth on; the answer comes to the activity's
     * onActivityResult with requestCode. Does nothing when Bluetooth is already on.
     */
    public static void askUserToEnableBluetoothIfNeeded(Activity activity, int requestCode) {
        if (!isBluetoothOn()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        return sBluetoothAdapter;
    }

    public static DeviceScanner getDeviceScanner() {
        return sDeviceScanner;
    }

    /**
     * Turns Bluetooth off and, once it reports off, on again. Clears a stack that no longer
     * answers a device it used to serve.
     */
    public static void restartBluetooth() {
        if (sBluetoothAdapter == null) {
            return;
        }
        if (!sBluetoothAdapter.isEnabled()) {
            sBluetoothAdapter.enable();
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    context.unregisterReceiver(this);
                    sBluetoothAdapter.enable();
                } else if (state == BluetoothAdapter.STATE_ON) {
                    context.unregisterReceiver(this);
                }
            }
        };
        sContext.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        if (!sBluetoothAdapter.disable()) {
            sContext.unregisterReceiver(receiver);
        }
    }
}

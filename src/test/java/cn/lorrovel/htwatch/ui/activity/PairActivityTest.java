package cn.lorrovel.htwatch.ui.activity;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;

import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.SettingsRun;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the watch found in the scan list is picked, bound to the user and stored on it. */
@RunWith(RobolectricTestRunner.class)
public class PairActivityTest {

    @Test
    public void pairsWithTheWatchFromTheScanList() {
        // Installed before Bluetooth is on: its advertisement comes while the scan runs, as on air.
        WatchStandIn watch = WatchStandIn.install(SettingsRun.ADDRESS);
        User user = SettingsRun.login(901);
        PairActivity activity = Robolectric.buildActivity(PairActivity.class).setup().get();
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        ShadowBluetoothLeScanner scanner = Shadow.extract(manager.getAdapter().getBluetoothLeScanner());
        SettingsRun.await(() -> !scanner.getScanCallbacks().isEmpty(), 5000);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(
                    manager.getAdapter().getRemoteDevice(SettingsRun.ADDRESS), null, -55, 0));
        }

        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        SettingsRun.await(activity::isFinishing, 20000);
        assertEquals(901, watch.boundUserId());
        assertEquals(SettingsRun.ADDRESS, user.getDeviceAddress());
        assertTrue(PairActivity.sShowSettingGuide);
    }
}

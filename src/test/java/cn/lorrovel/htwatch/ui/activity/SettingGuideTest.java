package cn.lorrovel.htwatch.ui.activity;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.SettingsRun;
import cn.lorrovel.htwatch.ui.view.SettingGuideView;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: after pairing from the Setting tab the main screen shows the setting guide; its button closes it. */
@RunWith(RobolectricTestRunner.class)
public class SettingGuideTest {

    @Test
    public void pairingFromTheSettingTabShowsTheGuide() {
        WatchStandIn.install(SettingsRun.ADDRESS);
        SettingsRun.login(918);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Screens MainActivity opened by itself.
        }
        main.findViewById(R.id.rl_setting_bind).performClick();
        Intent pair = shadowOf(main).getNextStartedActivity();
        assertEquals(PairActivity.class.getName(), pair.getComponent().getClassName());
        controller.pause().stop();

        // The watch advertises while the scan runs, as in PairActivityTest.
        PairActivity activity = Robolectric.buildActivity(PairActivity.class, pair).setup().get();
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        ShadowBluetoothLeScanner scanner = Shadow.extract(manager.getAdapter().getBluetoothLeScanner());
        SettingsRun.await(() -> !scanner.getScanCallbacks().isEmpty(), 5000);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(
                    manager.getAdapter().getRemoteDevice(SettingsRun.ADDRESS), null, -55, 0));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        SettingsRun.await(activity::isFinishing, 20000);

        controller.restart().resume();
        FrameLayout mainView = main.findViewById(R.id.main_view);
        SettingsRun.await(() -> mainView.getChildCount() == 2, 5000);
        SettingGuideView guide = (SettingGuideView) mainView.getChildAt(1);
        assertEquals(main.getString(R.string.setting_guide_tips_text),
                ((TextView) guide.findViewById(R.id.text)).getText().toString());
        guide.findViewById(R.id.btn).performClick();
        assertEquals(1, mainView.getChildCount());
    }
}

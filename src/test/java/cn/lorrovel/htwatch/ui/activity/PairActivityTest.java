package cn.lorrovel.htwatch.ui.activity;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.SettingsRun;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The watch found in the scan list is picked, bound to the user and stored on it. */
@RunWith(RobolectricTestRunner.class)
public class PairActivityTest {

    @Test
    public void pairsWithTheWatchAlreadyOnAir() {
        // Bluetooth on and the watch advertising before the screen starts its scan.
        User user = SettingsRun.login(901);
        WatchStandIn watch = WatchStandIn.install(SettingsRun.ADDRESS);
        PairActivity activity = Robolectric.buildActivity(PairActivity.class).setup().get();
        // Scan results come in asynchronously; waits up to 5 s for a dialog to be showing.
        SettingsRun.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        }, 5000);

        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        // The screen finishes once binding is done; up to 20 s are allowed.
        SettingsRun.await(activity::isFinishing, 20000);
        assertEquals(901, watch.boundUserId());
        assertEquals(SettingsRun.ADDRESS, user.getDeviceAddress());
        assertTrue(PairActivity.sShowSettingGuide);
    }
}

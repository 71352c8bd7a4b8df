package cn.lorrovel.htwatch.ui.v4;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.SettingsRun;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The wear hand and wrist lighting set on the device status screen reach the watch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusActivityTest {

    @Test
    public void wearHandAndWristLightingReachTheWatch() {
        WatchStandIn watch = SettingsRun.connect(902);
        DeviceStatusActivity activity = Robolectric.buildActivity(DeviceStatusActivity.class).setup().get();

        activity.findViewById(R.id.section_item_wearing_way).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Position 1 picks the second option. The positive button then applies it.
        list.performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits up to 10 s for the saved user to change. The command check follows only after
        // that.
        SettingsRun.await(() -> MyApplication.getInstance().getLoginUser().getWearLeftHand() == 1, 10000);
        assertNotNull(watch.lastReceived(0x02, 0x22));

        SectionItem turnWrist = activity.findViewById(R.id.section_item_turn_wrist);
        // The switch is inverted from its current state, so the test changes the setting whichever
        // state it starts in.
        boolean on = !turnWrist.getSwitchView().isChecked();
        turnWrist.getSwitchView().setChecked(on);
        SettingsRun.await(() -> watch.lastReceived(0x02, 0x36) != null, 10000);
        assertEquals(on ? 1 : 0, watch.configBlock()[62]);
    }
}

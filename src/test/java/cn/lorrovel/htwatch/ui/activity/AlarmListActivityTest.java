package cn.lorrovel.htwatch.ui.activity;

import android.app.TimePickerDialog;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.SettingsRun;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An alarm added on the alarm screen is set on the watch. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    @Test
    public void addedAlarmIsSetOnTheWatch() {
        WatchStandIn watch = SettingsRun.connect(905);
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        // Waits up to 10 s for that message before the screen is touched; the assertions below
        // only look at what arrives later.
        SettingsRun.await(() -> watch.lastReceived(0x02, 0x03) != null, 10000);

        activity.findViewById(R.id.alarm_add_btn).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first entry (position 0) of the repeat list before confirming.
        repeat.getListView().performItemClick(null, 0, 0);
        repeat.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        SettingsRun.await(() -> watch.alarms().size() == 1, 10000);
        int[] alarm = watch.alarms().get(0);
        // Alarm entries are int arrays: index 0 and 1 must be the 7 and 30 set through updateTime,
        // index 2 only has to be nonzero, and index 3 must be 1.
        assertEquals(7, alarm[0]);
        assertEquals(30, alarm[1]);
        assertTrue(alarm[2] != 0);
        assertEquals(1, alarm[3]);
    }
}

/*
 * Checks the Sleep tab's tips for a watch flagged for sleep monitoring when no sleep data for last
 * night exists. The default time zone is moved so that local time is noon, past the 6 o'clock
 * start of the tips: for a UTC hour of 3 the offset is +9 hours, giving 12:xx. After the watch
 * connects, the tab shows the first tip as a link. Tapping the link and confirming the dialog must
 * send the exit-sleep-monitor command, after which the second tip shows.
 */
package cn.lorrovel.htwatch.ui.fragment;

import static cn.lorrovel.htwatch.ui.fragment.MainTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.lorrovel.basic.widget.DividerRadioGroup;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/**
 * The Sleep tab of a sleep-monitor watch without last night's sleep: its link stops the watch's
 * sleep monitoring, then the tab waits for the data.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTipsTest {
    static final String ADDRESS = "C0:11:22:33:44:28";

    @Test
    public void linkExitsSleepMonitorThenSecondTipShows() throws Exception {
        // The tips come from 6 o'clock on: a zone where it is noon now.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        WatchStandIn watch = WatchRun.install(ADDRESS);
        watch.setBoundUserId(28);
        watch.setFeatureFlags(WatchStandIn.FLAG_SLEEP_MONITOR);
        User user = new User();
        user.setGuestId(28);
        user.setName("sleep");
        user.setDeviceAddress(ADDRESS);
        user.setFlagSleepMonitor(true);
        MyApplication.getInstance().setLoginUser(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DividerRadioGroup) activity.findViewById(R.id.main_tab_radio_group)).check(R.id.main_tab_three);
        // Runs the posted tab switch before the tips view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView tips = activity.findViewById(R.id.sleep_monitor_tv);
        // Waits for both conditions, because the link is set only while the device manager reports
        // a connection.
        waitFor(() -> MyApplication.getDeviceManager().isConnect() && tips.getText() instanceof Spanned);
        Spanned link = (Spanned) tips.getText();
        assertEquals(activity.getString(R.string.sleep_time_tips1), link.toString());
        // Calls the link's first ClickableSpan directly. The dialog it opens is then confirmed
        // with its positive button.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(tips);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // 0x02/0x31: exit sleep monitor
        waitFor(() -> watch.lastReceived(0x02, 0x31) != null
                && activity.getString(R.string.sleep_time_tips2).equals(tips.getText().toString()));
    }
}

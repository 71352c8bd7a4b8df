package cn.lorrovel.htwatch.ui.fragment;

import static cn.lorrovel.htwatch.ui.fragment.MainTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.post;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.lorrovel.basic.widget.DividerRadioGroup;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.server.StubServer;
import stubs.watch.WatchStandIn;

/**
 * The Healthy tab's heart rate page: a live test with the watch's readings, the history list
 * after the sync, and the record screen a history row opens, charting the server's minute data.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateFragmentTest {
    static final String ADDRESS = "C0:11:22:33:44:18";

    @Test
    public void liveTest_history_recordScreenChartsServerData() throws Exception {
        // Sets Robolectric's SystemClock to the current wall-clock time before the server and
        // watch start.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);

        // a registered user, and three minutes of heart rate on the server for today
        int guestId = post("registUser2.action", "userName", "hr", "password", "pw", "nickName", "hr", "sex", "1",
                "birthDate", "1990-01-01", "height", "170", "weight", "60", "systolicNum", "0", "diastolicNum", "0")
                .getJSONObject("data").getIntValue("guestId");
        // In seconds here; the watch record below takes milliseconds, hence midnight * 1000.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        // Samples at midnight + 60, + 120 and + 180 s with 91, 96 and 101 bpm. The chart checks
        // expect 3 entries, min 91 and max 101.
        String minutes = "[{\"time\":" + (midnight + 60) + ",\"heartRate\":91},{\"time\":" + (midnight + 120)
                + ",\"heartRate\":96},{\"time\":" + (midnight + 180) + ",\"heartRate\":101}]";
        // Status 1 means the upload took; otherwise the chart would have nothing to show.
        assertEquals(1, post("updateHeart.action", "guestId", String.valueOf(guestId), "data", minutes).getIntValue("status"));

        WatchStandIn watch = WatchStandIn.install(ADDRESS);
        watch.setBoundUserId(guestId);
        watch.setFeatureFlags(WatchStandIn.FLAG_HR);
        // Readings 70 and 72. Both the history row and the record screen's number are expected to
        // show 72.
        watch.addRecord(WatchStandIn.TYPE_HEART_RATE, midnight * 1000, 5, 70, 72);
        // The live test on the page is expected to show 77.
        watch.setLiveReadings(77, 0, 0, 0, 0);
        User user = new User();
        user.setGuestId(guestId);
        user.setName("hr");
        user.setDeviceAddress(ADDRESS);
        user.setFlagHR(true);
        MyApplication.getInstance().setLoginUser(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DividerRadioGroup) activity.findViewById(R.id.main_tab_radio_group)).check(R.id.main_tab_four);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment healthy = activity.getSupportFragmentManager().findFragmentByTag("Healthy");
        HeartRateFragment page = null;
        // Keeps the last HeartRateFragment child. If there is none, page stays null and
        // requireView throws.
        for (Fragment f : healthy.getChildFragmentManager().getFragments()) {
            if (f instanceof HeartRateFragment) {
                page = (HeartRateFragment) f;
            }
        }
        View view = page.requireView();
        TextView current = view.findViewById(R.id.current_value_tv);
        StickyListHeadersListView list = view.findViewById(R.id.list_view);
        // after the sync the newest day (today) heads the history list with the synced rate
        String synced = app.getString(R.string.healthy_value_bpm, 72);
        // Requires both a live connection and the synced row, so the live-test clicks below have a
        // watch to talk to.
        waitFor(() -> MyApplication.getDeviceManager().isConnect() && synced.equals(firstRow(list)));

        // The first click starts the live test and the second ends it; the idle lets the stop run
        // before the panel is read.
        view.findViewById(R.id.level_circle_action_view).performClick();
        waitFor(() -> "77".equals(current.getText().toString()));
        view.findViewById(R.id.level_circle_action_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ended: the test's average stays on the panel
        assertEquals("77", current.getText().toString());

        assertEquals(synced, firstRow(list));
        // Offset by the header views so the click lands on the first data row, today.
        list.getWrappedList().performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartRecordActivity.class.getName(), next.getComponent().getClassName());
        HeartRecordActivity record = Robolectric.buildActivity(HeartRecordActivity.class, next).setup().get();
        LineChart chart = record.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        LineData data = chart.getData();
        assertEquals(3, data.getEntryCount());
        assertEquals(91f, data.getYMin(), 0);
        assertEquals(101f, data.getYMax(), 0);
        // The number comes from the watch's synced 72, not from the server's minute values charted
        // above.
        assertEquals("72", ((TextView) record.findViewById(R.id.num_tv)).getText().toString());
    }

    /**
     * Returns null for an empty list, so waitFor keeps polling until the sync fills it.
     */
    private static String firstRow(StickyListHeadersListView list) {
        return list.getCount() == 0 ? null : ((TextView) list.getAdapter().getView(0, null, list.getWrappedList())
                .findViewById(R.id.record_value_tv)).getText().toString();
    }
}

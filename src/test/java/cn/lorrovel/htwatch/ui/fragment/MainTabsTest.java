package cn.lorrovel.htwatch.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cn.lorrovel.basic.widget.DividerRadioGroup;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.dialog.CustomShareDialogFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import stubs.watch.WatchStandIn;

/**
 * The Exercise and Sleep tabs of the main screen after the bound watch's steps and sleep were
 * synced, and sharing a tab's screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    static final String ADDRESS = "C0:11:22:33:44:08";

    @Test
    public void tabsShowSyncedStepsAndSleep_shareWritesImage() throws Exception {
        // Robolectric's fake clock would otherwise start near zero. Setting it to real time keeps
        // the app's day arithmetic consistent with LocalDate.now below.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Enabling the adapter, declaring the BLE feature and granting the location, scan, connect
        // and notification permissions lets the app get past its Bluetooth checks and reach the
        // watch.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);

        // Today's local midnight. Both records are stamped relative to it, so the steps fall on
        // today and the sleep on last night.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        WatchStandIn watch = WatchStandIn.install(ADDRESS);
        watch.setBoundUserId(8);
        // a watch without health measurements
        watch.setFeatureFlags(0);
        // 3500 steps today; 60 min deep and 90 min light sleep last night
        watch.addRecord(WatchStandIn.TYPE_STEPS, midnight, 1, 1000, 2000, 500);
        watch.addRecord(WatchStandIn.TYPE_SLEEP, midnight - Duration.ofHours(2).toMillis(), 30, 1, 1, 2, 2, 2, 0);
        User user = new User();
        user.setGuestId(8);
        user.setName("tabs");
        user.setHeight(170);
        user.setWeight(60);
        user.setDeviceAddress(ADDRESS);
        user.setFlagHR(true);
        MyApplication.getInstance().setLoginUser(user);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View healthyTab = activity.findViewById(R.id.main_tab_four);
        assertEquals(View.VISIBLE, healthyTab.getVisibility());
        TextView steps = activity.findViewById(R.id.step_tv);
        TextView km = activity.findViewById(R.id.km_tv);
        // the app reconnects to the bound watch and syncs after the login
        waitFor(() -> "3500".equals(steps.getText().toString()));
        // 3500 steps of 0.415 x 170 cm
        assertEquals("2.4", km.getText().toString());
        // the watch's version takes the Healthy tab away
        waitFor(() -> healthyTab.getVisibility() == View.GONE);
        // the week sums the days, today's totals included
        TabLayout range = activity.getSupportFragmentManager().findFragmentByTag("Exercise").requireView().findViewById(R.id.tab_layout);
        // Tab 1 is the week range. A week holding only today must still total 3500.
        range.getTabAt(1).select();
        assertEquals("3500", steps.getText().toString());

        ((DividerRadioGroup) activity.findViewById(R.id.main_tab_radio_group)).check(R.id.main_tab_three);
        // Runs the posted fragment switch so the Sleep tab's views are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) activity.findViewById(R.id.deep_hour_tv)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.deep_minute_tv)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.light_hour_tv)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.light_minute_tv)).getText().toString());

        // share from the Sleep tab's tool bar: the screenshot goes to a file the dialog shows
        Fragment sleep = activity.getSupportFragmentManager().findFragmentByTag("Sleep");
        Toolbar toolbar = sleep.requireView().findViewById(R.id.tool_bar);
        // Fires the share item as if it had been tapped. The idle that follows lets the screenshot
        // and the dialog be posted.
        toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        shadowOf(Looper.getMainLooper()).idle();
        CustomShareDialogFragment dialog = null;
        for (Fragment f : sleep.getChildFragmentManager().getFragments()) {
            if (f instanceof CustomShareDialogFragment) {
                dialog = (CustomShareDialogFragment) f;
            }
        }
        String path = dialog.requireArguments().getString("path");
        // The path is the failure message. A non-empty file proves the screenshot was written.
        assertTrue(path, new File(path).length() > 0);
    }

    /**
     * Polls the condition for up to 30 s of wall time, failing with "timed out" once that passes.
     * Each round advances the main looper by 100 ms of fake time, so posted delays fire. It then
     * sleeps 20 ms of real time, so background threads such as the sync can progress.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}

package cn.lorrovel.htwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.activity.MainActivity;

import com.garmetor.wristband.app.ui.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import stubs.watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private static final int CMD_BOND = 0x03;
    private static final int KEY_LOGIN = 0x03;

    /** The app comes to the front with a user bound to a watch: it reconnects and logs in on the watch. */
    @Test
    public void startWithBoundUserReconnectsToWatch() throws Exception {
        // Moves Robolectric's SystemClock to the real current time, so the app sees wall-clock
        // time.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        StubServer.start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The feature, adapter state and permissions are all in place before any activity is
        // built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        String address = "C0:11:22:33:44:55";
        WatchStandIn watch = WatchStandIn.install(address);
        User user = new User();
        user.setGuestId(7);
        user.setName("bob@mail.example");
        user.setDeviceAddress(address);
        // setLoginUser reports success as a boolean, and the test requires it.
        assertTrue(app.setLoginUser(user));

        // setup() runs the splash screen through create, start and resume; the activity it starts
        // is captured, not launched.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();

        WatchStandIn.Received login = null;
        // The deadline is 10 s ahead in nanoTime; the loop also ends as soon as the login frame is
        // seen.
        for (long end = System.nanoTime() + 10_000_000_000L; login == null && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            login = watch.lastReceived(CMD_BOND, KEY_LOGIN);
            Thread.sleep(20);
        }
        assertNotNull(login);
    }
}

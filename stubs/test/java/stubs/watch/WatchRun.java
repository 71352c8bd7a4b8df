// Test support beside the watch stand-in: the program's own start with a logged-in user and the
// watch reached through MyApplication.getDeviceManager(), and a wait that keeps the main looper
// running (handlers, posted callbacks) while the watch and the app's threads work.
package stubs.watch;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;

import static org.robolectric.Shadows.shadowOf;

public final class WatchRun {

    private WatchRun() {
    }

    /** Sets the clock to now, turns Bluetooth on and installs a watch at address. */
    public static WatchStandIn install(String address) {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return WatchStandIn.install(address);
    }

    /**
     * Logs the user in and connects to the watch at address as the program does (the bind when
     * the user has no device address yet, else the login), then waits until the watch is logged
     * in, its clock set and the app takes requests.
     */
    public static void connect(User user, WatchStandIn watch, String address) {
        MyApplication.getInstance().setLoginUser(user);
        MyApplication.getDeviceManager().connect(address);
        await(() -> MyApplication.getDeviceManager().isConnect() && watch.clockSetTo() != 0, 20000);
        // Requests are taken once the login steps are done.
        await(() -> MyApplication.getDeviceManager().requestBattery(), 20000);
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1000000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

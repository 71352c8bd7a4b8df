package cn.lorrovel.htwatch.ui;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.function.BooleanSupplier;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import stubs.server.StubServer;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the settings screens: a logged-in user, the watch connected, a wait loop. */
public final class SettingsRun {

    public static final String ADDRESS = "C0:FF:EE:00:09:01";

    private SettingsRun() {
    }

    /** Clock now, Bluetooth on with its permissions, and a logged-in user without a watch. */
    public static User login(int guestId) {
        User user = user(guestId);
        MyApplication.getInstance().setLoginUser(user);
        return user;
    }

    private static User user(int guestId) {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
        User user = new User();
        user.setGuestId(guestId);
        user.setName("ann" + guestId);
        user.setNickName("Ann");
        user.setHeight(160);
        user.setWeight(52);
        return user;
    }

    /**
     * A user whose watch is bound (as after pairing): logs in, installs the watch and connects
     * (login, settings push) as the program does.
     */
    public static WatchStandIn connect(int guestId) {
        User user = user(guestId);
        user.setDeviceAddress(ADDRESS);
        user.setDeviceName("1-Watch");
        WatchStandIn watch = WatchStandIn.install(ADDRESS);
        watch.setBoundUserId(guestId);
        WatchRun.connect(user, watch, ADDRESS);
        return watch;
    }

    /** Registers a user on the server stand-in; returns its guestId. */
    public static int register(String name) {
        StubServer.start();
        return StubServer.post("registUser2.action", "userName", name, "password", "pw123456", "nickName", "Ann",
                "sex", "0", "birthDate", "1990-01-01", "height", "160", "weight", "52", "systolicNum", "120",
                "diastolicNum", "80").getJSONObject("data").getIntValue("guestId");
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        WatchRun.await(condition, timeoutMs);
    }
}

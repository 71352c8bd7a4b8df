package cn.lorrovel.htwatch.comm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.data.DataManager;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/**
 * A watch with nothing of a type sends the type's start and end back to back, in one
 * packet; the sync still ends normally and the next one takes the new steps.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncBackToBackTest {

    @Test
    public void typesStartingAndEndingBackToBackEndNormally() {
        User user = new User();
        user.setGuestId(32);
        user.setDeviceAddress("C0:FF:EE:00:00:03");
        WatchStandIn watch = WatchRun.install("C0:FF:EE:00:00:03");
        watch.setBoundUserId(32);
        WatchRun.connect(user, watch, "C0:FF:EE:00:00:03");

        assertTrue(sync());
        watch.addRecord(WatchStandIn.TYPE_STEPS,
                LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), 10, 700);
        assertTrue(sync());
        assertEquals(700, DataManager.getInstance().getTodayTotalData().getStep());
    }

    private static boolean sync() {
        // Slot 0 says the sync ended and slot 1 whether it succeeded; an array lets the anonymous
        // callback write them.
        boolean[] ended = new boolean[2];
        SuperDeviceCallback callback = new SuperDeviceCallback() {
            @Override
            public void onSyncDataEnd(boolean success, boolean ecgSaved) {
                ended[0] = true;
                ended[1] = success;
            }
        };
        MyApplication.getDeviceManager().registerCallback(callback);
        // await keeps calling syncData until it returns true.
        WatchRun.await(() -> MyApplication.getDeviceManager().syncData(), 5000);
        WatchRun.await(() -> ended[0], 30000);
        // Unregistering stops this callback from also catching the next sync's end.
        MyApplication.getDeviceManager().unregisterCallback(callback);
        return ended[1];
    }
}

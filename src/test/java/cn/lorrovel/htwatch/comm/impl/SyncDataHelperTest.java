package cn.lorrovel.htwatch.comm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.DisplayData;
import cn.lorrovel.htwatch.data.SleepDayData;
import cn.lorrovel.htwatch.data.StepData;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/** A sync stores the watch's steps and sleep, and DataManager reports them. */
@RunWith(RobolectricTestRunner.class)
public class SyncDataHelperTest {

    @Test
    public void syncStoresStepsAndSleep() throws Exception {
        User user = new User();
        user.setGuestId(31);
        user.setName("bo");
        user.setDeviceAddress("C0:FF:EE:00:00:02");
        WatchStandIn watch = WatchRun.install("C0:FF:EE:00:00:02");
        watch.setBoundUserId(31);
        // Local midnight today, in milliseconds.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        // 01:00 today.
        watch.addRecord(WatchStandIn.TYPE_STEPS, today + 3600000L, 10, 100, 200, 300);
        // 23:00 yesterday, 10 minutes an item: deep 20 min, light 30 min, awake, deep 10 min.
        watch.addRecord(WatchStandIn.TYPE_SLEEP, today - 3600000L, 10, 1, 1, 2, 2, 2, 0, 1);
        // Records are added before connecting, so they are waiting on the watch when the sync
        // runs.
        WatchRun.connect(user, watch, "C0:FF:EE:00:00:02");

        boolean[] ended = new boolean[2];
        MyApplication.getDeviceManager().registerCallback(new SuperDeviceCallback() {
            @Override
            public void onSyncDataEnd(boolean success, boolean ecgSaved) {
                ended[0] = true;
                ended[1] = success;
            }
        });
        WatchRun.await(() -> MyApplication.getDeviceManager().syncData(), 5000);
        WatchRun.await(() -> ended[0], 30000);

        assertTrue(ended[1]);
        assertEquals(600, DataManager.getInstance().getTodayTotalData().getStep());

        // Index 1 is the hour 01:00 to 02:00, and index 2 the hour after, which has no records.
        DisplayData[] steps = DataManager.getInstance().getDatas(DataManager.TYPE_STEP, 0);
        assertEquals(600, ((StepData) steps[1]).step);
        assertEquals(0, ((StepData) steps[2]).step);
        DisplayData[] sleep = DataManager.getInstance().getDatas(DataManager.TYPE_SLEEP, 0);
        assertEquals(3, sleep.length);
        // Segment times are seconds since the epoch, hence the division by 1000.
        int start = (int) ((today - 3600000L) / 1000);
        SleepDayData deep = (SleepDayData) sleep[0];
        SleepDayData light = (SleepDayData) sleep[1];
        assertEquals(start, deep.startTime);
        assertEquals(start + 1200, deep.endTime);
        assertEquals(start + 3000, light.endTime);
        // start + 3600 is midnight, right after the 10-minute awake item that ends at that time.
        assertEquals(start + 3600, ((SleepDayData) sleep[2]).startTime);
        assertEquals(deep.value, ((SleepDayData) sleep[2]).value);
        // Last night's totals, in seconds.
        assertEquals(1800, DataManager.getInstance().getTodayTotalData().getDeepTime());
        assertEquals(1800, DataManager.getInstance().getTodayTotalData().getLightTime());
    }
}

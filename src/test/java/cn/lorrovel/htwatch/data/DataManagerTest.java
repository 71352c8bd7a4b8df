/*
 * Logs in user 3, persists a list of raw step and sleep records timed in epoch seconds, and
 * transforms them once. It then checks the day view (24 hourly slots), the week view (7 days,
 * today last), the month view (30 days, today last) and today's totals; a listener counts that the
 * transform fired exactly one change. Next it stores the watch's own day totals and sleep figures
 * and transforms again. Those larger figures must then replace the record sums in today's totals
 * and in the week's last day.
 */
package cn.lorrovel.htwatch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.DataSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Synced records and the watch's day totals stored as SyncDataHelper stores them, read back as
 * the day, week and month figures of steps and sleep.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Local midnight daysBefore days ago, in epoch seconds; Calendar.add handles month boundaries.
     */
    private static int dayStart(int daysBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    private static void add(List<OriginalData> datas, int type, int timeStamp, int value) {
        OriginalData data = new OriginalData();
        data.setType(type);
        data.setTimeStamp(timeStamp);
        data.setValue(value);
        datas.add(data);
    }

    @Test
    public void syncedRecordsBecomeDayWeekAndMonthFigures() {
        User user = new User();
        user.setGuestId(3);
        user.setName("bob@mail.example");
        MyApplication.getInstance().setLoginUser(user);
        DataManager manager = DataManager.getInstance();
        AtomicInteger changes = new AtomicInteger();
        // Counts each data-changed notification, and the transform must raise exactly one.
        manager.addOnDataChangedListener(changes::incrementAndGet);

        int today = dayStart(0);
        List<OriginalData> datas = new ArrayList<>();
        // 08:10 and 08:40 both fall in hour slot 8, giving 150; 10:05 gives slot 10 its 30, so
        // today's total is 180.
        add(datas, DataManager.TYPE_STEP, today + 8 * 3600 + 600, 100);
        add(datas, DataManager.TYPE_STEP, today + 8 * 3600 + 2400, 50);
        add(datas, DataManager.TYPE_STEP, today + 10 * 3600 + 300, 30);
        // Yesterday noon lands in week slot 5; ten days ago lands in month slot 29 − 10 = 19, with
        // today at 29.
        add(datas, DataManager.TYPE_STEP, dayStart(1) + 12 * 3600, 400);
        add(datas, DataManager.TYPE_STEP, dayStart(10) + 12 * 3600, 1000);
        // last night: deep, deep, light, awake, one record every 5 minutes
        add(datas, DataManager.TYPE_SLEEP, today - 3600, 1);
        add(datas, DataManager.TYPE_SLEEP, today - 3300, 1);
        add(datas, DataManager.TYPE_SLEEP, today - 3000, 2);
        add(datas, DataManager.TYPE_SLEEP, today - 2700, 3);
        manager.persistentOriginalData(datas);
        manager.transformData(true, false);
        assertEquals(1, changes.get());

        StepData[] hours = (StepData[]) manager.getDatas(DataManager.TYPE_STEP, 0);
        assertEquals(24, hours.length);
        assertEquals(today + 8 * 3600, hours[8].time);
        assertEquals(150, hours[8].step);
        assertEquals(30, hours[10].step);
        StepData[] week = (StepData[]) manager.getDatas(DataManager.TYPE_STEP, 1);
        assertEquals(7, week.length);
        assertEquals(180, week[6].step);
        assertEquals(400, week[5].step);
        // 400 steps × 1.7 × 0.415 / 1000 gives about 0.2822 km.
        assertEquals(400 * 1.7f * 0.415f / 1000f, week[5].km, 1e-4);
        StepData[] month = (StepData[]) manager.getDatas(DataManager.TYPE_STEP, 2);
        assertEquals(30, month.length);
        assertEquals(1000, month[19].step);
        assertEquals(dayStart(10), month[19].time);

        SleepDayData[] night = (SleepDayData[]) manager.getDatas(DataManager.TYPE_SLEEP, 0);
        assertEquals(3, night.length);
        assertEquals(today - 3600, night[0].startTime);
        // The first deep segment ends where the light item begins, at 23:10.
        assertEquals(today - 3000, night[0].endTime);
        assertEquals(2, night[1].value);
        SleepWeekMonthData[] nights = (SleepWeekMonthData[]) manager.getDatas(DataManager.TYPE_SLEEP, 1);
        // Two deep items of 300 s give 600, and one light item gives 300; last night counts as
        // today, slot 6.
        assertEquals(600, nights[6].deepValue);
        assertEquals(300, nights[6].lightValue);
        // Month slot 28 is yesterday, which has no sleep of its own.
        assertEquals(0, ((SleepWeekMonthData[]) manager.getDatas(DataManager.TYPE_SLEEP, 2))[28].value);
        assertEquals(180, manager.getTodayTotalData().getStep());

        // the watch's totals count where they are above the records
        DataSp.TodayTotalData total = new DataSp.TodayTotalData();
        // 5000 steps exceed the records' 180, so the watch's total is expected to win; 3500 is
        // checked below as 3.5 km and 210000 as 210.
        total.step = 5000;
        total.distance = 3500;
        total.calory = 210000;
        DataManager.saveTodayTotalData(total);
        // saveSleepData reports success as a boolean; the deep and total sleep asserted below are
        // 120 and 180 minutes, given in seconds.
        assertTrue(DataManager.saveSleepData(new byte[]{0, 0, 0, 120, 0, 0, 0, 60}));
        manager.transformData(true, false);
        TransformData today1 = manager.getTodayTotalData();
        assertEquals(5000, today1.getStep());
        assertEquals(3.5f, today1.getKmNum(), 1e-4);
        assertEquals(210f, today1.getCalorieNum(), 1e-3);
        assertEquals(120 * 60, today1.getDeepTime());
        assertEquals(180 * 60, today1.getSleepTime());
        // The week's today slot also takes the watch's larger step total.
        assertEquals(5000, ((StepData[]) manager.getDatas(DataManager.TYPE_STEP, 1))[6].step);
    }
}

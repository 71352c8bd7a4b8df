package cn.lorrovel.htwatch.data;

import cn.lorrovel.htwatch.utils.DataSp;

import java.util.Calendar;

/**
 * When to show the sleep tips of watches with sleep monitoring. Such a watch analyses the night
 * only after it leaves sleep monitoring, so in the morning without sleep data the user is told
 * to end monitoring (tips 1); once it was ended today and the data has not arrived yet, the user
 * is told to wait for it (tips 2).
 */
public class SleepDataManagerHelper {

    /**
     * From this hour on the night counts as over.
     */
    private static final int MORNING_HOUR = 6;

    public static boolean shouldShowSleepTips1() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= MORNING_HOUR
                && !DataSp.getInstance().isExitSleepMonitorToday();
    }

    public static boolean shouldShowSleepTips2() {
        return DataSp.getInstance().isExitSleepMonitorToday() && noOriginalSleepData();
    }

    /**
     * True when no sleep record of last night has been synced.
     */
    public static boolean noOriginalSleepData() {
        return !DataManager.getInstance().hasSleepDataOfLastNight();
    }
}

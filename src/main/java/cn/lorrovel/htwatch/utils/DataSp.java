package cn.lorrovel.htwatch.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;

import cn.lorrovel.htwatch.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Data preferences: units, the watch's totals of today, the summaries of the last live HR and
 * BP tests, and a few flags.
 */
public class DataSp {
    private static final String NAME = "DataSp";

    private static final String KEY_LENGTH_UNIT = "length_unit";
    private static final String KEY_WEIGHT_UNIT = "weight_unit";
    private static final String KEY_TEMPERATURE_UNIT = "temperature_unit";
    private static final String KEY_TODAY_TOTAL_DATA = "today_total_data";
    private static final String KEY_EXIT_SLEEP_MONITOR_DATE = "exit_sleep_monitor_date";
    private static final String KEY_HR_AVERAGE = "hr_average";
    private static final String KEY_HR_FASTEST = "hr_fastest";
    private static final String KEY_HR_SLOWEST = "hr_slowest";
    private static final String KEY_SBP_AVERAGE = "sbp_average";
    private static final String KEY_SBP_HIGHEST = "sbp_highest";
    private static final String KEY_SBP_LOWEST = "sbp_lowest";
    private static final String KEY_DBP_AVERAGE = "dbp_average";
    private static final String KEY_DBP_HIGHEST = "dbp_highest";
    private static final String KEY_DBP_LOWEST = "dbp_lowest";
    private static final String KEY_DISCONNECT_WARN_DELAY = "disconnect_warn_delay";
    private static final String KEY_FIRST_CHECK_BP = "first_check_bp";
    private static final String KEY_HAS_UPDATED = "has_updated";
    private static final String KEY_HARDWARE_CONTINUE_UPDATED = "hardware_continue_updated";
    private static final String KEY_BOND_MACS = "bond_macs";

    private static volatile DataSp sInstance;

    private final SharedPreferences mSharedPreferences;

    public static DataSp getInstance() {
        if (sInstance == null) {
            synchronized (DataSp.class) {
                if (sInstance == null) {
                    sInstance = new DataSp(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    private DataSp(Context context) {
        mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 1 metric (km, cm), 2 imperial (mile, inch).
     */
    public int getLengthUnit() {
        return mSharedPreferences.getInt(KEY_LENGTH_UNIT, 1);
    }

    public void setLengthUnit(int unit) {
        mSharedPreferences.edit().putInt(KEY_LENGTH_UNIT, unit).apply();
    }

    /**
     * 1 kg, 2 lbs.
     */
    public int getWeightUnit() {
        return mSharedPreferences.getInt(KEY_WEIGHT_UNIT, 1);
    }

    public void setWeightUnit(int unit) {
        mSharedPreferences.edit().putInt(KEY_WEIGHT_UNIT, unit).apply();
    }

    /**
     * 1 Celsius, 2 Fahrenheit.
     */
    public int getTemperatureUnit() {
        return mSharedPreferences.getInt(KEY_TEMPERATURE_UNIT, 1);
    }

    public void setTemperatureUnit(int unit) {
        mSharedPreferences.edit().putInt(KEY_TEMPERATURE_UNIT, unit).apply();
    }

    /**
     * The watch's totals of today, or null when the stored totals are from another day.
     */
    public TodayTotalData getTodayTotalData() {
        String json = mSharedPreferences.getString(KEY_TODAY_TOTAL_DATA, null);
        if (json == null) {
            return null;
        }
        TodayTotalData data = JSON.parseObject(json, TodayTotalData.class);
        if (data == null || !Utils.getTodayDateStr().equals(data.date)) {
            return null;
        }
        return data;
    }

    /**
     * Stores the totals as today's.
     */
    public void setTodayTotalData(TodayTotalData data) {
        data.date = Utils.getTodayDateStr();
        mSharedPreferences.edit().putString(KEY_TODAY_TOTAL_DATA, JSON.toJSONString(data)).apply();
    }

    /**
     * Called when a watch is newly bound. The stored totals belong to the previous watch and are
     * already kept in the day table (DataManager.saveTodayTotalData), so they become history
     * there and are dropped here; the new watch's totals then start afresh.
     */
    public void transformTodayTotalDataHistory() {
        mSharedPreferences.edit().remove(KEY_TODAY_TOTAL_DATA).apply();
    }

    /**
     * Records that the watch left sleep monitoring today.
     */
    public void exitSleepMonitorToday() {
        mSharedPreferences.edit().putString(KEY_EXIT_SLEEP_MONITOR_DATE, Utils.getTodayDateStr()).apply();
    }

    public boolean isExitSleepMonitorToday() {
        return Utils.getTodayDateStr().equals(mSharedPreferences.getString(KEY_EXIT_SLEEP_MONITOR_DATE, null));
    }

    public int getHrAverage() {
        return mSharedPreferences.getInt(KEY_HR_AVERAGE, 0);
    }

    public void setHrAverage(int value) {
        mSharedPreferences.edit().putInt(KEY_HR_AVERAGE, value).apply();
    }

    public int getHrFastest() {
        return mSharedPreferences.getInt(KEY_HR_FASTEST, 0);
    }

    public void setHrFastest(int value) {
        mSharedPreferences.edit().putInt(KEY_HR_FASTEST, value).apply();
    }

    public int getHrSlowest() {
        return mSharedPreferences.getInt(KEY_HR_SLOWEST, 0);
    }

    public void setHrSlowest(int value) {
        mSharedPreferences.edit().putInt(KEY_HR_SLOWEST, value).apply();
    }

    public int getSBPAverage() {
        return mSharedPreferences.getInt(KEY_SBP_AVERAGE, 0);
    }

    public void setSBPAverage(int value) {
        mSharedPreferences.edit().putInt(KEY_SBP_AVERAGE, value).apply();
    }

    public int getSBPHighest() {
        return mSharedPreferences.getInt(KEY_SBP_HIGHEST, 0);
    }

    public void setSBPHighest(int value) {
        mSharedPreferences.edit().putInt(KEY_SBP_HIGHEST, value).apply();
    }

    public int getSBPLowest() {
        return mSharedPreferences.getInt(KEY_SBP_LOWEST, 0);
    }

    public void setSBPLowest(int value) {
        mSharedPreferences.edit().putInt(KEY_SBP_LOWEST, value).apply();
    }

    public int getDBPAverage() {
        return mSharedPreferences.getInt(KEY_DBP_AVERAGE, 0);
    }

    public void setDBPAverage(int value) {
        mSharedPreferences.edit().putInt(KEY_DBP_AVERAGE, value).apply();
    }

    public int getDBPHighest() {
        return mSharedPreferences.getInt(KEY_DBP_HIGHEST, 0);
    }

    public void setDBPHighest(int value) {
        mSharedPreferences.edit().putInt(KEY_DBP_HIGHEST, value).apply();
    }

    public int getDBPLowest() {
        return mSharedPreferences.getInt(KEY_DBP_LOWEST, 0);
    }

    public void setDBPLowest(int value) {
        mSharedPreferences.edit().putInt(KEY_DBP_LOWEST, value).apply();
    }

    /**
     * Seconds between losing the watch and the warning sound.
     */
    public int getDisconnectWarnDelay() {
        return mSharedPreferences.getInt(KEY_DISCONNECT_WARN_DELAY, 0);
    }

    public void setDisconnectWarnDelay(int delay) {
        mSharedPreferences.edit().putInt(KEY_DISCONNECT_WARN_DELAY, delay).apply();
    }

    /**
     * True until the prompt to enter the reference blood pressure has been shown once.
     */
    public boolean getFirstCheckBp() {
        return mSharedPreferences.getBoolean(KEY_FIRST_CHECK_BP, true);
    }

    public void setFirstCheckBp(boolean first) {
        mSharedPreferences.edit().putBoolean(KEY_FIRST_CHECK_BP, first).apply();
    }

    /**
     * Whether an app or firmware update is waiting; it drives the red dot of the settings tab.
     */
    public boolean hasUpdated() {
        return mSharedPreferences.getBoolean(KEY_HAS_UPDATED, false);
    }

    /**
     * Stores the flag and tells the main screen with the local broadcast
     * com.topstep.fitcloud.action.has_updated or no_updated.
     */
    public void setHasUpdated(Context context, boolean updated) {
        mSharedPreferences.edit().putBoolean(KEY_HAS_UPDATED, updated).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(updated
                ? "com.topstep.fitcloud.action.has_updated" : "com.topstep.fitcloud.action.no_updated"));
    }

    /**
     * Whether firmware updates are offered at all.
     */
    public boolean isHardwareContinueUpdated() {
        return mSharedPreferences.getBoolean(KEY_HARDWARE_CONTINUE_UPDATED, true);
    }

    /**
     * Whether the watch with this MAC was once accepted for the WeChat sport ranking.
     */
    public boolean hasBondMac(String mac) {
        return mSharedPreferences.getStringSet(KEY_BOND_MACS, new HashSet<String>()).contains(mac);
    }

    public void addBondMac(String mac) {
        Set<String> macs = new HashSet<>(mSharedPreferences.getStringSet(KEY_BOND_MACS, new HashSet<String>()));
        macs.add(mac);
        mSharedPreferences.edit().putStringSet(KEY_BOND_MACS, macs).apply();
    }

    /**
     * The watch's totals of today (key 0x22). distance is in metres and calory in calories
     * (thousandths of a kcal); deep_sleep and light_sleep are minutes; hr is beats per minute.
     */
    public static class TodayTotalData {
        public int step;
        public int distance;
        public int calory;
        public int deep_sleep;
        public int light_sleep;
        public int hr;
        /**
         * yyyy-MM-dd of the day the totals belong to.
         */
        public String date;

        public TodayTotalData() {
        }
    }
}

package cn.lorrovel.htwatch.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskUploadEcgDetail;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.net.BloodPressureNetData;
import cn.lorrovel.htwatch.data.net.HeartRateNetData;
import cn.lorrovel.htwatch.data.net.OxygenNetData;
import cn.lorrovel.htwatch.db.SQLiteHelper;
import cn.lorrovel.htwatch.utils.BytesUtil;
import cn.lorrovel.htwatch.utils.DataSp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Health data of the logged-in user. The records synced from the watch are kept as they came
 * (persistentOriginalData) together with the watch's day totals (saveTodayTotalData,
 * saveSleepData); the screens get them transformed per type into hours of today, or days of the
 * last week or month (getDatas), and today's totals (getTodayTotalData).
 * <p>
 * Types: 0 steps, 1 UV, 2 sleep, 3 heart rate, 4 oxygen, 5 blood pressure, 6 respiratory rate.
 * Ranges: 0 day, 1 week (7 days), 2 month (30 days); the last entry of a week or month is today.
 * A night's sleep belongs to the day it ends on: from 18:00 of the day before to 12:00.
 */
public class DataManager {
    public static final int TYPE_STEP = 0;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_HR = 3;
    public static final int TYPE_OXYGEN = 4;
    public static final int TYPE_BLOOD_PRESSURE = 5;
    public static final int TYPE_RESPIRATORY_RATE = 6;

    private static final int DAY_SECONDS = 24 * 3600;
    private static final int HOUR_SECONDS = 3600;
    private static final int NIGHT_START_OFFSET = -6 * HOUR_SECONDS;
    private static final int NIGHT_END_OFFSET = 12 * HOUR_SECONDS;
    /**
     * Length of one sleep record when the records do not show it (5 minutes).
     */
    private static final int SLEEP_ITEM_DEFAULT_SECONDS = 300;

    private static volatile DataManager sInstance;

    private final SQLiteHelper mHelper;
    private final List<OnDataChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile TransformData mTodayTotalData;
    private volatile int mTodayUserId;
    private volatile int mTodayTime;

    public static DataManager getInstance() {
        if (sInstance == null) {
            synchronized (DataManager.class) {
                if (sInstance == null) {
                    sInstance = new DataManager();
                }
            }
        }
        return sInstance;
    }

    private DataManager() {
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public void addOnDataChangedListener(OnDataChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnDataChangedListener(OnDataChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Maps a day/week/month tab position to the range of getDatas.
     */
    public static int positionToTime(int position) {
        if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * 0 when nobody is logged in.
     */
    private static int currentUserId() {
        User user = MyApplication.getInstance().getLoginUser();
        return user == null ? 0 : user.getGuestId();
    }

    /**
     * Start of today (local time), in seconds.
     */
    private static int todayStart() {
        return dayStart(System.currentTimeMillis() / 1000);
    }

    private static int dayStart(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Start of the day count days before the day starting at start (DST-safe).
     */
    private static int addDays(int start, int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start * 1000L);
        calendar.add(Calendar.DAY_OF_MONTH, count);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Stores the synced records of the logged-in user; a record of the same type and time
     * replaces the stored one. Nothing is stored when nobody is logged in.
     */
    public void persistentOriginalData(List<OriginalData> datas) {
        int userId = currentUserId();
        if (userId == 0 || datas == null) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (OriginalData data : datas) {
                values.clear();
                values.put("userId", userId);
                values.put("type", data.getType());
                values.put("timeStamp", data.getTimeStamp());
                values.put("value", data.getValue());
                values.put("value2", data.getValue2());
                db.replace(SQLiteHelper.TABLE_ORIGINAL_DATA, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Works out today's totals again from the stored records. notify tells the data-changed
     * listeners afterwards; async does the work on a new thread.
     */
    public void transformData(final boolean notify, boolean async) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                updateTodayTotalData();
                if (notify) {
                    for (OnDataChangedListener listener : mListeners) {
                        listener.onDataChanged();
                    }
                }
            }
        };
        if (async) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }

    private TransformData updateTodayTotalData() {
        int userId = currentUserId();
        int today = todayStart();
        TransformData data = userId == 0 ? null : transformDay(userId, today);
        mTodayUserId = userId;
        mTodayTime = today;
        mTodayTotalData = data;
        return data;
    }

    /**
     * Today's totals of the logged-in user; null when nobody is logged in.
     */
    public TransformData getTodayTotalData() {
        TransformData data = mTodayTotalData;
        if (data == null || mTodayUserId != currentUserId() || mTodayTime != todayStart()) {
            data = updateTodayTotalData();
        }
        return data;
    }

    /**
     * The watch's totals of today, kept as the day's totals: steps, distance and energy count
     * where they are above the sum of the synced records.
     */
    public static void saveTodayTotalData(DataSp.TodayTotalData todayTotalData) {
        int userId = currentUserId();
        if (userId == 0 || todayTotalData == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("step", todayTotalData.step);
        values.put("distance", todayTotalData.distance);
        values.put("calory", todayTotalData.calory);
        values.put("deep_sleep", todayTotalData.deep_sleep);
        values.put("light_sleep", todayTotalData.light_sleep);
        values.put("hr", todayTotalData.hr);
        getInstance().updateDayTotal(userId, todayStart(), values);
    }

    /**
     * The watch's sleep totals of last night (key 0x24): deep minutes then light minutes, each
     * 4 bytes with the high byte first. Returns false when the data is too short or nobody is
     * logged in.
     */
    public static boolean saveSleepData(byte[] data) {
        int userId = currentUserId();
        if (userId == 0 || data == null || data.length < 8) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("deep_sleep", BytesUtil.bytesToInt(data, 0, 4, true));
        values.put("light_sleep", BytesUtil.bytesToInt(data, 4, 4, true));
        getInstance().updateDayTotal(userId, todayStart(), values);
        return true;
    }

    private void updateDayTotal(int userId, int date, ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            String[] args = {String.valueOf(userId), String.valueOf(date)};
            if (db.update(SQLiteHelper.TABLE_DAY_TOTAL, values, "userId = ? AND date = ?", args) == 0) {
                values.put("userId", userId);
                values.put("date", date);
                db.insert(SQLiteHelper.TABLE_DAY_TOTAL, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Records of one type in [start, end), oldest first.
     */
    private List<int[]> queryOriginal(int userId, int type, int start, int end) {
        List<int[]> result = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT timeStamp, value, value2 FROM "
                        + SQLiteHelper.TABLE_ORIGINAL_DATA
                        + " WHERE userId = ? AND type = ? AND timeStamp >= ? AND timeStamp < ? ORDER BY timeStamp",
                new String[]{String.valueOf(userId), String.valueOf(type), String.valueOf(start), String.valueOf(end)});
        try {
            while (cursor.moveToNext()) {
                result.add(new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)});
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The watch's totals of a day: step, distance (m), calory (cal), deep and light sleep
     * (minutes); null when the watch sent none.
     */
    private int[] queryDayTotal(int userId, int date) {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT step, distance, calory, deep_sleep, light_sleep FROM "
                        + SQLiteHelper.TABLE_DAY_TOTAL + " WHERE userId = ? AND date = ?",
                new String[]{String.valueOf(userId), String.valueOf(date)});
        try {
            if (cursor.moveToFirst()) {
                return new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)};
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stride from height (0.415 of it) gives the distance; energy is 1.036 kcal per kg and km.
     */
    private static float stepsToKm(int steps) {
        return steps * DataManagerHelper.getHeight() * 0.415f / 100f / 1000f;
    }

    private static float kmToCalorie(float km) {
        return DataManagerHelper.getWeight() * km * 1.036f;
    }

    private TransformData transformDay(int userId, int dayStart) {
        TransformData data = new TransformData();
        int dayEnd = addDays(dayStart, 1);
        int steps = 0;
        for (int[] item : queryOriginal(userId, TYPE_STEP, dayStart, dayEnd)) {
            steps += item[1];
        }
        data.step = steps;
        data.kmNum = stepsToKm(steps);
        data.calorieNum = kmToCalorie(data.kmNum);

        for (SleepDayData segment : sleepSegments(userId, dayStart)) {
            if (segment.value == 1) {
                data.deepTime += segment.endTime - segment.startTime;
            } else if (segment.value == 2) {
                data.lightTime += segment.endTime - segment.startTime;
            }
        }

        int[] total = queryDayTotal(userId, dayStart);
        if (total != null) {
            if (total[0] > data.step) {
                data.step = total[0];
                data.kmNum = total[1] / 1000f;
                data.calorieNum = total[2] / 1000f;
            }
            if ((total[3] + total[4]) * 60 > data.deepTime + data.lightTime) {
                data.deepTime = total[3] * 60;
                data.lightTime = total[4] * 60;
            }
        }
        return data;
    }

    /**
     * The sleep of the night ending on the day starting at dayStart, as stretches of one state.
     * Each record covers the interval of the records, taken as the smallest gap between them.
     */
    private List<SleepDayData> sleepSegments(int userId, int dayStart) {
        List<int[]> items = queryOriginal(userId, TYPE_SLEEP, dayStart + NIGHT_START_OFFSET, dayStart + NIGHT_END_OFFSET);
        int interval = 0;
        for (int i = 1; i < items.size(); i++) {
            int gap = items.get(i)[0] - items.get(i - 1)[0];
            if (gap > 0 && (interval == 0 || gap < interval)) {
                interval = gap;
            }
        }
        if (interval == 0) {
            interval = SLEEP_ITEM_DEFAULT_SECONDS;
        }
        List<SleepDayData> segments = new ArrayList<>();
        SleepDayData last = null;
        for (int[] item : items) {
            if (item[1] == 0) {
                continue;
            }
            if (last != null && last.value == item[1] && last.endTime == item[0]) {
                last.endTime = item[0] + interval;
            } else {
                last = new SleepDayData();
                last.startTime = item[0];
                last.endTime = item[0] + interval;
                last.value = item[1];
                segments.add(last);
            }
        }
        return segments;
    }

    /**
     * Whether any sleep record of the night ending today has been synced.
     */
    boolean hasSleepDataOfLastNight() {
        int userId = currentUserId();
        if (userId == 0) {
            return false;
        }
        int today = todayStart();
        return queryOriginal(userId, TYPE_SLEEP, today + NIGHT_START_OFFSET, today + NIGHT_END_OFFSET).size() > 0;
    }

    /**
     * The figures of one type over a range (0 today by the hour, 1 the last 7 days, 2 the last
     * 30 days, oldest first): StepData for steps, SleepDayData for last night's sleep and
     * SleepWeekMonthData for sleep per night, BloodPressureData for blood pressure, NormalData for
     * the other types. Null when nobody is logged in.
     */
    public DisplayData[] getDatas(int type, int range) {
        int userId = currentUserId();
        if (userId == 0) {
            return null;
        }
        int today = todayStart();
        if (type == TYPE_SLEEP) {
            if (range == 0) {
                List<SleepDayData> segments = sleepSegments(userId, today);
                return segments.toArray(new SleepDayData[segments.size()]);
            }
            int days = range == 1 ? 7 : 30;
            SleepWeekMonthData[] result = new SleepWeekMonthData[days];
            for (int i = 0; i < days; i++) {
                int day = addDays(today, i - days + 1);
                TransformData transformData = transformDay(userId, day);
                SleepWeekMonthData data = new SleepWeekMonthData();
                data.time = day;
                data.deepValue = transformData.getDeepTime();
                data.lightValue = transformData.getLightTime();
                data.value = transformData.getSleepTime();
                result[i] = data;
            }
            return result;
        }

        // slot starts: the 24 hours of today, or the days of the range
        int count = range == 0 ? 24 : (range == 1 ? 7 : 30);
        int[] starts = new int[count + 1];
        for (int i = 0; i <= count; i++) {
            starts[i] = range == 0 ? today + i * HOUR_SECONDS : addDays(today, i - count + 1);
        }

        if (type == TYPE_STEP) {
            StepData[] result = new StepData[count];
            if (range == 0) {
                List<int[]> items = queryOriginal(userId, TYPE_STEP, starts[0], starts[count]);
                for (int i = 0; i < count; i++) {
                    StepData data = new StepData();
                    data.time = starts[i];
                    for (int[] item : items) {
                        if (item[0] >= starts[i] && item[0] < starts[i + 1]) {
                            data.step += item[1];
                        }
                    }
                    data.km = stepsToKm(data.step);
                    data.calorie = kmToCalorie(data.km);
                    result[i] = data;
                }
            } else {
                for (int i = 0; i < count; i++) {
                    TransformData transformData = transformDay(userId, starts[i]);
                    StepData data = new StepData();
                    data.time = starts[i];
                    data.step = transformData.getStep();
                    data.km = transformData.getKmNum();
                    data.calorie = transformData.getCalorieNum();
                    result[i] = data;
                }
            }
            return result;
        }

        List<int[]> items = queryOriginal(userId, type, starts[0], starts[count]);
        if (type == TYPE_BLOOD_PRESSURE) {
            BloodPressureData[] result = new BloodPressureData[count];
            for (int i = 0; i < count; i++) {
                BloodPressureData data = new BloodPressureData();
                data.time = starts[i];
                int high = 0, low = 0, n = 0;
                for (int[] item : items) {
                    if (item[0] >= starts[i] && item[0] < starts[i + 1]) {
                        high += item[1];
                        low += item[2];
                        n++;
                    }
                }
                if (n > 0) {
                    data.high = high / n;
                    data.low = low / n;
                }
                result[i] = data;
            }
            return result;
        }

        NormalData[] result = new NormalData[count];
        for (int i = 0; i < count; i++) {
            NormalData data = new NormalData();
            data.time = starts[i];
            int sum = 0, n = 0;
            for (int[] item : items) {
                if (item[0] >= starts[i] && item[0] < starts[i + 1]) {
                    sum += item[1];
                    n++;
                }
            }
            if (n > 0) {
                data.value = sum / n;
            }
            result[i] = data;
        }
        return result;
    }

    /**
     * Records of one type on the day that contains time (seconds), oldest first.
     */
    private List<int[]> loadLocalDayData(int type, int time) {
        int userId = currentUserId();
        if (userId == 0) {
            return new ArrayList<>();
        }
        int start = dayStart(time);
        return queryOriginal(userId, type, start, addDays(start, 1));
    }

    public List<HeartRateNetData> loadLocalHRMinuteData(int time) {
        List<HeartRateNetData> result = new ArrayList<>();
        for (int[] item : loadLocalDayData(TYPE_HR, time)) {
            HeartRateNetData data = new HeartRateNetData();
            data.setTime(item[0]);
            data.setHeartRate(item[1]);
            result.add(data);
        }
        return result;
    }

    public List<OxygenNetData> loadLocalOxygenMinuteData(int time) {
        return loadLocalSingleValueData(TYPE_OXYGEN, time);
    }

    /**
     * Breath rates in the single-value form the record screen charts.
     */
    public List<OxygenNetData> loadLocalRespiratoryRateMinuteData(int time) {
        return loadLocalSingleValueData(TYPE_RESPIRATORY_RATE, time);
    }

    private List<OxygenNetData> loadLocalSingleValueData(int type, int time) {
        List<OxygenNetData> result = new ArrayList<>();
        for (int[] item : loadLocalDayData(type, time)) {
            OxygenNetData data = new OxygenNetData();
            data.setTime(item[0]);
            data.setValue(item[1]);
            result.add(data);
        }
        return result;
    }

    public List<BloodPressureNetData> loadLocalBloodPressureData(int time) {
        List<BloodPressureNetData> result = new ArrayList<>();
        for (int[] item : loadLocalDayData(TYPE_BLOOD_PRESSURE, time)) {
            BloodPressureNetData data = new BloodPressureNetData();
            data.setTime(item[0]);
            data.setSystolic(item[1]);
            data.setDiastolic(item[2]);
            result.add(data);
        }
        return result;
    }

    /**
     * Uploads the ECG records of the logged-in user that the server does not have yet.
     */
    public void uploadLocalEcgDatas() {
        User user = MyApplication.getInstance().getLoginUser();
        UserComponent userComponent = MyApplication.getInstance().getUserComponent();
        if (userComponent != null && user != null) {
            TaskUploadEcgDetail task = userComponent.provideTaskUploadEcgDetail();
            TaskUploadEcgDetail.Params params = new TaskUploadEcgDetail.Params();
            params.userId = user.getGuestId();
            task.execute(new DefaultObserver<Boolean>(), params);
        }
    }
}

/*
 * Formats sport figures for display: step counts, durations, distances, pace and speed, in
 * kilometres or miles. init must run before any decimal formatting, because the decimal formats
 * stay null until then. Integer output uses the app's system locale instead. Pace is in minutes
 * per kilometre and is converted to minutes per mile when not metric.
 */
package com.garmetor.wristband.app.utils;

import cn.lorrovel.htwatch.MyApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberDisplayUtil {

    private static DecimalFormat DECIMAL_1_FORMAT;
    private static DecimalFormat DECIMAL_2_FORMAT;

    public static void init(Locale locale) {
        DECIMAL_1_FORMAT = (DecimalFormat) NumberFormat.getInstance(locale);
        DECIMAL_1_FORMAT.applyPattern("0.0");
        // DOWN truncates instead of rounding, so 1.29 shows as 1.2; the locale passed to init sets
        // the decimal separator.
        DECIMAL_1_FORMAT.setRoundingMode(RoundingMode.DOWN);

        DECIMAL_2_FORMAT = (DecimalFormat) NumberFormat.getInstance(locale);
        DECIMAL_2_FORMAT.applyPattern("0.00");
        DECIMAL_2_FORMAT.setRoundingMode(RoundingMode.DOWN);
    }

    /**
     * 显示运动中的步数
     *
     * @param steps 步数
     * @return 显示步数
     */
    public static String stepSportStr(int steps) {
        return String.format(MyApplication.getSystemLocal(), "%02d", steps);
    }

    public static String second2SportDuration(int second) {
        // For example, 3725 seconds gives 3725/3600 = 1, then 125/60 = 2 and 125%60 = 5, so
        // "01:02:05". Hours above 99 just make the first field wider.
        return String.format(MyApplication.getSystemLocal(),
                "%02d:%02d:%02d", second / 3600, (second % 3600) / 60, (second % 3600) % 60);
    }

    public static String distanceStr(float distance, boolean isMetric) {
        if (!isMetric) {
            distance = km2mi(distance);
        }
        return decimal1Str(distance);
    }

    public static String decimal1Str(float decimal) {
        // Going through Float.toString keeps the short decimal form. For example, 2.3f widened
        // straight to double is 2.2999999523..., which truncation would show as 2.2, while the
        // string route gives 2.3.
        return DECIMAL_1_FORMAT.format(Double.parseDouble(Float.toString(decimal)));
    }

    public static String paceStr(float paceKm, boolean isMetric) {
        if (!isMetric) {
            paceKm = paceKm2Mi(paceKm);
        }
        // Fractional minutes become whole seconds, truncated; 5.5 min/km gives 330 seconds, shown
        // as 05' 30".
        int seconds = (int) (60 * paceKm);
        return paceStr(seconds);
    }

    public static String paceStr(float distance, int durationSeconds, boolean isMetric) {
        float pace = calculatePace(distance, durationSeconds);
        return paceStr(pace, isMetric);
    }

    public static String pace2SpeedStr(float distance, int durationSeconds, boolean isMetric) {
        float pace = calculatePace(distance, durationSeconds);
        return pace2SpeedStr(pace, isMetric);
    }

    public static String stepStr(int step) {
        return intStr(step);
    }

    public static String pace2SpeedStr(float paceKm, boolean isMetric) {
        if (!isMetric) {
            paceKm = paceKm2Mi(paceKm);
        }
        // Speed is 60 / pace, in units per hour: 5 min/km gives 12.0. When not metric, 5 becomes
        // 8.0467 min/mi, which shows as 7.4 after truncation. A zero pace yields 0 rather than
        // infinity.
        float speed = paceKm != 0 ? (60f / paceKm) : 0f;
        return decimal1Str(speed);
    }

    public static String paceStr(int paceKmSeconds) {
        return String.format(MyApplication.getSystemLocal(), "%02d' %02d\"", paceKmSeconds / 60, paceKmSeconds % 60);
    }

    public static String calorieStr(float kcal) {
        return intStr((int) kcal);
    }

    public static String intStr(int key) {
        return String.format(MyApplication.getSystemLocal(), "%d", key);
    }

    public static float km2mi(float distanceKm) {
        return distanceKm * 0.6213712f;
    }

    public static float paceKm2Mi(float paceKm) {
        return paceKm / 0.6213712f;
    }

    public static float calculatePace(float distance, int durationSeconds) {
        if (distance == 0) {
            return 0;
        }
        // Minutes per distance unit: 2 km in 600 s gives (1/2) * 10 = 5.0. A zero distance returns
        // 0 instead of dividing by zero.
        return (1.0f / distance) * (durationSeconds / 60.0f);
    }

}

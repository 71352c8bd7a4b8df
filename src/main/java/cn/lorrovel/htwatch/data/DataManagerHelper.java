package cn.lorrovel.htwatch.data;

import android.content.Context;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import java.math.BigDecimal;

/**
 * Rounding, the user's body figures and the plain-language grading of health readings.
 */
public class DataManagerHelper {

    /**
     * Used when the user has not given a height or weight.
     */
    static final float DEFAULT_HEIGHT_CM = 170f;
    static final float DEFAULT_WEIGHT_KG = 60f;

    /**
     * Rounds value to scale decimals with a BigDecimal rounding mode, e.g. ROUND_HALF_UP.
     */
    public static double round(double value, int scale, int roundingMode) {
        return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).doubleValue();
    }

    /**
     * The user's weight in kg, or the default when it is unknown.
     */
    public static float getWeight() {
        User user = MyApplication.getInstance().getLoginUser();
        return user != null && user.getWeight() > 0 ? user.getWeight() : DEFAULT_WEIGHT_KG;
    }

    static float getHeight() {
        User user = MyApplication.getInstance().getLoginUser();
        return user != null && user.getHeight() > 0 ? user.getHeight() : DEFAULT_HEIGHT_CM;
    }

    /**
     * Resting heart rate: below 60 slow, above 100 fast.
     */
    public static String getHRDes(Context context, int hr) {
        if (hr < 60) {
            return context.getString(R.string.hr_des_slow);
        } else if (hr <= 100) {
            return context.getString(R.string.hr_des_normal);
        } else {
            return context.getString(R.string.hr_des_fast);
        }
    }

    /**
     * Oxygen saturation: 95 % and above normal, 90-94 % a little low, below 90 % low.
     */
    public static String getOxygenDes(Context context, int oxygen) {
        if (oxygen >= 95) {
            return context.getString(R.string.oxygen_des_normal);
        } else if (oxygen >= 90) {
            return context.getString(R.string.oxygen_des_little_low);
        } else {
            return context.getString(R.string.oxygen_des_low);
        }
    }

    /**
     * Blood pressure in mmHg: low below 90/60, normal below 120/80, high-normal below 140/90,
     * high from 140/90 on. The higher class of the two values counts.
     */
    public static String getBloodPressureDes(Context context, int sbp, int dbp) {
        if (sbp >= 140 || dbp >= 90) {
            return context.getString(R.string.bp_des_high);
        } else if (sbp >= 120 || dbp >= 80) {
            return context.getString(R.string.bp_des_high_normal);
        } else if (sbp < 90 || dbp < 60) {
            return context.getString(R.string.bp_des_low);
        } else {
            return context.getString(R.string.bp_des_normal);
        }
    }

    /**
     * Breaths per minute at rest: 12-20 normal. The heart rate measured with it is shown beside
     * it on the record screen and does not change the grade.
     */
    public static String getRespiratoryRateDes(Context context, int rate, int hr) {
        if (rate < 12) {
            return context.getString(R.string.rr_des_slow);
        } else if (rate <= 20) {
            return context.getString(R.string.rr_des_normal);
        } else {
            return context.getString(R.string.rr_des_fast);
        }
    }
}

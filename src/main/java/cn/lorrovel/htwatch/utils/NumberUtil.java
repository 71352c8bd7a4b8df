package cn.lorrovel.htwatch.utils;

import java.math.BigDecimal;

/**
 * Decimal rounding for displayed figures.
 */
public class NumberUtil {

    /**
     * Rounds half up to scale decimals, e.g. 3.145 to 2 gives 3.15.
     */
    public static double round_half_up(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Cuts to one decimal, e.g. 6.29 gives 6.2.
     */
    public static float round_down_scale1(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
    }
}

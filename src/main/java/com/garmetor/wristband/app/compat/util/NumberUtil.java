package com.garmetor.wristband.app.compat.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal rounding for displayed and stored figures. Values go through their decimal string, so
 * 6.3f rounds as 6.3 and not as its binary neighbour.
 */
public class NumberUtil {

    /**
     * Cuts to scale decimals, e.g. 6.29 to 1 gives 6.2.
     */
    public static float roundDownFloat(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.DOWN).floatValue();
    }

    /**
     * Rounds half up to scale decimals, e.g. 3.145 to 2 gives 3.15.
     */
    public static double roundHalfUp(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static float roundHalfUpFloat(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}

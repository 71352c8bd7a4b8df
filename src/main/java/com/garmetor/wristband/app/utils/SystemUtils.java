package com.garmetor.wristband.app.utils;

import android.content.Context;

/**
 * Older entry point of the run screens for the location (GPS) switch; same behaviour as
 * compat.util.SystemUtils.
 */
public class SystemUtils {

    public static boolean isGpsEnabled(Context context) {
        return com.garmetor.wristband.app.compat.util.SystemUtils.isGpsEnabled(context);
    }

    public static void openLocationSetting(Context context) {
        com.garmetor.wristband.app.compat.util.SystemUtils.openLocationSetting(context);
    }
}

package com.garmetor.wristband.app.compat.util;

import android.content.Context;

/**
 * Checks of the system language.
 */
public class LocalUtils {

    public static boolean is_ru(Context context) {
        return "ru".equals(SystemUtils.getSystemLocal(context).getLanguage());
    }
}

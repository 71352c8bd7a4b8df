package com.garmetor.wristband.app.compat.ui.activity;

import android.app.Activity;

/**
 * Older entry point kept for the run screens; same behaviour as FullScreenHelper.setFullScreen.
 */
public class FullScreenActivityUtil {

    public static void setFullScreen(Activity activity, boolean status, boolean navigation) {
        FullScreenHelper.setFullScreen(activity, status, navigation);
    }
}

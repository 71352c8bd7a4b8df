// Stand-in for MobSDK's MobSDK (not served by any registry): keeps the application context the
// app initialises it with and hands it back.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}

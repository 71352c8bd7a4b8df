// Stand-in for Realsil's GlobalGatt (not served by any registry): the app only initialises it at
// start-up, so it just keeps the application context it is given.
package com.realsil.android.blehub.dfu;

import android.content.Context;

public class GlobalGatt {
    private static Context sContext;

    public static void initial(Context context) {
        sContext = context.getApplicationContext();
    }
}

package cn.lorrovel.basic.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast for the whole app: a new message replaces the one on screen instead of queuing
 * behind it. Call on the main thread.
 */
public class ToastSingle {

    private static Toast sToast;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}

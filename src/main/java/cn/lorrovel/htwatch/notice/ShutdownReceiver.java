package cn.lorrovel.htwatch.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes that the phone is shutting down, so the loss of the watch that follows raises no
 * disconnect warning.
 */
public class ShutdownReceiver extends BroadcastReceiver {

    public static boolean SHUTDOWN = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            SHUTDOWN = true;
        }
    }
}

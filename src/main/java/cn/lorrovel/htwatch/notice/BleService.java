package cn.lorrovel.htwatch.notice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process, and with it the watch connection, alive while a user is logged in. It does
 * no work of its own; the system restarts it after killing the process.
 */
public class BleService extends Service {

    /**
     * Starts the service when enable is true, stops it otherwise.
     */
    public static void toggle(Context context, boolean enable) {
        Intent intent = new Intent(context, BleService.class);
        if (enable) {
            try {
                context.startService(intent);
            } catch (IllegalStateException e) {
                // the app is in the background, where a plain service may not start
                e.printStackTrace();
            }
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

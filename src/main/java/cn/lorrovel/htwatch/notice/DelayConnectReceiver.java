/*
 * Schedules, cancels and handles one delayed reconnect to the watch. startDelayConnect arms a
 * wake-up alarm three minutes ahead, and cancelDelayConnect withdraws it. Both build an equal
 * PendingIntent, so the cancel matches the alarm that was set. When the alarm fires, onReceive
 * calls connect only if a valid user has a bound device and nothing is connected yet.
 */
package cn.lorrovel.htwatch.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;

/**
 * Reconnects the watch some time after the app let go of it (so that another app, such as
 * WeChat, could talk to the watch). Coming back to the foreground cancels the pending reconnect,
 * since the app then reconnects by itself.
 */
public class DelayConnectReceiver extends BroadcastReceiver {
    private static final String ACTION_DELAY_CONNECT = "cn.lorrovel.htwatch.action.DELAY_CONNECT";
    /**
     * 3 minutes.
     */
    private static final long DELAY_CONNECT = 3 * 60 * 1000;

    public static void startDelayConnect(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Elapsed realtime keeps counting through sleep and ignores wall-clock changes, and
            // the wakeup type wakes the phone to deliver the alarm. Setting again with an equal
            // PendingIntent replaces the earlier alarm, so repeated calls still give one
            // reconnect.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + DELAY_CONNECT, getPendingIntent(context));
        }
    }

    public static void cancelDelayConnect(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getPendingIntent(context));
        }
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, DelayConnectReceiver.class);
        intent.setAction(ACTION_DELAY_CONNECT);
        // The fixed request code 0 and the fixed action make every call return an equal
        // PendingIntent, which is what lets cancel find the alarm set earlier.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_DELAY_CONNECT.equals(intent.getAction())) {
            return;
        }
        User user = MyApplication.getInstance().getLoginUser();
        SuperDeviceManager deviceManager = MyApplication.getDeviceManager();
        // Skips the connect when the app already reconnected before the alarm fired, or when no
        // logged-in user with a bound device exists.
        if (user != null && user.isValid() && user.hasDevice()
                && deviceManager != null && !deviceManager.isConnect()) {
            deviceManager.connect(user.getDeviceAddress());
        }
    }
}

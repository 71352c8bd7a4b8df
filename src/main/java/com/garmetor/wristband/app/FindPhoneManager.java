/*
 * Runs a five-second find-phone alert. execute() starts a timer, and subscribing to it calls
 * start(). start() raises the music stream to half its maximum if it is lower, plays a sound
 * through SoundPoolManager, loops a vibration and posts a high-priority notification. When the
 * timer completes or the run is disposed, stop() undoes each of these. A receiver registered in
 * the constructor disposes the run early on screen, dialog and volume events, or on the
 * notification's own broadcast. mRestoreVolume and mSelfVolume carry what start() changed over to
 * stop() and to the receiver, and mDisposable holds the single current run.
 */
package com.garmetor.wristband.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import cn.lorrovel.htwatch.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FindPhoneManager {

    /**
     * start() and stop() use the same id, so a new run replaces the notification and stop()
     * removes it.
     */
    private static final int NOTIFICATION_ID = 2001;

    private Context mContext;
    private NotificationManager mNotificationManager;
    private AudioManager mAudioManager;
    private Vibrator mVibrator;
    @Inject
    SoundPoolManager mSoundPoolManager;
    /**
     * Action of the broadcast sent by the notification's tap and delete intents; the receiver also
     * listens for it.
     */
    private static final String ACTION = "com.topstep.fitcloud.action.FindPhone";
    /**
     * Screen on/off, a volume change other than the one start() makes, closing system dialogs,
     * or tapping or dismissing the notification ends the current run early. Disposing fires
     * doOnDispose, which calls stop().
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Volume changes are filtered only while start() has raised the volume; when no raise
            // happened mSelfVolume is MIN_VALUE, and any volume change ends the run.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                    && mSelfVolume != Integer.MIN_VALUE) {
                int type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                // When the alias extra is absent, the alias falls back to the stream type.
                int alias = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE_ALIAS", type);
                // start()'s own raise is reported for STREAM_MUSIC and again for each stream
                // aliased to it.
                if (type == AudioManager.STREAM_MUSIC
                        ? intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1) == mSelfVolume
                        : alias == AudioManager.STREAM_MUSIC) {
                    return;
                }
            }
            // Disposing reaches stop() through doOnDispose; with no active run this does nothing.
            if (null != mDisposable && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    };

    /**
     * The current run; it is non-null and not disposed while an alert is sounding.
     */
    private Disposable mDisposable;
    /**
     * Volume that stop() puts back; MIN_VALUE means start() left the volume alone.
     */
    private int mRestoreVolume = Integer.MIN_VALUE;
    /**
     * Volume that start() set itself; its change broadcast does not end the run.
     */
    private volatile int mSelfVolume = Integer.MIN_VALUE;

    @Inject
    public FindPhoneManager(Application context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //注册广播
        IntentFilter filter = new IntentFilter();
        // The receiver is registered once, for the manager's whole lifetime, so it also hears
        // events between runs; then it only finds no active run.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(ACTION);
        // From API 33 a receiver for app broadcasts must say whether other apps may send to it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, filter);
        }
    }

    public void execute() {
        // A new run first disposes the old one, so the old stop() restores the volume and clears
        // sound, vibration and notification before start() runs again.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        //设置寻找手机默认5秒
        long seconds = 5;
        // timer emits once after 5 seconds and completes; doOnSubscribe runs start() on the
        // calling thread inside subscribe(), before the delay begins.
        mDisposable = Observable.timer(seconds, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        start();
                    }
                })
                .doOnTerminate(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Reached when the timer completes after 5 seconds.
                        stop();
                    }
                })
                .doOnDispose(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Reached when the run is disposed early, by the receiver or by a new
                        // execute().
                        stop();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed.
                        throwable.printStackTrace();
                    }
                });
    }

    private void start() {
        // Clears values left by an earlier run, so stop() cannot restore a stale volume.
        mRestoreVolume = Integer.MIN_VALUE;
        mSelfVolume = Integer.MIN_VALUE;
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: max 15 gives half 7; a current volume of 3 is raised to 7 and 3 is stored for
        // restoring, while a current volume of 9 is left as is.
        int half = max / 2;
        if (current < half) {
            mRestoreVolume = current;
            mSelfVolume = half;
            // Flags 0 shows no volume panel; the change broadcast that follows matches mSelfVolume
            // and is ignored.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, half,
                    0);
        }
        mSoundPoolManager.playFindPhone();
        // Timings alternate off and on: wait 0, vibrate 300 ms, pause 500 ms, vibrate 300 ms;
        // repeat index 2 loops the last pause and buzz until cancel() in stop().
        long[] pattern = {0, 300, 500, 300};
        AudioAttributes audioAttributes = null;
        // AudioAttributes exist from API 21; USAGE_ALARM marks the vibration as an alarm.
        if (Build.VERSION.SDK_INT >= 21) {
            audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
        }
        if (Build.VERSION.SDK_INT >= 26) {
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, 2);
            mVibrator.vibrate(vibrationEffect, audioAttributes);
        } else if (Build.VERSION.SDK_INT >= 21) {
            mVibrator.vibrate(pattern, 2, audioAttributes);
        } else {
            mVibrator.vibrate(pattern, 2);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist from API 26; IMPORTANCE_HIGH lets the alert show as a
            // heads-up notification.
            NotificationChannel notificationChannel = new NotificationChannel("FindPhone", mContext.getString(R.string.find_phone), NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "FindPhone");
        builder.setContentTitle(mContext.getString(R.string.app_name));
        builder.setContentText(mContext.getString(R.string.find_phone));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.ic_launcher));
        Intent intent = new Intent(ACTION);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs;
        // FLAG_IMMUTABLE states the mutability that Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        // Tapping and swiping away both send ACTION, which the receiver turns into an early stop.
        builder.setDeleteIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        Notification notification = builder.build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void stop() {
        mSoundPoolManager.stopFindPhone();
        // Restores only when start() raised the volume.
        if (mRestoreVolume != Integer.MIN_VALUE) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mRestoreVolume, 0);
        }
        mVibrator.cancel();
        // Also removes the notification when the run ended by timeout rather than by a tap.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}

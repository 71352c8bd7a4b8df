/*
 * Runs a workout as a bound, started foreground service. It holds a partial wake lock, ticks a
 * one-second timer on the main looper, and feeds step and location readings from its two
 * components into a shared RunBeanHolder. Clients use the IRunService stub to pause, resume or
 * stop the run, read the current figures, and register IRunServiceCallback objects that receive
 * time, track-point and coordinate-type updates. The mRunPaused flag is shared by the stub and the
 * timer handler. Pausing also pauses both components and saves the data when the holder reports a
 * success save status.
 */
package cn.lorrovel.htwatch.run;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.RunDetail;
import cn.lorrovel.htwatch.ui.run.KeyguardActivity;
import cn.lorrovel.htwatch.ui.run.RunningActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 跑步服务，负责计时、计步和定位，并保存跑步数据。
 */
public class RunService extends Service {
    /**
     * Intent extras read in onStartCommand; a missing extra or a value of 0 leaves the holder's
     * current value unchanged.
     */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_WEIGHT = "user_weight";

    //保存运行数据时的结果状态码
    public static final int SAVE_STATUS_SUCCESS = 0;
    /**
     * Non-success codes come from RunBeanHolder.getSaveStatus(); while one is reported, neither
     * pauses nor the two-minute timer save write data.
     */
    public static final int SAVE_STATUS_DISTANCE_ERROR = 1;
    public static final int SAVE_STATUS_TIME_ERROR = 2;

    private static final String TAG = RunService.class.getSimpleName();

    /**
     * Partial wake lock taken in onCreate, so the CPU keeps running the timer and sensors while
     * the screen is off; released in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * RemoteCallbackList drops callbacks whose client process has died, so dead clients are not
     * called in the broadcasts below.
     */
    private RemoteCallbackList<IRunServiceCallback> mCallbacks = new RemoteCallbackList<>();
    private IRunService.Stub mIRunServiceBinder = new IRunService.Stub() {
        @Override
        public int pauseRun() throws RemoteException {
            // The status is read before pausing, and the same value is returned whether or not
            // this call changed anything, so the caller can tell why the data was not saved.
            int status = mRunBeanHolder.getSaveStatus();
            if (!mRunPaused) {
                mRunPaused = true;
                mTimerHandler.removeMessages(TimeHandler.MSG_TIME_UPDATED);
                mStepCounter.pause();
                mLocation.pause();
                // Data is written only on the first pause of a paused stretch; a repeated pauseRun
                // while already paused saves nothing.
                if (status == SAVE_STATUS_SUCCESS) {
                    mRunBeanHolder.saveData();
                }
            }
            return status;
        }

        @Override
        public void resumeRun() throws RemoteException {
            if (mRunPaused) {
                mRunPaused = false;
                // The next tick is delayed one full second, so the resumed second is counted only
                // after a second has passed.
                mTimerHandler.sendEmptyMessageDelayed(TimeHandler.MSG_TIME_UPDATED, 1000);
                mStepCounter.resume();
                mLocation.resume();
            }
        }

        @Override
        public RunBean stopRun() throws RemoteException {
            // Stopping reuses pauseRun so the timer and components halt and the run is saved
            // before the service is torn down.
            pauseRun();
            stopForeground(true);
            stopSelf();

            RunBean runBean = mRunBeanHolder.getRunBean();
            // A RunBean whose id is not positive is returned as null, so callers get null when the
            // holder holds no run with a positive id.
            if (runBean.getId() <= 0) {
                runBean = null;
            }
            return runBean;
        }

        @Override
        public boolean isCoordinateTypeAvailable() throws RemoteException {
            return mRunBeanHolder.isCoordinateTypeAvailable();
        }

        @Override
        public int getCoordinateType() throws RemoteException {
            return mRunBeanHolder.getCoordinateType();
        }

        @Override
        public List<RunDetail> getRunDetails() throws RemoteException {
            return mRunBeanHolder.getRunDetails();
        }

        @Override
        public double getRunDistance() throws RemoteException {
            return mRunBeanHolder.getRunDistance();
        }

        @Override
        public int getRunTime() throws RemoteException {
            return mRunBeanHolder.getRunTime();
        }

        @Override
        public double getRunCalorie() throws RemoteException {
            return mRunBeanHolder.getRunCalorie();
        }

        @Override
        public double getRunSpeed() throws RemoteException {
            return mRunBeanHolder.getRunSpeed();
        }

        @Override
        public double getRunPace() throws RemoteException {
            return mRunBeanHolder.getRunPace();
        }

        @Override
        public void registerCallback(IRunServiceCallback cb) throws RemoteException {
            if (cb != null) {
                mCallbacks.register(cb);
            }
        }

        @Override
        public void unregisterCallback(IRunServiceCallback cb) throws RemoteException {
            if (cb != null) {
                mCallbacks.unregister(cb);
            }
        }
    };

    /**
     * Written by the binder stub and read by TimeHandler on each tick; true halts the timer loop.
     */
    private boolean mRunPaused = false;
    private StepCounterComponent mStepCounter;
    private LocationComponent mLocation;

    private TimeHandler mTimerHandler = null;

    /**
     * Single store for time, steps, track points and save state; every binder getter and every
     * listener writes or reads it.
     */
    private final RunBeanHolder mRunBeanHolder = new RunBeanHolder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mIRunServiceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.running));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Bitmap res = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        builder.setLargeIcon(res);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, RunningActivity.class), 0);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setPriority(1);
        builder.setOnlyAlertOnce(false);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        // startForeground keeps the service running as a foreground service with this ongoing
        // notification, which opens RunningActivity when tapped.
        startForeground(1001, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                RunService.class.getSimpleName());
        mWakeLock.acquire();

        // The handler runs on the main looper and holds the service only weakly. The first tick is
        // sent with no delay; each tick then schedules the next one a second later.
        mTimerHandler = new TimeHandler(Looper.getMainLooper(), this);
        mTimerHandler.sendEmptyMessage(TimeHandler.MSG_TIME_UPDATED);

        // Registered here and unregistered in onDestroy; the two calls must stay paired or
        // unregisterReceiver throws.
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        mStepCounter = new StepCounterComponent(this);
        mStepCounter.setListener(mStepCounterListener);
        mStepCounter.onCreate();

        mLocation = new LocationComponent(this);
        mLocation.setListener(mLocationListener);
        mLocation.onCreate();

        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Both extras default to 0, and 0 is treated as "not supplied". For example, a start
            // intent with only a weight keeps any user id set earlier.
            int userId = intent.getIntExtra(EXTRA_USER_ID, 0);
            float weight = intent.getFloatExtra(EXTRA_USER_WEIGHT, 0);
            if (userId != 0) {
                mRunBeanHolder.setUserId(userId);
            }
            if (weight != 0) {
                mRunBeanHolder.setWeight(weight);
            }

            Log.e(TAG, "userId:" + userId);
            Log.e(TAG, "weight:" + weight);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are cleared first so no tick touches the components after they are
        // destroyed below.
        mTimerHandler.removeCallbacksAndMessages(null);

        unregisterReceiver(mScreenOffReceiver);
        mStepCounter.onDestroy();
        mLocation.onDestroy();

        // Checking isHeld avoids releasing a lock that is not held, which would throw.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The receiver runs on the main thread, so this Handler posts there. After a
            // one-second delay KeyguardActivity is started; NEW_TASK is needed because the context
            // is a service.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(RunService.this, KeyguardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, 1000);
        }
    };

    private StepCounterComponent.Listener mStepCounterListener = new StepCounterComponent.Listener() {
        @Override
        public void onStepUpdated(int totalStep) {
            mRunBeanHolder.setStep(totalStep);
        }
    };

    private LocationComponent.Listener mLocationListener = new LocationComponent.Listener() {
        @Override
        public void onLatLngUpdated(int coordinateType, double latitude, double longitude, double altitude) {
            // The holder returns null when it does not record the point, and then no callback is
            // sent.
            RunDetail runDetail = mRunBeanHolder.addRunDetail(coordinateType, latitude, longitude, altitude);
            if (runDetail != null) {
                notifyOnAddDetail(runDetail);
            }
        }

        @Override
        public void onCoordinateTypeUpdated(int coordinateType) {
            // The holder is updated before clients are told, so a client calling getCoordinateType
            // in its callback sees the new value.
            mRunBeanHolder.setCoordinateType(coordinateType);
            notifyOnCoordinateTypeUpdated(coordinateType);
        }
    };

    private void notifyOnAddDetail(@NonNull RunDetail runDetail) {
        // Each begin/finish pair must stay balanced. A RemoteException breaks the loop, so
        // callbacks after the failing one miss this update.
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                IRunServiceCallback callback = mCallbacks.getBroadcastItem(i);
                callback.onAddRunDetail(runDetail);
            } catch (RemoteException e) {
                e.printStackTrace();
                break;
            }
        }
        mCallbacks.finishBroadcast();
    }

    private void notifyOnTimeUpdated(int runTime) {
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                IRunServiceCallback callback = mCallbacks.getBroadcastItem(i);
                callback.onTimeUpdated(runTime);
            } catch (RemoteException e) {
                e.printStackTrace();
                break;
            }
        }
        mCallbacks.finishBroadcast();
    }

    private void notifyOnCoordinateTypeUpdated(int coordinateType) {
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                IRunServiceCallback callback = mCallbacks.getBroadcastItem(i);
                callback.onCoordinateTypeUpdated(coordinateType);
            } catch (RemoteException e) {
                e.printStackTrace();
                break;
            }
        }
        mCallbacks.finishBroadcast();
    }

    /**
     * Drives the run clock by re-posting MSG_TIME_UPDATED every 1000 ms while the run is not
     * paused. A paused tick does not re-post, and the loop restarts only from resumeRun.
     */
    private static class TimeHandler extends Handler {
        private static final int MSG_TIME_UPDATED = 1;
        /**
         * A weak reference, so pending messages do not keep a destroyed service alive; a collected
         * service makes ticks return at once.
         */
        private WeakReference<RunService> reference;

        public TimeHandler(Looper looper, RunService runService) {
            super(looper);
            reference = new WeakReference<>(runService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RunService runService = reference.get();
            if (runService == null || msg.what != MSG_TIME_UPDATED) {
                return;
            }
            if (!runService.mRunPaused) {
                // The next tick is queued before the work below, so the one-second rhythm is kept
                // even if saving takes time.
                sendEmptyMessageDelayed(MSG_TIME_UPDATED, 1000);
                // addTime returns the run time after this tick. With 120 s steps, a save happens
                // at 120, 240, 360 and so on, but only while the save status is success.
                int runTime = runService.mRunBeanHolder.addTime();

                //每隔两分钟自动保存运动数据
                if (runTime % 120 == 0
                        && runService.mRunBeanHolder.getSaveStatus() == RunService.SAVE_STATUS_SUCCESS) {
                    runService.mRunBeanHolder.saveData();
                }

                // Clients get every counted second, including those that triggered a save.
                runService.notifyOnTimeUpdated(runTime);
            }
        }
    }
}

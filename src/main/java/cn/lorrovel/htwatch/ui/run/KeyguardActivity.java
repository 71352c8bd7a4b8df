/*
 * Shows a full-screen panel over the lock screen with the clock, date, weekday and the live
 * figures of a run. onCreate sets the window flags and swipe-back look, finds the views, builds
 * the formatters, registers for the screen-on broadcast and binds to RunService. Once connected,
 * the service gets a callback that refreshes the figures as run details and time updates arrive. A
 * time-tick receiver, registered in onResume and removed in onPause, keeps the clock current while
 * the activity is in front. onDestroy undoes the registration and binding made in onCreate and
 * drops the service reference.
 */
package cn.lorrovel.htwatch.ui.run;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunDetail;
import cn.lorrovel.htwatch.run.IRunService;
import cn.lorrovel.htwatch.run.IRunServiceCallback;
import cn.lorrovel.htwatch.run.RunService;
import cn.lorrovel.htwatch.ui.view.ShimmerFrameLayout;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.compat.ui.activity.FullScreenActivityUtil;
import com.rennelio.swipeback.SwipeBackAppCompatActivity;
import com.rennelio.swipeback.SwipeBackLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KeyguardActivity extends SwipeBackAppCompatActivity {
    private TextView mTimeTv;
    private TextView mDateTv;
    private TextView mWeekTv;
    private TextView mDistanceTv;
    private TextView mDistanceUnitTv;
    private TextView mUseTimeTv;
    private TextView mCaloriesTv;
    private TextView mSpeedTv;
    private TextView mSpeedUnitTv;
    private TextView mPaceTv;
    private TextView mPaceUnitTv;

    private ShimmerFrameLayout mShimmerLayout;

    /**
     * Holds what bindService returned, so onDestroy unbinds only after a bind that succeeded.
     */
    private boolean mServiceBinded = false;
    /**
     * Set on connect and cleared on disconnect or destroy; every use checks it for null first.
     */
    private IRunService mRunService;

    private ActivityManager mActivityManager;

    private SimpleDateFormat mTimeFormat;
    private SimpleDateFormat mDateFormat;
    private Date mDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show while the device is locked and ask for the keyguard to
        // be dismissed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        FullScreenActivityUtil.setFullScreen(this, true, true);
        setContentView(R.layout.activity_key_guard);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeLeftFullScreen(true);
        swipeBackLayout.setScrimColor(Color.TRANSPARENT);
        swipeBackLayout.setShadow(new ColorDrawable(Color.TRANSPARENT), 1);
        swipeBackLayout.setBackground(new ColorDrawable(0x99000000));
        // initDate must run before any updateTime call, since updateTime uses mDate and both
        // formatters; onResume follows onCreate, so the order holds.
        initView();
        initDate();

        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Registered for the screen-on broadcast and kept until onDestroy.
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        Intent serviceIntent = new Intent(this, RunService.class);
        mServiceBinded = bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initView() {
        mTimeTv = findViewById(R.id.time_tv);
        mDateTv = findViewById(R.id.date_tv);
        mWeekTv = findViewById(R.id.week_tv);
        mDistanceTv = findViewById(R.id.distance_tv);
        mDistanceUnitTv = findViewById(R.id.distance_unit_tv);
        mUseTimeTv = findViewById(R.id.use_time_tv);
        mCaloriesTv = findViewById(R.id.calories_tv);
        mSpeedTv = findViewById(R.id.speed_tv);
        mSpeedUnitTv = findViewById(R.id.speed_unit_tv);
        mPaceTv = findViewById(R.id.pace_tv);
        mPaceUnitTv = findViewById(R.id.pace_unit_tv);
        mShimmerLayout = findViewById(R.id.shimmer_layout);
        // startShimmerAnimation is called on every layout change, so the shimmer starts once the
        // layout has been sized and again after each later change.
        mShimmerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mShimmerLayout.startShimmerAnimation();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Time ticks arrive once a minute, so updateTime is also called at once to make the clock
        // correct on return rather than after the next tick.
        registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two calls must stay balanced.
        unregisterReceiver(mTimeTickReceiver);
    }

    private void initDate() {
        mDate = new Date();
        mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mDateFormat = new SimpleDateFormat(getString(R.string.run_date_format), Locale.getDefault());
    }

    private void updateTime() {
        // The single Date object is reused and reset to the current time on each call.
        mDate.setTime(System.currentTimeMillis());
        String time = mTimeFormat.format(mDate);
        String date = mDateFormat.format(mDate);
        mTimeTv.setText(time);
        mDateTv.setText(date);
        // getDay gives 0 for Sunday through 6 for Saturday, so week runs 1 to 7; Sunday maps to
        // repeat_06 and Monday to repeat_00.
        int week = mDate.getDay() + 1;
        if (mWeekDay != week) {
            mWeekDay = week;
            String weekStr = null;
            switch (mWeekDay) {
                case 1:
                    weekStr = getString(R.string.repeat_06);
                    break;
                case 2:
                    weekStr = getString(R.string.repeat_00);
                    break;
                case 3:
                    weekStr = getString(R.string.repeat_01);
                    break;
                case 4:
                    weekStr = getString(R.string.repeat_02);
                    break;
                case 5:
                    weekStr = getString(R.string.repeat_03);
                    break;
                case 6:
                    weekStr = getString(R.string.repeat_04);
                    break;
                case 7:
                    weekStr = getString(R.string.repeat_05);
                    break;
            }
            mWeekTv.setText(weekStr);
        }
    }

    private void updateRunningUI() throws RemoteException {
        if (mRunService != null) {
            double km = mRunService.getRunDistance();
            // Distance, speed and calories are each rounded half up to two decimals before
            // display.
            km = NumberUtil.round_half_up(km, 2);
            mDistanceTv.setText(String.valueOf(km));
            //Calc single-time pace
            double paceTime = mRunService.getRunPace();
            // The pace value is turned into whole seconds, with the cast dropping any fraction;
            // e.g. 5.5 gives 330 seconds, shown as 05' 30".
            int paceSeconds = (int) (paceTime * 60);
            String paceStr = String.format(Locale.getDefault(), "%02d' %02d\"", paceSeconds / 60, paceSeconds % 60);
            mPaceTv.setText(paceStr);
            double speed = mRunService.getRunSpeed();
            speed = NumberUtil.round_half_up(speed, 2);
            mSpeedTv.setText(String.valueOf(speed));
            double calorie = mRunService.getRunCalorie();
            calorie = NumberUtil.round_half_up(calorie, 2);
            mCaloriesTv.setText(String.valueOf(calorie));
            int runTime = mRunService.getRunTime();
            // Run time in seconds is split into hours, minutes and seconds; e.g. 3725 gives
            // 01:02:05.
            String runTimeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", runTime / 3600, runTime % 3600 / 60, runTime % 3600 % 60);
            mUseTimeTv.setText(runTimeStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShimmerLayout.stopShimmerAnimation();
        unregisterReceiver(mScreenOffReceiver);
        if (mServiceBinded) {
            unbindService(mServiceConnection);
        }
        // The callback registered on connect is removed here as well, since onServiceDisconnected
        // is not called on a normal unbind.
        if (mRunService != null) {
            try {
                mRunService.unregisterCallback(mRunServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mRunService = null;
        }
    }

    /**
     * Back presses are consumed and do nothing, so the back key cannot close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean translucentActivity() {
        return false;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // After the binder is wrapped, the callback is registered first and then the figures
            // are filled in at once, without waiting for the next run detail.
            mRunService = IRunService.Stub.asInterface(service);
            if (mRunService != null) {
                try {
                    mRunService.registerCallback(mRunServiceCallback);
                    updateRunningUI();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mRunService != null) {
                try {
                    mRunService.unregisterCallback(mRunServiceCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mRunService = null;
            }
        }
    };

    /**
     * Binder callbacks can arrive off the main thread, so each view update is posted with
     * runOnUiThread.
     */
    private IRunServiceCallback.Stub mRunServiceCallback = new IRunServiceCallback.Stub() {
        @Override
        public void onAddRunDetail(RunDetail runDetail) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateRunningUI();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onCoordinateTypeUpdated(int coordinateType) throws RemoteException {

        }

        @Override
        public void onTimeUpdated(final int time) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String runTimeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 3600 % 60);
                    mUseTimeTv.setText(runTimeStr);
                }
            });
        }
    };

    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One second after the screen turns on, this activity's task is moved to the front
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivityManager.moveTaskToFront(getTaskId(), 0);
                }
            }, 1000);

        }
    };

    /**
     * Refreshes the clock on each minute tick while registered between onResume and onPause.
     */
    private BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    /**
     * Starts outside the range 1 to 7, so the first updateTime always writes the weekday; later
     * calls change the text only when the day changes.
     */
    private int mWeekDay = Integer.MIN_VALUE;
}

/*
 * Shows a full-screen, swipe-dismissable panel over the lock screen during a sport session, with
 * the clock, date, weekday and live session figures. It connects to the sport service through
 * SportServiceProxy. Each connect, duration or track callback is moved onto the UI thread and
 * refreshes the text. A minute-tick receiver keeps the clock current while the activity is
 * resumed, and a screen-on receiver brings this task to the front one second after the screen
 * lights. Setup and teardown come in pairs: the tick receiver across onResume and onPause, and the
 * proxy, handler and screen receiver across onCreate and onDestroy.
 */
package com.garmetor.wristband.app.ui.sport;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.ShimmerFrameLayout;
import cn.lorrovel.htwatch.utils.DataSp;

import com.github.rennelio.sport.entity.SportDataBasic;
import com.github.rennelio.sport.entity.SportLatLng;
import com.github.rennelio.sport.proxy.SportServiceProxy;
import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;
import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;
import com.rennelio.swipeback.SwipeBackAppCompatActivity;
import com.rennelio.swipeback.SwipeBackLayout;

import dagger.android.AndroidInjection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class SportKeyguardActivity extends SwipeBackAppCompatActivity {

    @Inject
    FontsHelper mFontsHelper;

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

    private Handler mHandler = new Handler();

    private SimpleDateFormat mTimeFormat, mDateFormat;
    /**
     * One Date object, reused by updateTime on every tick rather than allocated each time.
     */
    private Date mDate;
    /**
     * Starts at Integer.MIN_VALUE, which no weekday equals, so the first updateTime always writes
     * the weekday text.
     */
    private int mWeekDay = Integer.MIN_VALUE;

    private ActivityManager mActivityManager;

    /**
     * True only when the launching intent's sport_type extra is 1. Otherwise the pace and speed
     * row is hidden and updateRunningUI skips those fields.
     */
    private boolean mShowPaceSpeedLayout;
    private boolean isLengthUnitMetric;

    private SportServiceProxy mSportServiceProxy;
    /**
     * Each callback goes through runOnUiThread, so views are only touched on the main thread
     * whatever thread the proxy calls from.
     */
    private SportServiceProxy.SimpleCallback mCallback = new SportServiceProxy.SimpleCallback() {

        @Override
        public void onServiceConnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRunningUI();
                }
            });
        }

        // Only elapsed time changes here, so just that label is rewritten.
        @Override
        public void onDurationUpdate(final int duration) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUseTimeTv.setText(NumberDisplayUtil.second2SportDuration(duration));
                }
            });
        }

        // A track update re-reads all current figures from the proxy.
        @Override
        public void onLocationTrackUpdate(SportLatLng sportLatLng) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRunningUI();
                }
            });
        }

    };

    /**
     * Registered in onCreate for ACTION_SCREEN_ON. The delayed task is posted on mHandler so that
     * onDestroy can cancel it if it is still pending.
     */
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //屏幕点亮后把当前任务移到前台
                    mActivityManager.moveTaskToFront(getTaskId(), 0);
                }
            }, 1000);
        }
    };

    /**
     * Registered only between onResume and onPause. ACTION_TIME_TICK arrives once a minute and is
     * delivered only to receivers registered at runtime.
     */
    private final BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //允许窗口显示在锁屏界面上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        FullScreenHelper.setFullScreen(this, true, true);
        setContentView(R.layout.activity_sport_keyguard);
        // Must run before initView, which reads mFontsHelper for the typefaces.
        AndroidInjection.inject(this);

        // Gives -1 when the extra is absent; like any value other than 1, that hides the pace and
        // speed row.
        int type = this.getIntent().getIntExtra("sport_type", -1);
        mShowPaceSpeedLayout = type == 1;

        // Read before initView, which picks the unit labels from it.
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;

        // No scrim, a fully transparent shadow, and a semi-transparent black background behind the
        // sliding content.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeLeftFullScreen(true);
        swipeBackLayout.setScrimColor(0);
        swipeBackLayout.setShadow(new ColorDrawable(0x00000000), 1);
        swipeBackLayout.setBackground(new ColorDrawable(0x99000000));

        initView();
        // initDate creates mDate and both formatters, so it must come before any updateTime; the
        // first updateTime call comes from onResume after onCreate returns.
        initDate();

        // Set before the screen-on receiver is registered, because that receiver's delayed task
        // uses it.
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

        mSportServiceProxy = new SportServiceProxy(this, mCallback);
        // Figures appear only once onServiceConnected fires and updateRunningUI finds data.
        mSportServiceProxy.connect();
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

        if (isLengthUnitMetric) {
            mDistanceUnitTv.setText(R.string.global_unit_km);
            mSpeedUnitTv.setText(R.string.run_unit_km_per_hour);
            mPaceUnitTv.setText(R.string.run_unit_min_per_km);
        } else {
            mDistanceUnitTv.setText(R.string.global_unit_mi);
            mSpeedUnitTv.setText(R.string.run_unit_mi_per_hour);
            mPaceUnitTv.setText(R.string.run_unit_min_per_mi);
        }

        mDistanceTv.setTypeface(mFontsHelper.getSportTypeFace());
        mUseTimeTv.setTypeface(mFontsHelper.getSportTypeFace());
        mCaloriesTv.setTypeface(mFontsHelper.getSportTypeFace());
        mSpeedTv.setTypeface(mFontsHelper.getSportTypeFace());
        mPaceTv.setTypeface(mFontsHelper.getSportTypeFace());

        mShimmerLayout = findViewById(R.id.shimmer_layout);
        // The shimmer starts from layout changes rather than directly here, so it begins once the
        // view is laid out and restarts on every later layout.
        mShimmerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mShimmerLayout.startShimmerAnimation();
            }
        });
        if (!mShowPaceSpeedLayout) {
            findViewById(R.id.layout_pace_speed).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updateTime runs at once, so the clock is right immediately instead of after the next
        // minute tick.
        registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(mTimeTickReceiver);
    }

    private void initDate() {
        mDate = new Date();
        Locale locale = SystemUtils.getSystemLocal(this);

        // The skeleton is turned into the locale's own order, so the month and day may come out
        // day first.
        String bestDateFormat = DateFormat.getBestDateTimePattern(locale, "MMM dd");
        mDateFormat = new SimpleDateFormat(bestDateFormat, locale);

        String bestHMFormat = DateFormat.getBestDateTimePattern(locale, "HH:mm");
        mTimeFormat = new SimpleDateFormat(bestHMFormat, locale);
    }

    private void updateTime() {

        mDate.setTime(System.currentTimeMillis());
        String hhmm = mTimeFormat.format(mDate);
        String mmdd = mDateFormat.format(mDate);
        mTimeTv.setText(hhmm);
        mDateTv.setText(mmdd);

        // Date.getDay gives 0 for Sunday through 6 for Saturday, and adding 1 lines it up with
        // Calendar.SUNDAY (1) through Calendar.SATURDAY (7). For example, Wednesday gives 3, so
        // weekDay is 4, which is Calendar.WEDNESDAY and shows repeat_02.
        int weekDay = mDate.getDay() + 1;
        // The weekday text is rewritten only when the day changes, not on every minute tick.
        if (mWeekDay != weekDay) {
            mWeekDay = weekDay;
            String day = null;
            switch (mWeekDay) {
                // The repeat_ strings run Monday first: Monday is repeat_00 and Sunday is
                // repeat_06.
                case Calendar.SUNDAY:
                    day = getString(R.string.repeat_06);
                    break;
                case Calendar.MONDAY:
                    day = getString(R.string.repeat_00);
                    break;
                case Calendar.TUESDAY:
                    day = getString(R.string.repeat_01);
                    break;
                case Calendar.WEDNESDAY:
                    day = getString(R.string.repeat_02);
                    break;
                case Calendar.THURSDAY:
                    day = getString(R.string.repeat_03);
                    break;
                case Calendar.FRIDAY:
                    day = getString(R.string.repeat_04);
                    break;
                case Calendar.SATURDAY:
                    day = getString(R.string.repeat_05);
                    break;
            }
            mWeekTv.setText(day);
        }
    }

    private void updateRunningUI() {

        SportDataBasic sportDataBasic = mSportServiceProxy.getSportDataBasic();
        // While the proxy has no data yet, the current text is left unchanged.
        if (sportDataBasic == null) {
            return;
        }

        mDistanceTv.setText(NumberDisplayUtil.distanceStr(sportDataBasic.getDistance(), isLengthUnitMetric));

        if (mShowPaceSpeedLayout) {

            // Pace and speed are both derived from the same real-time pace value.
            mPaceTv.setText(NumberDisplayUtil.paceStr(sportDataBasic.getRealTimePace(), isLengthUnitMetric));
            mSpeedTv.setText(NumberDisplayUtil.pace2SpeedStr(sportDataBasic.getRealTimePace(), isLengthUnitMetric));

        }

        mCaloriesTv.setText(NumberDisplayUtil.calorieStr(sportDataBasic.getCalorie()));
        mUseTimeTv.setText(NumberDisplayUtil.second2SportDuration(sportDataBasic.getDuration()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate set up. removeCallbacksAndMessages(null) drops any pending
        // move-to-front so it cannot run after destroy.
        mSportServiceProxy.disconnect();
        mHandler.removeCallbacksAndMessages(null);
        mShimmerLayout.stopShimmerAnimation();
        unregisterReceiver(mScreenOffReceiver);
    }

    /**
     * The empty body means the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean translucentActivity() {
        return false;
    }

}

/*
 * Home screen of the running feature: it shows lifetime distance and run count, forwards lifecycle
 * events to the GPS status widget, and checks GPS state before a run can start. On create it fills
 * placeholders and picks km or mi from the stored length unit. Later the contract callback
 * updateByRunTotal overwrites them with real totals, using that same unit choice. Tapping start
 * runs startRun, which either shows a GPS dialog or opens the countdown screen. The run count text
 * opens history and the menu item opens settings.
 */
package com.garmetor.wristband.app.ui.run;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.run.RunHistoryActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.data.entity.RunTotalEntity;
import com.garmetor.wristband.app.mvp.contract.RunStartContract;
import com.garmetor.wristband.app.ui.run.dialog.GPSDisabledDialogFragment;
import com.garmetor.wristband.app.ui.run.dialog.GPSWeakDialogFragment;
import com.garmetor.wristband.app.ui.widget.GpsStatusLayout;
import com.garmetor.wristband.app.utils.SystemUtils;

public class RunStartActivity extends RunMvpToolbarActivity<RunStartContract.Presenter>
        implements RunStartContract.View {

    private static final String EXTRA_GOAL_TYPE = "goal_type";
    private static final String EXTRA_GOAL_DISTANCE = "goal_distance";
    private static final String EXTRA_GOAL_TIME = "goal_time";

    /**
     * Writes the goal as three intent extras; the matching getters read them back and return 0 for
     * any extra that is absent.
     */
    public static void putGoal(Intent intent, int type, double distance, int time) {
        intent.putExtra(EXTRA_GOAL_TYPE, type);
        intent.putExtra(EXTRA_GOAL_DISTANCE, distance);
        intent.putExtra(EXTRA_GOAL_TIME, time);
    }

    public static int getGoalType(Intent intent) {
        return intent.getIntExtra(EXTRA_GOAL_TYPE, 0);
    }

    public static double getGoalDistance(Intent intent) {
        return intent.getDoubleExtra(EXTRA_GOAL_DISTANCE, 0);
    }

    public static int getGoalTime(Intent intent) {
        return intent.getIntExtra(EXTRA_GOAL_TIME, 0);
    }

    @BindView(R.id.tv_run_total_distance)
    TextView mTvRunTotalDistance;
    @BindView(R.id.tv_run_total_distance_unit)
    TextView mTvRunTotalDistanceUnit;
    @BindView(R.id.tv_run_cumulative_run)
    TextView mTvRunCumulativeRun;
    @BindView(R.id.layout_run_gps_status)
    GpsStatusLayout mLayoutRunGpsStatus;

    /**
     * True when the stored length unit is 1 (kilometres). It is set in init and read by
     * updateByRunTotal, so totals arriving before init would be shown as miles.
     */
    private boolean mUnitM;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int viewChangeFlag) {
        super.onCreate(savedInstanceState, viewChangeFlag);
        setContentView(R.layout.activity_run_start);

        init();
    }

    private void init() {
        // Placeholder values shown until updateByRunTotal supplies real totals.
        mTvRunTotalDistance.setText("0");

        mUnitM = DataSp.getInstance().getLengthUnit() == 1;
        if (mUnitM) {
            mTvRunTotalDistanceUnit.setText(R.string.global_unit_km);
        } else {
            mTvRunTotalDistanceUnit.setText(R.string.global_unit_mi);
        }

        mTvRunCumulativeRun.setText(getString(R.string.run_cumulative_run, 0));
    }

    @OnClick({R.id.tv_run_cumulative_run, R.id.layout_run_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_run_cumulative_run:
                startActivity(new Intent(this, RunHistoryActivity.class));
                break;
            case R.id.layout_run_start:
                startRun();
                break;
        }
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.global_run;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.global_setting);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            startActivity(new Intent(this, RunSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each of the four lifecycle callbacks forwards the same event to the GPS status widget
        // after the superclass call, keeping the widget in step with this screen.
        mLayoutRunGpsStatus.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLayoutRunGpsStatus.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLayoutRunGpsStatus.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLayoutRunGpsStatus.onStop();
    }

    private void startRun() {
        // Three outcomes: if GPS is off, a dialog offers the location settings and the run does
        // not start; if the signal is weak, the user is asked first and only the positive button
        // starts the run; otherwise the countdown opens at once.
        if (!SystemUtils.isGpsEnabled(this)) {
            GPSDisabledDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        } else if (mLayoutRunGpsStatus.isGpsSignalWeak()) {
            GPSWeakDialogFragment.newInstance().setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startupRunningActivity();
                }
            }).show(getSupportFragmentManager(), null);
        } else {
            startupRunningActivity();
        }
    }

    private void startupRunningActivity() {
        startActivity(new Intent(this, RunCountDownActivity.class));
    }

    @Override
    public void updateByRunTotal(RunTotalEntity total) {
        if (mUnitM) {
            // Rounds the kilometre total to one decimal, e.g. 5.25 becomes 5.3; the float cast
            // only changes how the value prints.
            float distance = (float) NumberUtil.round_half_up(total.getDistance(), 1);
            mTvRunTotalDistance.setText(String.valueOf(distance));
        } else {
            // km to miles
            float distance = (float) NumberUtil.round_half_up(total.getDistance() * 0.6213712096214294, 1);
            mTvRunTotalDistance.setText(String.valueOf(distance));
        }
        // The run count fills the same format string that init filled with 0.
        mTvRunCumulativeRun.setText(getString(R.string.run_cumulative_run, total.getCount()));
    }
}

/*
 * Lets the user pick a goal for one sport type: none, a distance or a duration. The goal arrives
 * through the intent or starts as a fresh entity. Clicks on three rows either clear the goal or
 * open a distance or time dialog. The dialogs report back through the listener callbacks, which
 * write mGoalEntity and redraw with updateLayout. The save menu item hands that same entity to the
 * presenter, and the contract methods show or dismiss a progress dialog and close the screen in
 * onSaveSuccess. getGoalDescription formats any goal as text and needs only a Context.
 */
package com.garmetor.wristband.app.ui.sport;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.compat.util.NumberUtil;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.mvp.contract.SportGoalSettingContract;
import com.garmetor.wristband.app.ui.sport.dialog.GoalDistanceDialogFragment;
import com.garmetor.wristband.app.ui.sport.dialog.GoalTimeDialogFragment;

public class SportGoalSettingActivity extends SportBaseActivity<SportGoalSettingContract.Presenter>
        implements SportGoalSettingContract.View, GoalTimeDialogFragment.GoalTimeDialogListener,
        GoalDistanceDialogFragment.GoalDistanceDialogListener {

    /**
     * Sport type from the intent; 0 means none was supplied, and onCreate then closes the screen.
     */
    private int mSportType;

    @BindView(R.id.img_run_goal_none_select)
    ImageView mImgRunGoalNoneSelect;
    @BindView(R.id.img_run_goal_distance_select)
    ImageView mImgRunGoalDistanceSelect;
    @BindView(R.id.img_run_goal_time_select)
    ImageView mImgRunGoalTimeSelect;

    @BindView(R.id.rl_run_goal_distance_detail)
    RelativeLayout mRlRunGoalDistanceDetail;
    @BindView(R.id.rl_run_goal_time_detail)
    RelativeLayout mRlRunGoalTimeDetail;

    @BindView(R.id.tv_run_goal_distance_detail)
    TextView mTvRunGoalDistanceDetail;
    @BindView(R.id.tv_run_goal_time_detail)
    TextView mTvRunGoalTimeDetail;

    /**
     * True when the stored length unit is 1; it chooses km or miles for the label and is passed to
     * the distance dialog.
     */
    private boolean isLengthUnitMetric;

    /**
     * The goal being edited. Every dialog callback and the save action work on this one instance,
     * and it is non-null once onCreate gets past its checks.
     */
    private SportGoalEntity mGoalEntity;

    /**
     * Each dialog is created on first use and reused afterwards, so the distance dialog keeps the
     * unit it was built with.
     */
    private GoalDistanceDialogFragment mGoalDistanceDialogFragment;
    private GoalTimeDialogFragment mGoalTimeDialogFragment;
    private PromptDialog mPromptDialog;

    @Override
    protected int toolbarTitleRes() {
        return R.string.sport_goal_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, int type) {
        super.onCreate(savedInstanceState, type);
        setContentView(R.layout.activity_sport_goal_setting);

        // A stored unit of 1 counts as metric; any other value falls back to miles.
        int mLengthUnit = DataSp.getInstance().getLengthUnit();
        isLengthUnitMetric = mLengthUnit == 1;

        // Without an intent both values keep their defaults, which leads to the finish below.
        if (getIntent() != null) {
            mSportType = getIntent().getIntExtra("sport_type", 0);
            mGoalEntity = getIntent().getParcelableExtra("sport_goal");
        }

        // A missing sport type closes the screen, and the return skips updateLayout so no goal is
        // drawn.
        if (mSportType == 0) {
            finish();
            return;
        }

        // A missing goal extra is replaced by a new entity so later callbacks never see null.
        if (mGoalEntity == null) {
            mGoalEntity = new SportGoalEntity();
        }

        updateLayout();
    }

    // Goal types: 0 = none, 1 = distance, 2 = time
    private void updateLayout() {
        // Shows one check mark and at most one detail row for the current type; a type other than
        // 0, 1 or 2 leaves every view as it was.
        if (mGoalEntity.getGoalType() == 0) {
            mImgRunGoalNoneSelect.setVisibility(View.VISIBLE);
            mImgRunGoalDistanceSelect.setVisibility(View.GONE);
            mImgRunGoalTimeSelect.setVisibility(View.GONE);

            mRlRunGoalDistanceDetail.setVisibility(View.GONE);
            mRlRunGoalTimeDetail.setVisibility(View.GONE);
        } else if (mGoalEntity.getGoalType() == 1) {
            mImgRunGoalNoneSelect.setVisibility(View.GONE);
            mImgRunGoalDistanceSelect.setVisibility(View.VISIBLE);
            mImgRunGoalTimeSelect.setVisibility(View.GONE);

            mRlRunGoalDistanceDetail.setVisibility(View.VISIBLE);
            mRlRunGoalTimeDetail.setVisibility(View.GONE);

            // The detail text comes from getGoalDescription, the same static formatter used for
            // the time row.
            mTvRunGoalDistanceDetail.setText(getGoalDescription(this, mGoalEntity, isLengthUnitMetric));
        } else if (mGoalEntity.getGoalType() == 2) {
            mImgRunGoalNoneSelect.setVisibility(View.GONE);
            mImgRunGoalDistanceSelect.setVisibility(View.GONE);
            mImgRunGoalTimeSelect.setVisibility(View.VISIBLE);

            mRlRunGoalDistanceDetail.setVisibility(View.GONE);
            mRlRunGoalTimeDetail.setVisibility(View.VISIBLE);

            mTvRunGoalTimeDetail.setText(getGoalDescription(this, mGoalEntity, isLengthUnitMetric));
        }
    }

    private void showGoalDistanceDialog() {
        if (mGoalDistanceDialogFragment == null) {
            mGoalDistanceDialogFragment = GoalDistanceDialogFragment.newInstance(isLengthUnitMetric);
        }
        // isAdded keeps the same fragment from being added to the manager twice, for example on a
        // quick second tap.
        if (!mGoalDistanceDialogFragment.isAdded()) {
            mGoalDistanceDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    private void showGoalTimeDialog() {
        if (mGoalTimeDialogFragment == null) {
            mGoalTimeDialogFragment = GoalTimeDialogFragment.newInstance();
        }
        if (!mGoalTimeDialogFragment.isAdded()) {
            mGoalTimeDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The one-item text menu becomes the Save action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        MenuItem item = menu.findItem(R.id.menu_text1);
        item.setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            // Saves the entity as it stands now; the screen stays open until onSaveSuccess is
            // called.
            mPresenter.setSportGoal(mGoalEntity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.rl_run_goal_none, R.id.rl_run_goal_distance, R.id.rl_run_goal_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_run_goal_none:
                // Choosing none changes only the type; the stored distance and time stay in the
                // entity.
                mGoalEntity.setGoalType(0);
                updateLayout();
                break;
            case R.id.rl_run_goal_distance:
                // Nothing is written here; the goal type changes only when the dialog reports a
                // value.
                showGoalDistanceDialog();
                break;
            case R.id.rl_run_goal_time:
                showGoalTimeDialog();
                break;
        }
    }

    @Override
    public int onDialogGetGoalTime() {
        // Gives the dialog the stored time divided by 60, so 1800 is passed as 30.
        return mGoalEntity.getGoalTime() / 60;
    }

    @Override
    public void onDialogSetGoalTime(int goalTime) {
        // Setting a time also switches the goal to type 2 before the redraw, so the time row
        // becomes the visible one.
        mGoalEntity.setGoalType(2);
        mGoalEntity.setGoalTime(goalTime);
        updateLayout();
    }

    @Override
    public double onDialogGetGoalDistance() {
        return mGoalEntity.getGoalDistance();
    }

    @Override
    public void onDialogSetGoalDistance(double distance) {
        // Setting a distance switches the goal to type 1, so the redraw shows the distance row and
        // its text.
        mGoalEntity.setGoalType(1);
        mGoalEntity.setGoalDistance(distance);
        updateLayout();
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }

    @Override
    public int getSportType() {
        return mSportType;
    }

    @Override
    public void showPromptDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this);
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
    }

    @Override
    public void dismissPromptDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses first so the progress dialog's window is not left attached to an activity
        // being destroyed.
        dismissPromptDialog();
        super.onDestroy();
    }

    /**
     * Builds the label for a goal. Type 1 gives a distance in km or miles to one decimal place,
     * and type 2 gives hours and minutes. Type 0 or any other value gives the "none" text.
     */
    public static String getGoalDescription(Context context, SportGoalEntity goalEntity, boolean isLengthUnitMetric) {
        switch (goalEntity.getGoalType()) {
            case 1: {
                double distance = goalEntity.getGoalDistance();
                String unit;
                if (isLengthUnitMetric) {
                    unit = context.getString(R.string.global_unit_km);
                    // Metric values are shown as stored, rounded half-up to one decimal place.
                    distance = NumberUtil.roundHalfUp(distance, 1);
                } else {
                    unit = context.getString(R.string.global_unit_mi);
                    // kilometres to miles
                    distance = distance * 0.6213712096214294;
                    // Converts before rounding: 5 becomes 5 × 0.62137… ≈ 3.107, shown as 3.1.
                    distance = NumberUtil.roundHalfUp(distance, 1);
                }
                int distanceInt = (int) distance;
                StringBuilder builder = new StringBuilder();
                // Whole numbers print without a decimal part, so 5.0 becomes "5km" while 3.1 stays
                // "3.1"; the unit follows with no space.
                if (distance == distanceInt) {
                    builder.append(distanceInt);
                } else {
                    builder.append(distance);
                }
                builder.append(unit);

                return builder.toString();
            }
            case 2: {
                // Divides the stored value by 60, then splits the result into hours and minutes:
                // 5400 becomes 90, which is 1 hour and 30 minutes.
                int goalTime = goalEntity.getGoalTime() / 60;
                int hours = goalTime / 60;
                int minutes = goalTime % 60;

                StringBuilder builder = new StringBuilder();
                // Zero parts are left out, so 3600 yields only the hour part and a stored value
                // under 60 yields an empty string.
                if (hours != 0) {
                    builder.append(hours).append(context.getString(R.string.global_unit_hour));
                }
                if (minutes != 0) {
                    builder.append(minutes).append(context.getString(R.string.global_unit_minute));
                }
                return builder.toString();
            }
            case 0:
            default:
                return context.getString(R.string.sport_goal_none);
        }
    }

}

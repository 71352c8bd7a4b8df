/*
 * Lets the user choose a run goal of none, a distance or a time, edits a RunGoalEntity in memory,
 * and hands it to the presenter when Save is tapped. Type codes are 0 for none, 1 for distance and
 * 2 for time. updateLayout turns the current type into which check mark and detail row show, and
 * getGoalDescription turns it into text. Distance and time values come from two dialog fragments
 * that read the current value and report the chosen one through the listener callbacks below.
 */
package com.garmetor.wristband.app.ui.run;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.mvp.contract.RunGoalSettingContract;
import com.garmetor.wristband.app.ui.run.dialog.GoalDistanceDialogFragment;
import com.garmetor.wristband.app.ui.run.dialog.GoalTimeDialogFragment;

public class RunGoalSettingActivity extends RunMvpToolbarActivity<RunGoalSettingContract.Presenter>
        implements RunGoalSettingContract.View, GoalTimeDialogFragment.GoalTimeDialogListener,
        GoalDistanceDialogFragment.GoalDistanceDialogListener {

    public static final String EXTRA_RUN_GOAL = "run_goal";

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

    //是否单位为公制单位
    private boolean mUnitM;

    /**
     * The goal being edited; every dialog callback and the Save action work on this one instance.
     */
    private RunGoalEntity mRunGoalEntity;

    private GoalTimeDialogFragment mGoalTimeDialogFragment;
    private GoalDistanceDialogFragment mGoalDistanceDialogFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int FOR_OVERRIDE) {
        super.onCreate(savedInstanceState, FOR_OVERRIDE);
        setContentView(R.layout.activity_run_goal_setting);

        // Read once here, so a unit change made elsewhere is not picked up until the activity is
        // recreated.
        mUnitM = DataSp.getInstance().getLengthUnit() == 1;

        if (getIntent() != null) {
            mRunGoalEntity = getIntent().getParcelableExtra(EXTRA_RUN_GOAL);
        }
        // A missing extra leaves the screen editing a new default entity instead of failing.
        if (mRunGoalEntity == null) {
            mRunGoalEntity = new RunGoalEntity();
        }
        updateLayout();
    }


    @Override
    protected int toolbarTitleRes() {
        return R.string.run_goal_setting;
    }

    /**
     * Any type other than 0, 1 or 2 leaves every view as it was.
     */
    private void updateLayout() {
        if (mRunGoalEntity.getType() == 0) {
            mImgRunGoalNoneSelect.setVisibility(View.VISIBLE);
            mImgRunGoalDistanceSelect.setVisibility(View.GONE);
            mImgRunGoalTimeSelect.setVisibility(View.GONE);

            mRlRunGoalDistanceDetail.setVisibility(View.GONE);
            mRlRunGoalTimeDetail.setVisibility(View.GONE);
        } else if (mRunGoalEntity.getType() == 1) {
            mImgRunGoalNoneSelect.setVisibility(View.GONE);
            mImgRunGoalDistanceSelect.setVisibility(View.VISIBLE);
            mImgRunGoalTimeSelect.setVisibility(View.GONE);

            mRlRunGoalDistanceDetail.setVisibility(View.VISIBLE);
            mRlRunGoalTimeDetail.setVisibility(View.GONE);

            mTvRunGoalDistanceDetail.setText(getGoalDescription(this, mRunGoalEntity, mUnitM));
        } else if (mRunGoalEntity.getType() == 2) {
            mImgRunGoalNoneSelect.setVisibility(View.GONE);
            mImgRunGoalDistanceSelect.setVisibility(View.GONE);
            mImgRunGoalTimeSelect.setVisibility(View.VISIBLE);

            mRlRunGoalDistanceDetail.setVisibility(View.GONE);
            mRlRunGoalTimeDetail.setVisibility(View.VISIBLE);

            mTvRunGoalTimeDetail.setText(getGoalDescription(this, mRunGoalEntity, mUnitM));
        }
    }

    /**
     * The dialog is created once and reused, with its unit fixed by mUnitM at creation. The
     * isAdded check keeps a quick second tap from showing the same fragment twice.
     */
    private void showGoalDistanceDialog() {
        if (mGoalDistanceDialogFragment == null) {
            mGoalDistanceDialogFragment = GoalDistanceDialogFragment.newInstance(mUnitM);
        }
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
        // The single-item menu is relabelled as Save; its id is what onOptionsItemSelected
        // matches.
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            // Saving passes the same mutable entity the screen edits; closing on success is left
            // to onSaveSuccess.
            mPresenter.setRunGoal(mRunGoalEntity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.rl_run_goal_none, R.id.rl_run_goal_distance, R.id.rl_run_goal_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_run_goal_none:
                // Choosing none applies at once, while distance and time change the type only when
                // their dialog calls back with a value. Switching to none keeps the old distance
                // and time in the entity, so the dialogs reopen with them.
                mRunGoalEntity.setType(0);
                updateLayout();
                break;
            case R.id.rl_run_goal_distance:
                showGoalDistanceDialog();
                break;
            case R.id.rl_run_goal_time:
                showGoalTimeDialog();
                break;
        }
    }

    @Override
    public int onDialogGetGoalTime() {
        // The stored time is in seconds and the dialog is given whole minutes, so 5430 becomes 90.
        return mRunGoalEntity.getTime() / 60;
    }

    @Override
    public void onDialogSetGoalTime(int time) {
        mRunGoalEntity.setType(2);
        mRunGoalEntity.setTime(time);
        updateLayout();
    }

    @Override
    public double onDialogGetGoalDistance() {
        return mRunGoalEntity.getDistance();
    }

    @Override
    public void onDialogSetGoalDistance(double distance) {
        mRunGoalEntity.setType(1);
        mRunGoalEntity.setDistance(distance);
        updateLayout();
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }

    /**
     * Created lazily on first use and reused for every later wait prompt.
     */
    private PromptDialog mPromptDialog;

    @Override
    public void showPromptDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this);
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
    }

    @Override
    public void dismissPromptDialog() {
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first avoids leaking the dialog's window once the activity is destroyed.
        dismissPromptDialog();
        super.onDestroy();
    }

    /**
     * Shared with RunSettingActivity to render a goal as text; types other than 1 and 2 fall
     * through to the no-goal string.
     */
    public static String getGoalDescription(Context context, RunGoalEntity runGoal, boolean unitM) {
        String goalDescription;
        switch (runGoal.getType()) {
            case 1: {
                double goalDistance = runGoal.getDistance();
                String unit;
                if (unitM) {
                    unit = context.getString(R.string.global_unit_km);
                    goalDistance = NumberUtil.round_half_up(goalDistance, 1);
                } else {
                    unit = context.getString(R.string.global_unit_mi);
                    // In imperial mode the stored kilometres are converted to miles before
                    // rounding. For example, 5 becomes about 3.107 and is then rounded to one
                    // decimal place.
                    goalDistance = NumberUtil.round_half_up(0.621371209621429400d * goalDistance, 1);
                }
                // Whole values drop the decimal part: 5.0 prints as 5 plus the unit, while 3.1
                // stays 3.1.
                if (goalDistance == (int) goalDistance) {
                    goalDescription = (int) goalDistance + unit;
                } else {
                    goalDescription = goalDistance + unit;
                }
            }
            break;
            case 2: {
                // Converts seconds to minutes, then splits them: 5400 gives 90 minutes, which is
                // hour 1 and minute 30, shown as 1 plus the hour unit followed by 30 plus the
                // minute unit. A zero part is skipped, so a time under 60 seconds yields an empty
                // string.
                int time = runGoal.getTime() / 60;
                int hour = time / 60;
                int minute = time % 60;

                goalDescription = "";
                if (hour != 0) {
                    goalDescription += hour + context.getString(R.string.global_unit_hour);
                }
                if (minute != 0) {
                    goalDescription += minute + context.getString(R.string.global_unit_minute);
                }
            }
            break;
            case 0:
            default: {
                goalDescription = context.getString(R.string.run_goal_none);
            }
            break;
        }
        return goalDescription;
    }
}

/*
 * Shows the current run goal as text and opens RunGoalSettingActivity when its row is tapped. The
 * presenter pushes the goal in through updateByRunGoal, which reuses RunGoalSettingActivity's
 * formatter with the unit read in onCreate.
 */
package com.garmetor.wristband.app.ui.run;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.mvp.contract.RunSettingContract;

public class RunSettingActivity extends RunMvpToolbarActivity<RunSettingContract.Presenter>
        implements RunSettingContract.View {


    @BindView(R.id.tv_run_goal)
    TextView mTvRunGoal;

    //是否单位为公制单位
    private boolean mUnitM;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int FOR_OVERRIDE) {
        super.onCreate(savedInstanceState, FOR_OVERRIDE);
        setContentView(R.layout.activity_run_setting);

        // True only when the stored length unit is 1; it is read once per activity instance.
        mUnitM = DataSp.getInstance().getLengthUnit() == 1;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.run_setting;
    }

    @Override
    public void updateByRunGoal(RunGoalEntity runGoal) {
        mTvRunGoal.setText(RunGoalSettingActivity.getGoalDescription(this, runGoal, mUnitM));
    }

    @OnClick(R.id.rl_run_goal)
    public void onViewClicked() {
        Intent intent = new Intent(this, RunGoalSettingActivity.class);
        // The goal screen reads this back with getParcelableExtra and falls back to a new entity
        // when the extra is absent.
        intent.putExtra(RunGoalSettingActivity.EXTRA_RUN_GOAL, mPresenter.getLastRunGoalEntity());
        startActivity(intent);
    }
}

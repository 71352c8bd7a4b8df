/*
 * Lets the user pick the daily step goal from a value dialog. The dialog works on a count, which
 * its formatter shows multiplied by STEP, while the cache keeps the goal in steps.
 * showTargetDialog divides the stored goal by STEP to preselect the count, and the select listener
 * multiplies the count back before writing the cache and refreshing the text.
 */
package com.garmetor.wristband.app.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;
import com.garmetor.wristband.app.dialog.ValueSelectDialog;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

/**
 * The daily step goal, in steps of STEP from STEP up to MAX_COUNT * STEP. It is stored in the
 * user's UserDataCache, where the exercise tab reads it.
 */
public class ExerciseTargetActivity extends AppToolbarActivity {

    private static final int STEP = 1000;
    private static final int MAX_COUNT = 30;

    private UserDataCache mUserDataCache;
    private TextView mTargetTv;
    private ValueSelectDialog mTargetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_target);
        mUserDataCache = MyApplication.getInstance().getUserComponent().provideUserDataCache();
        mTargetTv = findViewById(R.id.exercise_target_tv);
        mTargetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTargetDialog();
            }
        });
        updateTarget();
    }

    private void updateTarget() {
        // Shows the stored value as it is, without the dialog's formatter.
        mTargetTv.setText(mUserDataCache.getExerciseTarget() + " " + getString(R.string.global_unit_step));
    }

    private void showTargetDialog() {
        // Built on the first tap and reused after that; its listener writes the cache each time a
        // value is chosen.
        if (mTargetDialog == null) {
            mTargetDialog = new ValueSelectDialog.Builder(this)
                    .setTitle(getString(R.string.exercise_target))
                    .setLimit(1, MAX_COUNT)
                    .setValueFormatter(new ValueSelectDialog.ValueFormatter() {
                        @Override
                        public String format(int value) {
                            return String.valueOf(value * STEP);
                        }
                    })
                    .setDes(getString(R.string.global_unit_step))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer value) {
                            // For example, picking 8 stores 8000 steps.
                            mUserDataCache.setExerciseTarget(value * STEP);
                            updateTarget();
                        }
                    })
                    .create();
        }
        // Integer division: a stored goal of 8500 preselects 8, shown as 8000, and a goal below
        // 1000 gives 0, which is under the dialog's lower limit of 1.
        mTargetDialog.show(mUserDataCache.getExerciseTarget() / STEP);
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.exercise_target;
    }
}

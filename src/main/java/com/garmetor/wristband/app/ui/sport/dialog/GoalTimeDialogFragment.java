/*
 * Lets the user pick a goal duration as hours (0 to 6) and minutes (0 to 59) and reports it to the
 * host in seconds. The host activity is cast to GoalTimeDialogListener in onAttach. The
 * TwoValueSelectDialog built in onCreateDialog is kept so onResume can preset the picker from the
 * host's stored value.
 */
package com.garmetor.wristband.app.ui.sport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dialog.OnTwoObjectSelectListener;
import com.garmetor.wristband.app.dialog.TwoValueSelectDialog;

public class GoalTimeDialogFragment extends PreventRestoreDialogFragment {

    private GoalTimeDialogListener mListener;
    private TwoValueSelectDialog mDialog;

    public static GoalTimeDialogFragment newInstance() {
        return new GoalTimeDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface leaves mListener null; the exception is
            // only printed, and picks and presets are then skipped.
            mListener = (GoalTimeDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object lock) {
        return mDialog = new TwoValueSelectDialog.Builder(getContext())
                .setTitle(getString(R.string.sport_goal_time))
                .setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure))
                .setDes(getString(R.string.global_unit_hour))
                .setLimit(0, 6)
                .setDesTwo(getString(R.string.global_unit_minute))
                .setLimitTwo(0, 59)
                .addPattern1(0, 10, 59)
                .addPattern1(6, 0, 0)
                .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {
                    @Override
                    public void onSelect(Integer hour, Integer minute) {
                        if (mListener != null) {
                            // Hours and minutes become seconds: 1 h 30 min gives (60 + 30) * 60 =
                            // 5400.
                            int goalTime = (hour * 60 + minute) * 60;
                            mListener.onDialogSetGoalTime(goalTime);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onResume(Object lock) {
        super.onResume(lock);

        if (mDialog != null && mListener != null) {
            int time = mListener.onDialogGetGoalTime();
            // The stored value is split by 60: its quotient goes to the hour picker and its
            // remainder to the minute picker.
            int hour = time / 60;
            int minute = time % 60;
            mDialog.setCurrentValue(hour, minute);
        }
    }

    public interface GoalTimeDialogListener {
        /**
         * The parameter receives the total in seconds built in onSelect.
         */
        void onDialogSetGoalTime(int seconds);

        int onDialogGetGoalTime();
    }
}

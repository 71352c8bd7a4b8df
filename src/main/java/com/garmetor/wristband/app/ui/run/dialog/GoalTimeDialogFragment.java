/*
 * Time goal picker with an hour wheel (0 to 6) and a minute wheel (0 to 59), whose choice is
 * passed to the host as seconds. The host context supplies the listener. onCreateDialog keeps the
 * picker in mDialog so that onResume can preload it from the listener's current value.
 */
package com.garmetor.wristband.app.ui.run.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dialog.OnTwoObjectSelectListener;
import com.garmetor.wristband.app.dialog.TwoValueSelectDialog;

public class GoalTimeDialogFragment extends PreventRestoreDialogFragment {

    public interface GoalTimeDialogListener {
        void onDialogSetGoalTime(int timeSecond);

        int onDialogGetGoalTime();
    }

    public static GoalTimeDialogFragment newInstance() {
        return new GoalTimeDialogFragment();
    }

    private GoalTimeDialogListener mListener;
    private TwoValueSelectDialog mDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener only logs the cast failure; selections
            // and preloading are then skipped.
            mListener = (GoalTimeDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle restoreState, Object state) {
        mDialog = new TwoValueSelectDialog.Builder(getContext())
                .setTitle(getString(R.string.run_goal_time_dialog_title))
                .setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure))
                .setDes(getString(R.string.global_unit_hour)).setLimit(0, 6)
                .setDesTwo(getString(R.string.global_unit_minute)).setLimitTwo(0, 59)
                .addPattern1(0, 10, 59)
                .addPattern1(6, 0, 0)
                .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {
                    @Override
                    public void onSelect(Integer selectOne, Integer selectTwo) {
                        if (mListener != null) {
                            // Example: 1 hour 30 minutes gives (60 + 30) * 60 = 5400 seconds.
                            int second = (selectOne * 60 + selectTwo) * 60;
                            mListener.onDialogSetGoalTime(second);
                        }
                    }
                })
                .create();
        return mDialog;
    }

    @Override
    public void onResume(Object state) {
        super.onResume(state);
        if (mDialog != null && mListener != null) {
            int minute = mListener.onDialogGetGoalTime();
            // The listener's value is split by 60, e.g. 90 becomes 1 on the first wheel and 30 on
            // the second.
            int hour = minute / 60;
            minute %= 60;
            mDialog.setCurrentValue(hour, minute);
        }
    }
}

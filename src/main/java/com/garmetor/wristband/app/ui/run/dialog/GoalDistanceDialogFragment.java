/*
 * Distance goal picker that always hands its listener kilometres, while showing km or miles
 * according to the flag passed to newInstance. The host context supplies the listener, both to
 * receive a chosen distance and to provide the current goal. onResume converts that goal to the
 * display unit and preloads it into the picker. onCreateDialog builds the picker with
 * unit-specific limits and keeps it in mDialog so that onResume can update it.
 */
package com.garmetor.wristband.app.ui.run.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dialog.FloatValueSelectDialog;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;

public class GoalDistanceDialogFragment extends PreventRestoreDialogFragment {

    private static final String EXTRA_METRIC_UNIT = "metric_unit";

    /**
     * The unit flag travels in the arguments, which onCreate reads; a fragment built with the bare
     * constructor would have null arguments there.
     */
    public static GoalDistanceDialogFragment newInstance(boolean metricUnit) {
        GoalDistanceDialogFragment fragment = new GoalDistanceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_METRIC_UNIT, metricUnit);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface GoalDistanceDialogListener {
        void onDialogSetGoalDistance(double distance);

        double onDialogGetGoalDistance();
    }

    private GoalDistanceDialogListener mListener;
    private FloatValueSelectDialog mDialog;
    private boolean mMetricUnit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the listener, the cast failure is only logged and
            // mListener stays null, so selections and preloading are skipped.
            mListener = (GoalDistanceDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, Object state) {
        super.onCreate(savedInstanceState, state);
        mMetricUnit = getArguments().getBoolean(EXTRA_METRIC_UNIT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle restoreState, Object state) {
        FloatValueSelectDialog.Builder builder = new FloatValueSelectDialog.Builder(getContext())
                .setTitle(getString(R.string.run_goal_distance_dialog_title))
                .setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure));
        if (mMetricUnit) {
            builder.setDes(getContext().getString(R.string.global_unit_km))
                    .setLimit(1f, 50f);
        } else {
            builder.setDes(getContext().getString(R.string.global_unit_mi))
                    .setLimit(0.5f, 35f);
        }
        builder.setStrictMode(true);
        builder.setOnSelectListener(new OnObjectSelectListener<Float>() {
            @Override
            public void onSelect(Float selectData) {
                if (mListener != null) {
                    float distance;
                    // Example: choosing 5 mi gives 5 / 0.6213712, about 8.05 km.
                    if (mMetricUnit) {
                        distance = selectData;
                    } else {
                        // miles back to km
                        distance = selectData / 0.6213712f;
                    }
                    mListener.onDialogSetGoalDistance(distance);
                }
            }
        });
        mDialog = builder.create();
        return mDialog;
    }

    @Override
    public void onResume(Object state) {
        super.onResume(state);
        if (mDialog != null && mListener != null) {
            double distance = mListener.onDialogGetGoalDistance();
            if (!mMetricUnit) {
                // Example: a 10 km goal is shown as about 6.21 mi.
                distance *= 0.6213712096214294d;
            }
            mDialog.setCurrentValue((float) distance);
        }
    }
}

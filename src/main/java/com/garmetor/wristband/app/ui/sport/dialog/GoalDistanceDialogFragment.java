/*
 * Lets the user pick a goal distance in km or miles and always reports it to the host in km. The
 * unit flag travels in the arguments Bundle and is read in onCreate, before onCreateDialog builds
 * a FloatValueSelectDialog bounded for that unit. The host activity is taken as the listener in
 * onAttach. onResume then loads the host's current goal into the dialog kept in mDialog,
 * converting km to miles when needed.
 */
package com.garmetor.wristband.app.ui.sport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.garmetor.wristband.app.dialog.FloatValueSelectDialog;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;

public class GoalDistanceDialogFragment extends PreventRestoreDialogFragment {

    private static final String EXTRA_METRIC_UNIT = "metric_unit";

    private GoalDistanceDialogListener mListener;
    private FloatValueSelectDialog mDialog;
    private boolean mMetricUnit;

    public static GoalDistanceDialogFragment newInstance(boolean metricUnit) {
        GoalDistanceDialogFragment fragment = new GoalDistanceDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_METRIC_UNIT, metricUnit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the exception is only printed and
            // mListener stays null, so selections are dropped and onResume presets nothing.
            mListener = (GoalDistanceDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Object lock) {
        super.onCreate(savedInstanceState, lock);

        // Read from arguments rather than a field so the unit comes from the Bundle set in
        // newInstance.
        mMetricUnit = getArguments().getBoolean(EXTRA_METRIC_UNIT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object lock) {
        FloatValueSelectDialog.Builder builder = new FloatValueSelectDialog.Builder(getContext())
                .setTitle(getString(R.string.sport_goal_distance))
                .setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure));
        if (mMetricUnit) {
            // The km range is 1 to 50, and the mile range is 0.5 to 35, about 0.8 to 56 km.
            builder.setDes(getContext().getString(R.string.global_unit_km))
                    .setLimit(1f, 50f);
        } else {
            builder.setDes(getContext().getString(R.string.global_unit_mi))
                    .setLimit(0.5f, 35f);
        }
        builder.setStrictMode(true);
        builder.setOnSelectListener(new OnObjectSelectListener<Float>() {
                    @Override
                    public void onSelect(Float aFloat) {
                        if (mListener != null) {
                            float distance;
                            if (mMetricUnit) {
                                distance = aFloat;
                            } else {
                                // miles to kilometres
                                distance = aFloat / 0.6213712f;
                            }
                            mListener.onDialogSetGoalDistance(distance);
                        }
                    }
                });
        // Kept so onResume can set the value shown after the dialog exists.
        return mDialog = builder.create();
    }

    @Override
    public void onResume(Object lock) {
        super.onResume(lock);

        if (mDialog != null && mListener != null) {
            double distance = mListener.onDialogGetGoalDistance();
            if (!mMetricUnit) {
                // kilometres to miles
                distance = distance * 0.6213712096214294;
            }
            mDialog.setCurrentValue((float) distance);
        }
    }

    /**
     * The host stores and returns the goal distance in km, whatever unit the dialog shows.
     */
    public interface GoalDistanceDialogListener {
        void onDialogSetGoalDistance(double distance);

        double onDialogGetGoalDistance();
    }
}

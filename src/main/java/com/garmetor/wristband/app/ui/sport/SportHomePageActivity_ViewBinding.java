/*
 * Finds the sport home screen's views under a source view, stores them in the activity's fields
 * and hooks four debounced click listeners to onViewClicked. unbind nulls the fields and removes
 * the listeners. Every lookup is required, so a layout missing any of these ids makes the
 * constructor throw instead of leaving a null field.
 */
package com.garmetor.wristband.app.ui.sport;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.GpsSignalView;

/**
 * Binds the sport home screen's views and sends clicks on the three sport types and the
 * cumulative row to onViewClicked.
 */
public class SportHomePageActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here means the bindings are already
     * cleared.
     */
    private SportHomePageActivity target;

    /**
     * Kept only so unbind can detach the listeners; the three sport type views have no field on
     * the activity.
     */
    private View tvSportCumulativeView;
    private View tvSportTypeOdView;
    private View tvSportTypeWalkView;
    private View tvSportTypeClimbView;

    /**
     * Binding an activity searches its whole window decor view.
     */
    public SportHomePageActivity_ViewBinding(SportHomePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SportHomePageActivity_ViewBinding(final SportHomePageActivity target, View source) {
        this.target = target;

        View view;
        target.mTvSportTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_sport_total_distance, "field 'mTvSportTotalDistance'", TextView.class);
        target.mTvSportTotalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_total_distance_unit, "field 'mTvSportTotalDistanceUnit'", TextView.class);
        // The description string only goes into the exception thrown when the id is not found or
        // has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_sport_cumulative, "field 'mTvSportCumulative' and method 'onViewClicked'");
        target.mTvSportCumulative = Utils.castView(view, R.id.tv_sport_cumulative, "field 'mTvSportCumulative'", TextView.class);
        tvSportCumulativeView = view;
        // A debounced listener ignores further clicks on any debounced view until the main thread
        // runs the re-enable it posts, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mGpsSignalView = Utils.findRequiredViewAsType(source, R.id.gps_signal_view, "field 'mGpsSignalView'", GpsSignalView.class);
        // No field for this view, only the click, so onViewClicked must tell the views apart by
        // the clicked view.
        view = Utils.findRequiredView(source, R.id.tv_sport_type_od, "method 'onViewClicked'");
        tvSportTypeOdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sport_type_walk, "method 'onViewClicked'");
        tvSportTypeWalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sport_type_climb, "method 'onViewClicked'");
        tvSportTypeClimbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SportHomePageActivity target = this.target;
        // A second unbind throws rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSportTotalDistance = null;
        target.mTvSportTotalDistanceUnit = null;
        target.mTvSportCumulative = null;
        target.mGpsSignalView = null;

        // Removing the listeners drops their reference to the activity, which the view would
        // otherwise keep.
        tvSportCumulativeView.setOnClickListener(null);
        tvSportCumulativeView = null;
        tvSportTypeOdView.setOnClickListener(null);
        tvSportTypeOdView = null;
        tvSportTypeWalkView.setOnClickListener(null);
        tvSportTypeWalkView = null;
        tvSportTypeClimbView.setOnClickListener(null);
        tvSportTypeClimbView = null;
    }
}

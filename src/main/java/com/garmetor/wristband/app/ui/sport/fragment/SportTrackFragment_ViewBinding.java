/*
 * Finds the track tab's map container, value texts and two toggle images under the fragment's
 * layout view, stores them in the fragment's fields and sends debounced clicks on both toggles to
 * the fragment's onClick. unbind nulls every field and detaches both listeners. All lookups are
 * required, so a layout missing any id fails at bind time.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

/**
 * Binds the map container and values of the track tab and sends clicks on the two toggles to
 * onClick.
 */
public class SportTrackFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run.
     */
    private SportTrackFragment target;
    /**
     * These two references exist only so unbind can remove the click listeners.
     */
    private View imgShowMapView;
    private View imgShowDistanceView;

    public SportTrackFragment_ViewBinding(final SportTrackFragment target, View source) {
        this.target = target;

        View view;
        target.mFlMapContainer = Utils.findRequiredViewAsType(source, R.id.fl_map_container, "field 'mFlMapContainer'", FrameLayout.class);
        // One lookup serves both the field and the click listener; castView then checks that the
        // view is an ImageView.
        view = Utils.findRequiredView(source, R.id.img_show_map, "field 'mImgShowMap' and method 'onClick'");
        target.mImgShowMap = Utils.castView(view, R.id.img_show_map, "field 'mImgShowMap'", ImageView.class);
        imgShowMapView = view;
        // Both toggles go to the same onClick with the clicked view, which is the only way to tell
        // them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'mTvUseTime'", TextView.class);
        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
        target.mTvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'mTvDistanceUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_show_distance, "field 'mImgShowDistance' and method 'onClick'");
        target.mImgShowDistance = Utils.castView(view, R.id.img_show_distance, "field 'mImgShowDistance'", ImageView.class);
        imgShowDistanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvPace = Utils.findRequiredViewAsType(source, R.id.tv_pace, "field 'mTvPace'", TextView.class);
        target.mTvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'mTvCalories'", TextView.class);
    }

    @Override
    public void unbind() {
        SportTrackFragment target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlMapContainer = null;
        target.mImgShowMap = null;
        target.mTvUseTime = null;
        target.mTvDistance = null;
        target.mTvDistanceUnit = null;
        target.mImgShowDistance = null;
        target.mTvPace = null;
        target.mTvCalories = null;

        // Detaching the listeners keeps the views from holding the fragment through target after
        // unbind.
        imgShowMapView.setOnClickListener(null);
        imgShowMapView = null;
        imgShowDistanceView.setOnClickListener(null);
        imgShowDistanceView = null;
    }
}

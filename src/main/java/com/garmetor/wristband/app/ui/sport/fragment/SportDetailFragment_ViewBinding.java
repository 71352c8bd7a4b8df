/*
 * Finds the detail tab's distance, unit, grid and date views under the fragment's layout view and
 * stores them in the fragment's fields. A missing id or wrong view type makes the constructor
 * throw. unbind nulls all four so the fragment keeps no views after its view is gone.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

/**
 * Binds the four views of the detail tab.
 */
public class SportDetailFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private SportDetailFragment target;

    public SportDetailFragment_ViewBinding(SportDetailFragment target, View source) {
        this.target = target;

        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
        target.mTvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'mTvDistanceUnit'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        SportDetailFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDistance = null;
        target.mTvDistanceUnit = null;
        target.mGridView = null;
        target.mTvDate = null;
    }
}

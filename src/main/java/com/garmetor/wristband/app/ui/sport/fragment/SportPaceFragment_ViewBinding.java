/*
 * Finds the pace tab's average, fastest and slowest pace texts and its split list under the
 * fragment's layout view and stores them in the fragment's fields. A missing id or wrong type
 * makes the constructor throw. unbind clears the four fields.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

/**
 * Binds the three pace values and the split list of the pace tab.
 */
public class SportPaceFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind is detected.
     */
    private SportPaceFragment target;

    public SportPaceFragment_ViewBinding(SportPaceFragment target, View source) {
        this.target = target;

        target.mTvAvgPace = Utils.findRequiredViewAsType(source, R.id.tv_avg_pace, "field 'mTvAvgPace'", TextView.class);
        target.mTvMaxPace = Utils.findRequiredViewAsType(source, R.id.tv_max_pace, "field 'mTvMaxPace'", TextView.class);
        target.mTvMinPace = Utils.findRequiredViewAsType(source, R.id.tv_min_pace, "field 'mTvMinPace'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        SportPaceFragment target = this.target;
        // A repeated unbind throws instead of nulling twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAvgPace = null;
        target.mTvMaxPace = null;
        target.mTvMinPace = null;
        target.mListView = null;
    }
}

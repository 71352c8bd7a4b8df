/*
 * Binds the history activity's total distance label, its unit label, the cumulative count label
 * and the list view from a root view into the activity's fields. unbind nulls them again, and a
 * second unbind call throws.
 */
package com.garmetor.wristband.app.ui.sport;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportHistoryActivity_ViewBinding implements Unbinder {
    private SportHistoryActivity target;

    public SportHistoryActivity_ViewBinding(SportHistoryActivity target) {
        // Uses the decor view as the root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public SportHistoryActivity_ViewBinding(SportHistoryActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or its view is of another type.
        target.mTvSportTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_sport_total_distance, "field 'mTvSportTotalDistance'", TextView.class);
        target.mTvSportTotalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_total_distance_unit, "field 'mTvSportTotalDistanceUnit'", TextView.class);
        target.mTvSportCumulative = Utils.findRequiredViewAsType(source, R.id.tv_sport_cumulative, "field 'mTvSportCumulative'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        SportHistoryActivity target = this.target;
        // target also serves as the bound flag: it is null once unbind has run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSportTotalDistance = null;
        target.mTvSportTotalDistanceUnit = null;
        target.mTvSportCumulative = null;
        target.mListView = null;
    }
}

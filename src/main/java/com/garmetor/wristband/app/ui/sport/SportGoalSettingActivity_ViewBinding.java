/*
 * Connects the goal setting layout to its activity. It looks up three check-mark images, two
 * detail rows and two detail labels into the activity's fields. It also puts click listeners on
 * the none, distance and time rows, and each of them calls onViewClicked. unbind undoes both
 * steps: it clears the fields, removes the listeners and drops its own row references, and a
 * second call throws.
 */
package com.garmetor.wristband.app.ui.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportGoalSettingActivity_ViewBinding implements Unbinder {
    private SportGoalSettingActivity target;

    /**
     * Kept only so unbind can remove the listeners set here; the activity holds no field for these
     * rows.
     */
    private View rlRunGoalNoneView;
    private View rlRunGoalDistanceView;
    private View rlRunGoalTimeView;

    public SportGoalSettingActivity_ViewBinding(SportGoalSettingActivity target) {
        // Uses the decor view as the root, so the activity's content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public SportGoalSettingActivity_ViewBinding(SportGoalSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the requested type.
        target.mImgRunGoalNoneSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_none_select, "field 'mImgRunGoalNoneSelect'", ImageView.class);
        target.mImgRunGoalDistanceSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_distance_select, "field 'mImgRunGoalDistanceSelect'", ImageView.class);
        target.mImgRunGoalTimeSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_time_select, "field 'mImgRunGoalTimeSelect'", ImageView.class);
        target.mRlRunGoalDistanceDetail = Utils.findRequiredViewAsType(source, R.id.rl_run_goal_distance_detail, "field 'mRlRunGoalDistanceDetail'", RelativeLayout.class);
        target.mRlRunGoalTimeDetail = Utils.findRequiredViewAsType(source, R.id.rl_run_goal_time_detail, "field 'mRlRunGoalTimeDetail'", RelativeLayout.class);
        target.mTvRunGoalDistanceDetail = Utils.findRequiredViewAsType(source, R.id.tv_run_goal_distance_detail, "field 'mTvRunGoalDistanceDetail'", TextView.class);
        target.mTvRunGoalTimeDetail = Utils.findRequiredViewAsType(source, R.id.tv_run_goal_time_detail, "field 'mTvRunGoalTimeDetail'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.rl_run_goal_none, "method 'onViewClicked'");
        rlRunGoalNoneView = view;
        // The debouncing listener drops repeat clicks that come too close together and passes the
        // clicked view on; onViewClicked picks its branch from that view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_run_goal_distance, "method 'onViewClicked'");
        rlRunGoalDistanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_run_goal_time, "method 'onViewClicked'");
        rlRunGoalTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SportGoalSettingActivity target = this.target;
        // Clearing target first makes any later unbind call fail here instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgRunGoalNoneSelect = null;
        target.mImgRunGoalDistanceSelect = null;
        target.mImgRunGoalTimeSelect = null;
        target.mRlRunGoalDistanceDetail = null;
        target.mRlRunGoalTimeDetail = null;
        target.mTvRunGoalDistanceDetail = null;
        target.mTvRunGoalTimeDetail = null;

        // Removing the listeners means the rows no longer call into the activity after unbinding.
        rlRunGoalNoneView.setOnClickListener(null);
        rlRunGoalNoneView = null;
        rlRunGoalDistanceView.setOnClickListener(null);
        rlRunGoalDistanceView = null;
        rlRunGoalTimeView.setOnClickListener(null);
        rlRunGoalTimeView = null;
    }
}

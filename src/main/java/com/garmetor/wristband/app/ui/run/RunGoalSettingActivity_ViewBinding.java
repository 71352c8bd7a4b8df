/*
 * Connects RunGoalSettingActivity to its layout. It looks up seven views, stores them in the
 * activity's fields, and attaches debounced click listeners to the none, distance and time rows,
 * all of which forward to onViewClicked. The three row views are kept so unbind can detach their
 * listeners and drop every reference. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.garmetor.wristband.app.ui.run;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class RunGoalSettingActivity_ViewBinding implements Unbinder {
  private RunGoalSettingActivity target;

  /**
   * Holds the none row, kept only so unbind can remove its listener; the next two fields do the
   * same for the distance and time rows.
   */
  private View view2131820873;

  private View view2131820875;

  private View view2131820879;

  @UiThread
  public RunGoalSettingActivity_ViewBinding(RunGoalSettingActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunGoalSettingActivity_ViewBinding(final RunGoalSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of another type, so a layout missing
    // any of these views fails here rather than at first use.
    target.mImgRunGoalNoneSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_none_select, "field 'mImgRunGoalNoneSelect'", ImageView.class);
    target.mImgRunGoalDistanceSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_distance_select, "field 'mImgRunGoalDistanceSelect'", ImageView.class);
    target.mImgRunGoalTimeSelect = Utils.findRequiredViewAsType(source, R.id.img_run_goal_time_select, "field 'mImgRunGoalTimeSelect'", ImageView.class);
    target.mRlRunGoalDistanceDetail = Utils.findRequiredViewAsType(source, R.id.rl_run_goal_distance_detail, "field 'mRlRunGoalDistanceDetail'", RelativeLayout.class);
    target.mRlRunGoalTimeDetail = Utils.findRequiredViewAsType(source, R.id.rl_run_goal_time_detail, "field 'mRlRunGoalTimeDetail'", RelativeLayout.class);
    target.mTvRunGoalDistanceDetail = Utils.findRequiredViewAsType(source, R.id.tv_run_goal_distance_detail, "field 'mTvRunGoalDistanceDetail'", TextView.class);
    target.mTvRunGoalTimeDetail = Utils.findRequiredViewAsType(source, R.id.tv_run_goal_time_detail, "field 'mTvRunGoalTimeDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_run_goal_none, "method 'onViewClicked'");
    view2131820873 = view;
    // The debouncing listener ignores clicks that follow too quickly after an accepted one, which
    // keeps a fast double tap from handling the same row twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_run_goal_distance, "method 'onViewClicked'");
    view2131820875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_run_goal_time, "method 'onViewClicked'");
    view2131820879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RunGoalSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgRunGoalNoneSelect = null;
    target.mImgRunGoalDistanceSelect = null;
    target.mImgRunGoalTimeSelect = null;
    target.mRlRunGoalDistanceDetail = null;
    target.mRlRunGoalTimeDetail = null;
    target.mTvRunGoalDistanceDetail = null;
    target.mTvRunGoalTimeDetail = null;

    view2131820873.setOnClickListener(null);
    view2131820873 = null;
    view2131820875.setOnClickListener(null);
    view2131820875 = null;
    view2131820879.setOnClickListener(null);
    view2131820879 = null;
  }
}

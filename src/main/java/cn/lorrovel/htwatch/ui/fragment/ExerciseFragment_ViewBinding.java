/*
 * Binds the fragment's annotated view fields to views found by id in the inflated layout, and
 * clears them again. The constructor looks up each required view by id and type and fails with the
 * quoted field name in the message if one is missing or of the wrong type. unbind nulls the same
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;

public class ExerciseFragment_ViewBinding implements Unbinder {
  private ExerciseFragment target;

  /**
   * Must run after the layout is inflated, because every view field that initView uses is set
   * here.
   */
  public ExerciseFragment_ViewBinding(ExerciseFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
    target.mCaloriesTv = Utils.findRequiredViewAsType(source, R.id.calories_tv, "field 'mCaloriesTv'", TextView.class);
    target.mStepTv = Utils.findRequiredViewAsType(source, R.id.step_tv, "field 'mStepTv'", TextView.class);
    target.mKmTv = Utils.findRequiredViewAsType(source, R.id.km_tv, "field 'mKmTv'", TextView.class);
    target.mKmUnitTv = Utils.findRequiredViewAsType(source, R.id.km_unit, "field 'mKmUnitTv'", TextView.class);
    target.mTargetTv = Utils.findRequiredViewAsType(source, R.id.target_tv, "field 'mTargetTv'", TextView.class);
    target.mCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mCircleLayout'", LevelCircleLayout.class);
    target.mCenterTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'mCenterTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseFragment target = this.target;
    // The target reference is cleared first, so repeated unbind calls are detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterward, null checks such as those in stopRefreshIfNecessary and moduleSportVisible skip
    // work for callbacks that arrive late.
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mSwipeLayout = null;
    target.mTabLayout = null;
    target.mChart = null;
    target.mCaloriesTv = null;
    target.mStepTv = null;
    target.mKmTv = null;
    target.mKmUnitTv = null;
    target.mTargetTv = null;
    target.mCircleLayout = null;
    target.mCenterTitleTv = null;
  }
}

/*
 * Wires the sleep fragment's view fields to the views found by id in the fragment's layout when
 * the view is created, and clears the same fields again in unbind. The constructor must run once
 * per created view, and unbind once when that view is released. Every field set in the constructor
 * is nulled in unbind, so the two lists must change together.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds views by id. findRequiredViewAsType fails if an id is missing from the layout or has a
 * different view type; findRequiredView only checks the id.
 */
public class SleepFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment's fields; null after unbind, which is how a
   * repeated unbind is detected.
   */
  private SleepFragment target;

  /**
   * source is the root of the inflated layout. Each lookup throws at bind time when the view is
   * absent, so a layout that drops an id fails here instead of leaving a null field for later code
   * to trip on.
   */
  public SleepFragment_ViewBinding(SleepFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mTimeTotalLayout = Utils.findRequiredViewAsType(source, R.id.time_total_layout, "field 'mTimeTotalLayout'", LinearLayout.class);
    target.mTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.time_tips_tv, "field 'mTimeTipsTv'", TextView.class);
    target.mHourTv = Utils.findRequiredViewAsType(source, R.id.hour_tv, "field 'mHourTv'", TextView.class);
    target.mMinuteTv = Utils.findRequiredViewAsType(source, R.id.minute_tv, "field 'mMinuteTv'", TextView.class);
    target.mDeepHourTv = Utils.findRequiredViewAsType(source, R.id.deep_hour_tv, "field 'mDeepHourTv'", TextView.class);
    target.mDeepMinuteTv = Utils.findRequiredViewAsType(source, R.id.deep_minute_tv, "field 'mDeepMinuteTv'", TextView.class);
    target.mLightHourTv = Utils.findRequiredViewAsType(source, R.id.light_hour_tv, "field 'mLightHourTv'", TextView.class);
    target.mLightMinuteTv = Utils.findRequiredViewAsType(source, R.id.light_minute_tv, "field 'mLightMinuteTv'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
    // Plain findRequiredView, so only the id is checked; any view class carrying day_layout is
    // accepted because the field is typed as View.
    target.mDayLayout = Utils.findRequiredView(source, R.id.day_layout, "field 'mDayLayout'");
    target.mSleepDayView = Utils.findRequiredViewAsType(source, R.id.sleep_day_view, "field 'mSleepDayView'", SleepDayView.class);
    target.mSleepIconImg = Utils.findRequiredViewAsType(source, R.id.sleep_icon_img, "field 'mSleepIconImg'", ImageView.class);
    target.mSleepMonitorTv = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_tv, "field 'mSleepMonitorTv'", TextView.class);
    target.mSleepTextLayout = Utils.findRequiredViewAsType(source, R.id.sleep_text_layout, "field 'mSleepTextLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SleepFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a second call hits the check above instead of
    // nulling the fields twice.
    this.target = null;

    // Nulling every bound field leaves the fragment with no references into the released layout;
    // code that runs after this must check these fields for null.
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mSwipeLayout = null;
    target.mTabLayout = null;
    target.mTimeTotalLayout = null;
    target.mTimeTipsTv = null;
    target.mHourTv = null;
    target.mMinuteTv = null;
    target.mDeepHourTv = null;
    target.mDeepMinuteTv = null;
    target.mLightHourTv = null;
    target.mLightMinuteTv = null;
    target.mChart = null;
    target.mDayLayout = null;
    target.mSleepDayView = null;
    target.mSleepIconImg = null;
    target.mSleepMonitorTv = null;
    target.mSleepTextLayout = null;
  }
}

/*
 * Wires the UV fragment's eight view fields to views in its layout when the view is created, and
 * nulls them in unbind when the view is released. The constructor and unbind name the same fields,
 * so adding a bound view means changing both.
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

/**
 * Binds views by id. findRequiredViewAsType fails if an id is missing from the layout or has a
 * different view type.
 */
public class UltravioletFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects the cleared state through it.
   */
  private UltravioletFragment target;

  /**
   * source is the inflated root. A missing id or a view of another class throws here, at bind
   * time, instead of leaving a null field.
   */
  public UltravioletFragment_ViewBinding(UltravioletFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mUvTitleTv = Utils.findRequiredViewAsType(source, R.id.uv_title_tv, "field 'mUvTitleTv'", TextView.class);
    target.mUvValueTv = Utils.findRequiredViewAsType(source, R.id.uv_value_tv, "field 'mUvValueTv'", TextView.class);
    target.mUvLevelTv = Utils.findRequiredViewAsType(source, R.id.uv_level_tv, "field 'mUvLevelTv'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", BarChart.class);
  }

  @Override
  public void unbind() {
    UltravioletFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call always fails at the check.
    this.target = null;

    // After this, the fragment's view fields are null, which is why its callbacks check mTabLayout
    // and mSwipeLayout before use.
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mSwipeLayout = null;
    target.mTabLayout = null;
    target.mUvTitleTv = null;
    target.mUvValueTv = null;
    target.mUvLevelTv = null;
    target.mChart = null;
  }
}

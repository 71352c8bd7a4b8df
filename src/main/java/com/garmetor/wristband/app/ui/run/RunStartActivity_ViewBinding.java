/*
 * Butter Knife binding for the run start screen. The constructor looks up each annotated view in
 * the source view, stores it in the activity's fields, and wires the cumulative-run text and the
 * start layout to onViewClicked through debouncing listeners. The two clickable views are kept so
 * that unbind can detach their listeners. unbind then clears every bound field and may be called
 * only once.
 */
package com.garmetor.wristband.app.ui.run;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.GpsStatusLayout;

public class RunStartActivity_ViewBinding implements Unbinder {
  private RunStartActivity target;

  private View view2131820888;

  private View view2131820890;

  @UiThread
  public RunStartActivity_ViewBinding(RunStartActivity target) {
    // Without an explicit source, the window's decor view is searched, so the content view must
    // already be set for the required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunStartActivity_ViewBinding(final RunStartActivity target, View source) {
    this.target = target;

    View view;
    target.mTvRunTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_run_total_distance, "field 'mTvRunTotalDistance'", TextView.class);
    target.mTvRunTotalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_run_total_distance_unit, "field 'mTvRunTotalDistanceUnit'", TextView.class);
    // The cumulative-run view is both a field and a click target, so it is fetched once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tv_run_cumulative_run, "field 'mTvRunCumulativeRun' and method 'onViewClicked'");
    target.mTvRunCumulativeRun = Utils.castView(view, R.id.tv_run_cumulative_run, "field 'mTvRunCumulativeRun'", TextView.class);
    view2131820888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutRunGpsStatus = Utils.findRequiredViewAsType(source, R.id.layout_run_gps_status, "field 'mLayoutRunGpsStatus'", GpsStatusLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_run_start, "method 'onViewClicked'");
    view2131820890 = view;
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
    RunStartActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRunTotalDistance = null;
    target.mTvRunTotalDistanceUnit = null;
    target.mTvRunCumulativeRun = null;
    target.mLayoutRunGpsStatus = null;

    view2131820888.setOnClickListener(null);
    view2131820888 = null;
    view2131820890.setOnClickListener(null);
    view2131820890 = null;
  }
}

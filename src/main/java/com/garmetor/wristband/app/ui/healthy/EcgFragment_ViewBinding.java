/*
 * Connects an EcgFragment to its layout. The constructor finds each required view by id, stores it
 * in the fragment's fields, and sends clicks on the health-report, start-test and help views to
 * onViewClicked through debouncing listeners. Those three views are kept so that unbind can detach
 * their listeners. unbind also nulls the fragment's view fields and may run only once; a second
 * call throws IllegalStateException.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.EcgView;

public class EcgFragment_ViewBinding implements Unbinder {
  private EcgFragment target;

  private View healthReportView;
  private View startTestView;
  private View helpInfoView;

  public EcgFragment_ViewBinding(final EcgFragment target, View source) {
    this.target = target;

    // Each description string names the field and method quoted in the error raised when a
    // required view is missing from the layout.
    View view;
    target.mTvEcgTime = Utils.findRequiredViewAsType(source, R.id.tv_ecg_time, "field 'mTvEcgTime'", TextView.class);
    target.mRecyclerViewEcgTimes = Utils.findRequiredViewAsType(source, R.id.recycler_view_ecg_times, "field 'mRecyclerViewEcgTimes'", RecyclerView.class);
    target.mTvEcgTips = Utils.findRequiredViewAsType(source, R.id.tv_ecg_tips, "field 'mTvEcgTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_health_report, "field 'mTvHealthReport' and method 'onViewClicked'");
    target.mTvHealthReport = Utils.castView(view, R.id.tv_health_report, "field 'mTvHealthReport'", TextView.class);
    healthReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEcgView = Utils.findRequiredViewAsType(source, R.id.ecg_view, "field 'mEcgView'", EcgView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_test, "field 'mTvStartTest' and method 'onViewClicked'");
    target.mTvStartTest = Utils.castView(view, R.id.tv_start_test, "field 'mTvStartTest'", TextView.class);
    startTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    // The help view has no field on the fragment, only a click handler, so just the view reference
    // is kept here.
    view = Utils.findRequiredView(source, R.id.tv_help_info, "method 'onViewClicked'");
    helpInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EcgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes a repeated unbind fail at the check above instead of
    // working on cleared references.
    this.target = null;

    target.mTvEcgTime = null;
    target.mRecyclerViewEcgTimes = null;
    target.mTvEcgTips = null;
    target.mTvHealthReport = null;
    target.mEcgView = null;
    target.mTvStartTest = null;
    target.mSwipeLayout = null;

    healthReportView.setOnClickListener(null);
    healthReportView = null;
    startTestView.setOnClickListener(null);
    startTestView = null;
    helpInfoView.setOnClickListener(null);
    helpInfoView = null;
  }
}

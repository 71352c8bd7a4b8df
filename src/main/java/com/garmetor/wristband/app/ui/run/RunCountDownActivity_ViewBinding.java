/*
 * Looks up the countdown TextSwitcher in an activity's view tree and stores it on the activity,
 * then clears it again on unbind. A second unbind throws IllegalStateException because the first
 * one nulls target.
 */
package com.garmetor.wristband.app.ui.run;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class RunCountDownActivity_ViewBinding implements Unbinder {
  private RunCountDownActivity target;

  @UiThread
  public RunCountDownActivity_ViewBinding(RunCountDownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunCountDownActivity_ViewBinding(RunCountDownActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextSwitcher, so a layout error surfaces at bind
    // time.
    target.mTsRunCountDown = Utils.findRequiredViewAsType(source, R.id.ts_run_count_down, "field 'mTsRunCountDown'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunCountDownActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTsRunCountDown = null;
  }
}

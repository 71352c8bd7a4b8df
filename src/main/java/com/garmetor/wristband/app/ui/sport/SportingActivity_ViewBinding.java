/*
 * Binds and clears SportingActivity's count-down TextSwitcher with ButterKnife. The one-argument
 * constructor searches the window's decor view.
 */
package com.garmetor.wristband.app.ui.sport;

import android.view.View;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportingActivity_ViewBinding implements Unbinder {
  private SportingActivity target;

  public SportingActivity_ViewBinding(SportingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SportingActivity_ViewBinding(SportingActivity target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id, or if that view is not a TextSwitcher.
    target.mTsSportCountDown = Utils.findRequiredViewAsType(source, R.id.ts_sport_count_down, "field 'mTsSportCountDown'", TextSwitcher.class);
  }

  @Override
  public void unbind() {
    SportingActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTsSportCountDown = null;
  }
}

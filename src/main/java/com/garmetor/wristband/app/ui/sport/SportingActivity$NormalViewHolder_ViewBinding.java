/*
 * Connects a SportingActivity.NormalViewHolder to the views of the normal workout panel (toolbar,
 * data texts, control buttons and GPS indicator) and later disconnects it. The constructor fills
 * all fifteen holder fields from the given root. unbind nulls them again. The calls must come in
 * that order: bind once, then unbind at most once.
 */
package com.garmetor.wristband.app.ui.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.GpsSignalView;

public class SportingActivity$NormalViewHolder_ViewBinding implements Unbinder {
  private SportingActivity.NormalViewHolder target;

  /**
   * The lookups run in field order, and any missing id stops construction with an error naming
   * that field, leaving the earlier fields already set on target.
   */
  public SportingActivity$NormalViewHolder_ViewBinding(SportingActivity.NormalViewHolder target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mLayoutNormalMode = Utils.findRequiredViewAsType(source, R.id.layout_normal_mode, "field 'mLayoutNormalMode'", ConstraintLayout.class);
    target.mTvNormalDuration = Utils.findRequiredViewAsType(source, R.id.tv_normal_use_time, "field 'mTvNormalDuration'", TextView.class);
    target.mTvNormalMainValue = Utils.findRequiredViewAsType(source, R.id.tv_normal_main_value, "field 'mTvNormalMainValue'", TextView.class);
    target.mTvNormalMainValueUnit = Utils.findRequiredViewAsType(source, R.id.tv_normal_main_value_unit, "field 'mTvNormalMainValueUnit'", TextView.class);
    target.mImgNormalLeftIcon = Utils.findRequiredViewAsType(source, R.id.img_normal_left_icon, "field 'mImgNormalLeftIcon'", ImageView.class);
    target.mTvNormalLeftValue = Utils.findRequiredViewAsType(source, R.id.tv_normal_left_value, "field 'mTvNormalLeftValue'", TextView.class);
    target.mTvNormalCalorieValue = Utils.findRequiredViewAsType(source, R.id.tv_normal_calorie_value, "field 'mTvNormalCalorieValue'", TextView.class);
    // The pause, resume and stop controls use findRequiredView without a class check because their
    // holder fields are typed as plain View, so any view class in the layout satisfies them.
    target.mPauseView = Utils.findRequiredView(source, R.id.pause_view, "field 'mPauseView'");
    target.mResumeView = Utils.findRequiredView(source, R.id.resume_view, "field 'mResumeView'");
    target.mStopView = Utils.findRequiredView(source, R.id.stop_view, "field 'mStopView'");
    target.mTvSportGoal = Utils.findRequiredViewAsType(source, R.id.tv_sport_goal, "field 'mTvSportGoal'", TextView.class);
    target.mImgChangeModeToMap = Utils.findRequiredViewAsType(source, R.id.img_change_mode_to_map, "field 'mImgChangeModeToMap'", ImageView.class);
    // The GPS indicator must be the app's own GpsSignalView class; a plain view with this id would
    // be rejected by the typed lookup.
    target.mGpsSignalView = Utils.findRequiredViewAsType(source, R.id.gps_signal_view, "field 'mGpsSignalView'", GpsSignalView.class);
  }

  @Override
  public void unbind() {
    SportingActivity.NormalViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, so each binding supports exactly
    // one release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field, including the toolbar that startSport installs as the action bar,
    // drops this holder's references to the inflated views.
    target.mToolbar = null;
    target.mTitleTv = null;
    target.mLayoutNormalMode = null;
    target.mTvNormalDuration = null;
    target.mTvNormalMainValue = null;
    target.mTvNormalMainValueUnit = null;
    target.mImgNormalLeftIcon = null;
    target.mTvNormalLeftValue = null;
    target.mTvNormalCalorieValue = null;
    target.mPauseView = null;
    target.mResumeView = null;
    target.mStopView = null;
    target.mTvSportGoal = null;
    target.mImgChangeModeToMap = null;
    target.mGpsSignalView = null;
  }
}

/*
 * Connects a SportingActivity.MapViewHolder to the views of the map panel and later disconnects
 * it. The constructor looks up each view by id under the given root and stores it in the matching
 * holder field. unbind nulls the same ten fields. The calls must come in that order: bind once,
 * then unbind at most once.
 */
package com.garmetor.wristband.app.ui.sport;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class SportingActivity$MapViewHolder_ViewBinding implements Unbinder {
  private SportingActivity.MapViewHolder target;

  /**
   * Each lookup is required: ButterKnife's Utils raises an error naming the quoted field when the
   * id is absent under source or the view has another class, so the inflated layout must contain
   * all ten ids with matching types.
   */
  public SportingActivity$MapViewHolder_ViewBinding(SportingActivity.MapViewHolder target, View source) {
    this.target = target;

    target.mLayoutMapMode = Utils.findRequiredViewAsType(source, R.id.layout_map_mode, "field 'mLayoutMapMode'", FrameLayout.class);
    target.mLayoutMapData = Utils.findRequiredViewAsType(source, R.id.layout_map_data, "field 'mLayoutMapData'", ConstraintLayout.class);
    target.mTvMapDistance = Utils.findRequiredViewAsType(source, R.id.tv_map_distance, "field 'mTvMapDistance'", TextView.class);
    target.mTvMapDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_map_distance_unit, "field 'mTvMapDistanceUnit'", TextView.class);
    target.mTvMapPace = Utils.findRequiredViewAsType(source, R.id.tv_map_pace, "field 'mTvMapPace'", TextView.class);
    target.mTvMapPaceUnit = Utils.findRequiredViewAsType(source, R.id.tv_map_pace_unit, "field 'mTvMapPaceUnit'", TextView.class);
    target.mTvMapCalorie = Utils.findRequiredViewAsType(source, R.id.tv_map_calorie, "field 'mTvMapCalorie'", TextView.class);
    target.mTvMapDuration = Utils.findRequiredViewAsType(source, R.id.tv_map_use_time, "field 'mTvMapDuration'", TextView.class);
    target.mImgMapProgress = Utils.findRequiredViewAsType(source, R.id.img_map_progress, "field 'mImgMapProgress'", ImageView.class);
    target.mImgChangeModeToNormal = Utils.findRequiredViewAsType(source, R.id.img_change_mode_to_normal, "field 'mImgChangeModeToNormal'", ImageView.class);
  }

  @Override
  public void unbind() {
    SportingActivity.MapViewHolder target = this.target;
    // The first unbind clears target, so a second call finds null here and throws; each binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields lets the views be collected even while the holder object itself
    // is still referenced.
    target.mLayoutMapMode = null;
    target.mLayoutMapData = null;
    target.mTvMapDistance = null;
    target.mTvMapDistanceUnit = null;
    target.mTvMapPace = null;
    target.mTvMapPaceUnit = null;
    target.mTvMapCalorie = null;
    target.mTvMapDuration = null;
    target.mImgMapProgress = null;
    target.mImgChangeModeToNormal = null;
  }
}

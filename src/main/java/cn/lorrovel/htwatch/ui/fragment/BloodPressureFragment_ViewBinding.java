/*
 * Connects BloodPressureFragment's annotated view fields to views in an inflated layout and
 * disconnects them again. The constructor looks up each view in source by id, checking where
 * required that it has the field's type, and assigns it to the fragment. unbind nulls every one of
 * those fields and drops the target reference. The fragment's null checks on mSwipeLayout and
 * mStrengthenTextTv detect that unbind has run.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BloodPressureFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are bound; unbind sets it to null so a second unbind can be
   * detected.
   */
  private BloodPressureFragment target;

  public BloodPressureFragment_ViewBinding(BloodPressureFragment target, View source) {
    this.target = target;

    // The quoted field name only describes the field in the exception Butterknife throws when the
    // id is missing or the view has the wrong type.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mHeartRateView = Utils.findRequiredViewAsType(source, R.id.rate_view, "field 'mHeartRateView'", HeartRateView.class);
    // mCenterView and mStartLayout are typed as plain View, so they are looked up without a type
    // check.
    target.mCenterView = Utils.findRequiredView(source, R.id.level_circle_center_view, "field 'mCenterView'");
    target.mTestingStateTv = Utils.findRequiredViewAsType(source, R.id.testing_state_tv, "field 'mTestingStateTv'", TextView.class);
    target.mSBPTv = Utils.findRequiredViewAsType(source, R.id.current_value_tv, "field 'mSBPTv'", TextView.class);
    target.mDBPTv = Utils.findRequiredViewAsType(source, R.id.current_value2_tv, "field 'mDBPTv'", TextView.class);
    target.mFastestTv = Utils.findRequiredViewAsType(source, R.id.fastest_tv, "field 'mFastestTv'", TextView.class);
    target.mSlowestTv = Utils.findRequiredViewAsType(source, R.id.slowest_tv, "field 'mSlowestTv'", TextView.class);
    target.mStartLayout = Utils.findRequiredView(source, R.id.level_circle_action_view, "field 'mStartLayout'");
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'mStartTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", StickyListHeadersListView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mStrengthenTextTv = Utils.findRequiredViewAsType(source, R.id.strengthen_text_tv, "field 'mStrengthenTextTv'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'mEmptyTextView'", TextView.class);
    target.mLevelCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mLevelCircleLayout'", LevelCircleLayout.class);
    target.mTvPrivateTag = Utils.findRequiredViewAsType(source, R.id.tv_private_bg_tag, "field 'mTvPrivateTag'", TextView.class);
  }

  @Override
  public void unbind() {
    BloodPressureFragment target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks tell that its view is gone when device
    // callbacks arrive later.
    target.mSwipeLayout = null;
    target.mHeartRateView = null;
    target.mCenterView = null;
    target.mTestingStateTv = null;
    target.mSBPTv = null;
    target.mDBPTv = null;
    target.mFastestTv = null;
    target.mSlowestTv = null;
    target.mStartLayout = null;
    target.mStartTv = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mStrengthenTextTv = null;
    target.mEmptyTextView = null;
    target.mLevelCircleLayout = null;
    target.mTvPrivateTag = null;
  }
}

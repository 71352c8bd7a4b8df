/*
 * Connects the fragment's view fields to views in the inflated layout by id, and clears them
 * again. The constructor looks up each view with the butterknife helpers, casting it to the
 * field's type and passing the field name for error messages. unbind nulls every bound field and
 * then the target reference.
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

public class HeartRateFragment_ViewBinding implements Unbinder {
  private HeartRateFragment target;

  /**
   * Each required lookup fails with an error naming the field if the id is missing from the source
   * view or the view has the wrong type, so the layout must contain all fourteen ids.
   */
  public HeartRateFragment_ViewBinding(HeartRateFragment target, View source) {
    this.target = target;

    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mHeartRateView = Utils.findRequiredViewAsType(source, R.id.rate_view, "field 'mHeartRateView'", HeartRateView.class);
    target.mCenterView = Utils.findRequiredView(source, R.id.level_circle_center_view, "field 'mCenterView'");
    target.mTestingStateTv = Utils.findRequiredViewAsType(source, R.id.testing_state_tv, "field 'mTestingStateTv'", TextView.class);
    target.mCurrentValueTv = Utils.findRequiredViewAsType(source, R.id.current_value_tv, "field 'mCurrentValueTv'", TextView.class);
    target.mFastestTv = Utils.findRequiredViewAsType(source, R.id.fastest_tv, "field 'mFastestTv'", TextView.class);
    target.mSlowestTv = Utils.findRequiredViewAsType(source, R.id.slowest_tv, "field 'mSlowestTv'", TextView.class);
    target.mStartLayout = Utils.findRequiredView(source, R.id.level_circle_action_view, "field 'mStartLayout'");
    target.mStartTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'mStartTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", StickyListHeadersListView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mStrengthenTextTv = Utils.findRequiredViewAsType(source, R.id.strengthen_text_tv, "field 'mStrengthenTextTv'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'mEmptyTextView'", TextView.class);
    target.mLevelCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mLevelCircleLayout'", LevelCircleLayout.class);
  }

  @Override
  public void unbind() {
    HeartRateFragment target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call takes the throwing branch above.
    this.target = null;

    target.mSwipeLayout = null;
    target.mHeartRateView = null;
    target.mCenterView = null;
    target.mTestingStateTv = null;
    target.mCurrentValueTv = null;
    target.mFastestTv = null;
    target.mSlowestTv = null;
    target.mStartLayout = null;
    target.mStartTv = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mStrengthenTextTv = null;
    target.mEmptyTextView = null;
    target.mLevelCircleLayout = null;
  }
}

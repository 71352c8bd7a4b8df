/*
 * Binds the sticky-header list of a HealthyRecordFragment's layout to mListView when constructed,
 * and sets it back to null in unbind, after which this binding cannot be reused.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HealthyRecordFragment_ViewBinding implements Unbinder {
  private HealthyRecordFragment target;

  public HealthyRecordFragment_ViewBinding(HealthyRecordFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", StickyListHeadersListView.class);
  }

  @Override
  public void unbind() {
    HealthyRecordFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}

/*
 * Binds PairActivity's seven annotated view fields to views found under a root view. It also
 * routes clicks on the guide, cancel and scan views to onViewClicked through debouncing listeners.
 * unbind undoes all of this: it nulls the fields, removes the listeners, and throws if bindings
 * were already cleared.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

public class PairActivity_ViewBinding implements Unbinder {
  private PairActivity target;

  private View viewTvPairGuide;

  private View viewBtnPairCancel;

  private View viewBtnPairScan;

  public PairActivity_ViewBinding(PairActivity target) {
    // The one-argument form uses the window's decor view as the root, so lookups search the whole
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public PairActivity_ViewBinding(final PairActivity target, View source) {
    this.target = target;

    target.mTvPairTitle = Utils.findRequiredViewAsType(source, R.id.tv_pair_title, "field 'mTvPairTitle'", TextView.class);
    target.mImgPairProgress = Utils.findRequiredViewAsType(source, R.id.img_pair_progress, "field 'mImgPairProgress'", ImageView.class);
    target.mTvPairStatus = Utils.findRequiredViewAsType(source, R.id.tv_pair_status, "field 'mTvPairStatus'", TextView.class);
    target.mImgPairStatus = Utils.findRequiredViewAsType(source, R.id.img_pair_status, "field 'mImgPairStatus'", ImageView.class);
    target.mLlPairStatic = Utils.findRequiredViewAsType(source, R.id.ll_pair_static, "field 'mLlPairStatic'", LinearLayout.class);
    // The guide and cancel views are both stored in fields and wired for clicks. The scan button
    // is only wired, so viewBtnPairScan exists just so unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.tv_pair_guide, "field 'mTvPairGuide' and method 'onViewClicked'");
    target.mTvPairGuide = Utils.castView(view, R.id.tv_pair_guide, "field 'mTvPairGuide'", TextView.class);
    viewTvPairGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pair_cancel, "field 'mBtnPairCancel' and method 'onViewClicked'");
    target.mBtnPairCancel = Utils.castView(view, R.id.btn_pair_cancel, "field 'mBtnPairCancel'", Button.class);
    viewBtnPairCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pair_scan, "method 'onViewClicked'");
    viewBtnPairScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PairActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPairTitle = null;
    target.mImgPairProgress = null;
    target.mTvPairStatus = null;
    target.mImgPairStatus = null;
    target.mLlPairStatic = null;
    target.mTvPairGuide = null;
    target.mBtnPairCancel = null;

    viewTvPairGuide.setOnClickListener(null);
    viewTvPairGuide = null;
    viewBtnPairCancel.setOnClickListener(null);
    viewBtnPairCancel = null;
    viewBtnPairScan.setOnClickListener(null);
    viewBtnPairScan = null;
  }
}

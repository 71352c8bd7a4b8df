/*
 * Binds PairGuideActivity's pager and dot indicator by id under the source view, and clears both
 * fields in unbind. Neither view gets a listener here.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

/**
 * Butter Knife binding for PairGuideActivity: the guide pager and its dot indicator.
 */
public class PairGuideActivity_ViewBinding implements Unbinder {
  private PairGuideActivity target;

  public PairGuideActivity_ViewBinding(PairGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups are required and type-checked, so a layout lacking either id fails at
   * construction, not at first use.
   */
  public PairGuideActivity_ViewBinding(PairGuideActivity target, View source) {
    this.target = target;

    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", DotViewPagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PairGuideActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPagerIndicator = null;
    target.mViewPager = null;
  }
}

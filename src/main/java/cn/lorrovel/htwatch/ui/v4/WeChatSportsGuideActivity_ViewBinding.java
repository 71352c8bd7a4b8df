/*
 * Binds the activity's pager and dot indicator to views found by id, and nulls both on unbind;
 * bind once, unbind once.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

/**
 * Butter Knife binding for WeChatSportsGuideActivity: the step pager and its dot indicator.
 */
public class WeChatSportsGuideActivity_ViewBinding implements Unbinder {
  private WeChatSportsGuideActivity target;

  /**
   * For an activity, the search root is the window's decor view, which holds the content set by
   * setContentView.
   */
  public WeChatSportsGuideActivity_ViewBinding(WeChatSportsGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeChatSportsGuideActivity_ViewBinding(WeChatSportsGuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", DotViewPagerIndicator.class);
  }

  @Override
  public void unbind() {
    WeChatSportsGuideActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;
  }
}

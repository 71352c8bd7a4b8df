/*
 * Finds the sport detail screen's avatar row, avatar image, nickname label, tab strip, pager,
 * content container and mask view inside a root view and stores them in the activity's fields,
 * then clears those fields again on unbind. The lookups run at once in the constructor, so the
 * layout must already be set, and unbind may be called only once.
 */
package com.garmetor.wristband.app.ui.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.google.android.material.tabs.TabLayout;

public class SportDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the bindings as already cleared.
     */
    private SportDetailActivity target;

    public SportDetailActivity_ViewBinding(SportDetailActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public SportDetailActivity_ViewBinding(SportDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type; the quoted
        // string names the field in that error.
        target.mRlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mRlAvatar'", RelativeLayout.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mContentView = Utils.findRequiredView(source, R.id.ll_content_view, "field 'mContentView'");
        target.mMaskView = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView'");
    }

    @Override
    public void unbind() {
        SportDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlAvatar = null;
        target.mImgAvatar = null;
        target.mTvNickName = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mContentView = null;
        target.mMaskView = null;
    }
}

/*
 * Each view is looked up in the inflated source, and every view given a click listener is also
 * kept in a private field here, since several of them have no field in the fragment and unbind
 * must still reach them. All sixteen listeners call the same SettingFragment.onViewClicked with
 * the clicked view, so that method must tell the rows apart by the view it receives. The
 * constructor must run once per inflated layout, and unbind once before the views are dropped.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

/**
 * Butter Knife binding for SettingFragment. It fills the view fields and routes clicks on the
 * bind and avatar rows and on every setting entry to onViewClicked; unbind() reverses both.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the mark that bindings were cleared.
   */
  private SettingFragment target;

  /**
   * These sixteen fields hold every view that gets a listener; for the bind, avatar, clock, about,
   * notice, exercise target, help and usual unit rows they are the only reference the binding
   * keeps.
   */
  private View viewRlSettingBind;

  private View viewRlSettingAvatar;

  private View viewSectionItemSettingClock;

  private View viewSectionItemSettingExit;

  private View viewSectionItemSettingAbout;

  private View viewSectionItemSettingDebug;

  private View viewSectionItemSettingWechat;

  private View viewSectionItemSettingOther;

  private View viewSectionItemSettingFeedback;

  private View viewSectionItemSettingNotice;

  private View viewSectionItemSettingExerciseTarget;

  private View viewSectionItemSettingHelp;

  private View viewSectionItemSettingGuide;

  private View viewSectionItemSettingUpdate;

  private View viewSectionItemSettingGoogleFit;

  private View viewSectionItemSettingUsualUnit;

  /**
   * target is final so the anonymous listeners can capture it; they call this fragment directly,
   * not this.target, which is why unbind removes them instead of only clearing the field.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // Reused for each lookup that needs both a field and a listener.
    View view;
    // Throws if the id is absent or the view is not a TextView; the quoted text names the field in
    // that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_tv, "field 'mTitleTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    // Looked up once as a plain View so the same instance can be cast into the field, kept for
    // unbind and given the listener; the text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.section_item_setting_feedback, "field 'mSectionItemFeedback' and method 'onViewClicked'");
    target.mSectionItemFeedback = Utils.castView(view, R.id.section_item_setting_feedback, "field 'mSectionItemFeedback'", SectionItem.class);
    viewSectionItemSettingFeedback = view;
    // Butter Knife's debouncing listener drops a rapid repeat tap, so one double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, the only thing that tells onViewClicked which row was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_guide, "field 'mSectionItemGuide' and method 'onViewClicked'");
    target.mSectionItemGuide = Utils.castView(view, R.id.section_item_setting_guide, "field 'mSectionItemGuide'", SectionItem.class);
    viewSectionItemSettingGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The update, Google Fit, exit and other rows follow the same lookup, cast, keep and listen
    // steps as the feedback row.
    view = Utils.findRequiredView(source, R.id.section_item_setting_update, "field 'mSectionItemUpdate' and method 'onViewClicked'");
    target.mSectionItemUpdate = Utils.castView(view, R.id.section_item_setting_update, "field 'mSectionItemUpdate'", SectionItem.class);
    viewSectionItemSettingUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_google_fit, "field 'mSectionItemGoogleFit' and method 'onViewClicked'");
    target.mSectionItemGoogleFit = Utils.castView(view, R.id.section_item_setting_google_fit, "field 'mSectionItemGoogleFit'", SectionItem.class);
    viewSectionItemSettingGoogleFit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_exit, "field 'mSectionItemExit' and method 'onViewClicked'");
    target.mSectionItemExit = Utils.castView(view, R.id.section_item_setting_exit, "field 'mSectionItemExit'", SectionItem.class);
    viewSectionItemSettingExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_other, "field 'mSectionItemOther' and method 'onViewClicked'");
    target.mSectionItemOther = Utils.castView(view, R.id.section_item_setting_other, "field 'mSectionItemOther'", SectionItem.class);
    viewSectionItemSettingOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views: bound as fields with no listener, so they have no matching private field
    // here.
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", ImageView.class);
    target.mBindTipsTv = Utils.findRequiredViewAsType(source, R.id.bind_tips_tv, "field 'mBindTipsTv'", TextView.class);
    target.mBindIconImg = Utils.findRequiredViewAsType(source, R.id.bind_icon_img, "field 'mBindIconImg'", ImageView.class);
    target.mBindTv = Utils.findRequiredViewAsType(source, R.id.bind_tv, "field 'mBindTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.section_item_setting_debug, "field 'mRlSettingDebug' and method 'onViewClicked'");
    // castView checks that the view is a RelativeLayout or a subclass of it, and throws otherwise.
    target.mRlSettingDebug = Utils.castView(view, R.id.section_item_setting_debug, "field 'mRlSettingDebug'", RelativeLayout.class);
    viewSectionItemSettingDebug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_wechat, "field 'mWeChatLayout' and method 'onViewClicked'");
    // Stored as a plain View, so no cast or type check takes place.
    target.mWeChatLayout = view;
    viewSectionItemSettingWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Not cast and given no listener; the fragment field takes the view as found.
    target.mBindArrowImg = Utils.findRequiredView(source, R.id.bind_arrow_img, "field 'mBindArrowImg'");
    // The bind row has no fragment field; only the listener is attached, and this reference is
    // what lets unbind remove it.
    view = Utils.findRequiredView(source, R.id.rl_setting_bind, "method 'onViewClicked'");
    viewRlSettingBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_avatar, "method 'onViewClicked'");
    viewRlSettingAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clock, about, notice, exercise target, help and usual unit rows likewise get only a
    // listener, with the view kept here for unbind.
    view = Utils.findRequiredView(source, R.id.section_item_setting_clock, "method 'onViewClicked'");
    viewSectionItemSettingClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_about, "method 'onViewClicked'");
    viewSectionItemSettingAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_notice, "method 'onViewClicked'");
    viewSectionItemSettingNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_exercise_target, "method 'onViewClicked'");
    viewSectionItemSettingExerciseTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_help, "method 'onViewClicked'");
    viewSectionItemSettingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_setting_usual_unit, "method 'onViewClicked'");
    viewSectionItemSettingUsualUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and a second call
    // reaches the throw before touching any view.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it holding views of a layout that is going away.
    target.mTitleTv = null;
    target.mToolbar = null;
    target.mSectionItemFeedback = null;
    target.mSectionItemGuide = null;
    target.mSectionItemUpdate = null;
    target.mSectionItemGoogleFit = null;
    target.mSectionItemExit = null;
    target.mSectionItemOther = null;
    target.mNickNameTv = null;
    target.mAvatarImg = null;
    target.mBindTipsTv = null;
    target.mBindIconImg = null;
    target.mBindTv = null;
    target.mRlSettingDebug = null;
    target.mWeChatLayout = null;
    target.mBindArrowImg = null;

    // Each listener captures the fragment, so a view that outlived this binding would otherwise
    // still call onViewClicked; every view is detached before its reference is dropped.
    viewRlSettingBind.setOnClickListener(null);
    viewRlSettingBind = null;
    viewRlSettingAvatar.setOnClickListener(null);
    viewRlSettingAvatar = null;
    viewSectionItemSettingClock.setOnClickListener(null);
    viewSectionItemSettingClock = null;
    viewSectionItemSettingExit.setOnClickListener(null);
    viewSectionItemSettingExit = null;
    viewSectionItemSettingAbout.setOnClickListener(null);
    viewSectionItemSettingAbout = null;
    viewSectionItemSettingDebug.setOnClickListener(null);
    viewSectionItemSettingDebug = null;
    viewSectionItemSettingWechat.setOnClickListener(null);
    viewSectionItemSettingWechat = null;
    viewSectionItemSettingOther.setOnClickListener(null);
    viewSectionItemSettingOther = null;
    viewSectionItemSettingFeedback.setOnClickListener(null);
    viewSectionItemSettingFeedback = null;
    viewSectionItemSettingNotice.setOnClickListener(null);
    viewSectionItemSettingNotice = null;
    viewSectionItemSettingExerciseTarget.setOnClickListener(null);
    viewSectionItemSettingExerciseTarget = null;
    viewSectionItemSettingHelp.setOnClickListener(null);
    viewSectionItemSettingHelp = null;
    viewSectionItemSettingGuide.setOnClickListener(null);
    viewSectionItemSettingGuide = null;
    viewSectionItemSettingUpdate.setOnClickListener(null);
    viewSectionItemSettingUpdate = null;
    viewSectionItemSettingGoogleFit.setOnClickListener(null);
    viewSectionItemSettingGoogleFit = null;
    viewSectionItemSettingUsualUnit.setOnClickListener(null);
    viewSectionItemSettingUsualUnit = null;
  }
}

/*
 * Wires NoticeConfigActivity's views into its fields. The two-argument constructor looks up every
 * id under the source view, type-checks it and stores it in the activity's field. For the five
 * reminder time items and the open-service button it also installs a debounced click listener that
 * calls target.onViewClicked, so the activity tells these six apart only by view id. Those six
 * views are kept here as well, so that unbind can detach their listeners. Construct after the
 * layout is set, and call unbind at most once.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

/**
 * Butter Knife binding for NoticeConfigActivity. It fills the notice switches, the reminder
 * items and groups, and routes clicks on the open-service button and the reminder time items
 * to onViewClicked.
 */
public class NoticeConfigActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it for null to detect a second call.
   */
  private NoticeConfigActivity target;

  /**
   * The open-service button has no field in the activity, so this reference is the only way unbind
   * can reach it to clear its listener.
   */
  private View viewBtnNoticeServiceOpen;

  /**
   * This and the next four fields keep the reminder time items that received click listeners, for
   * unbind only.
   */
  private View viewSectionItemNoticeSedentaryStart;

  private View viewSectionItemNoticeSedentaryEnd;

  private View viewSectionItemNoticeDrinkWaterStart;

  private View viewSectionItemNoticeDrinkWaterEnd;

  private View viewSectionItemNoticeDrinkWaterInterval;

  /**
   * Binds against the window's decor view, so ids anywhere in the activity's content are found.
   * setContentView must already have run, or every required lookup fails.
   */
  public NoticeConfigActivity_ViewBinding(NoticeConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target parameter is final because the click listeners below capture it. They keep calling
   * the activity through it until unbind removes them.
   */
  public NoticeConfigActivity_ViewBinding(final NoticeConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.mNoticeServiceErrorLayout = Utils.findRequiredViewAsType(source, R.id.rl_notice_service_error, "field 'mNoticeServiceErrorLayout'", RelativeLayout.class);
    target.mllNoticePhoneWarn = Utils.findRequiredViewAsType(source, R.id.ll_notice_phone_warn, "field 'mllNoticePhoneWarn'", LinearLayout.class);
    target.mSectionItemNoticeDeviceWarn = Utils.findRequiredViewAsType(source, R.id.section_item_notice_device_warn, "field 'mSectionItemNoticeDeviceWarn'", SectionItem.class);
    target.mSectionItemNoticeMessage = Utils.findRequiredViewAsType(source, R.id.section_item_notice_message, "field 'mSectionItemNoticeMessage'", SectionItem.class);
    target.mSectionItemNoticePhone = Utils.findRequiredViewAsType(source, R.id.section_item_notice_phone, "field 'mSectionItemNoticePhone'", SectionItem.class);
    target.mSeekBarNoticePhoneWarn = Utils.findRequiredViewAsType(source, R.id.seek_bar_notice_phone_warn, "field 'mSeekBarNoticePhoneWarn'", SeekBar.class);
    target.mTvNoticePhoneWarn = Utils.findRequiredViewAsType(source, R.id.tv_notice_phone_warn, "field 'mTvNoticePhoneWarn'", TextView.class);
    target.mSectionItemNoticeQQ = Utils.findRequiredViewAsType(source, R.id.section_item_notice_qq, "field 'mSectionItemNoticeQQ'", SectionItem.class);
    target.mSectionItemNoticeWeChat = Utils.findRequiredViewAsType(source, R.id.section_item_notice_wechat, "field 'mSectionItemNoticeWeChat'", SectionItem.class);
    target.mSectionItemNoticeFacebook = Utils.findRequiredViewAsType(source, R.id.section_item_notice_facebook, "field 'mSectionItemNoticeFacebook'", SectionItem.class);
    target.mSectionItemNoticeTwitter = Utils.findRequiredViewAsType(source, R.id.section_item_notice_twitter, "field 'mSectionItemNoticeTwitter'", SectionItem.class);
    target.mSectionItemNoticeWhatsApp = Utils.findRequiredViewAsType(source, R.id.section_item_notice_whatsapp, "field 'mSectionItemNoticeWhatsApp'", SectionItem.class);
    target.mSectionItemNoticeLine = Utils.findRequiredViewAsType(source, R.id.section_item_notice_line, "field 'mSectionItemNoticeLine'", SectionItem.class);
    target.mSectionItemNoticeFacebookMsg = Utils.findRequiredViewAsType(source, R.id.section_item_notice_facebook_msg, "field 'mSectionItemNoticeFacebookMsg'", SectionItem.class);
    target.mSectionItemNoticeKakao = Utils.findRequiredViewAsType(source, R.id.section_item_notice_kakao, "field 'mSectionItemNoticeKakao'", SectionItem.class);
    target.mSectionItemNoticeEmail = Utils.findRequiredViewAsType(source, R.id.section_item_notice_email, "field 'mSectionItemNoticeEmail'", SectionItem.class);
    target.mSectionItemNoticeDrinkWater = Utils.findRequiredViewAsType(source, R.id.section_item_notice_drink_water, "field 'mSectionItemNoticeDrinkWater'", SectionItem.class);
    // A view that is both a field and a click target is fetched untyped first and then cast. That
    // lets the same View object be stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.section_item_notice_drink_water_start, "field 'mSectionItemDrinkWaterStart' and method 'onViewClicked'");
    target.mSectionItemDrinkWaterStart = Utils.castView(view, R.id.section_item_notice_drink_water_start, "field 'mSectionItemDrinkWaterStart'", SectionItem.class);
    viewSectionItemNoticeDrinkWaterStart = view;
    // Butter Knife's debouncing listener ignores further clicks until the main looper re-enables
    // it, so a quick double tap on a time item reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The drink-water end item follows the same pattern: a field, a stored view and a listener
    // routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.section_item_notice_drink_water_end, "field 'mSectionItemDrinkWaterEnd' and method 'onViewClicked'");
    target.mSectionItemDrinkWaterEnd = Utils.castView(view, R.id.section_item_notice_drink_water_end, "field 'mSectionItemDrinkWaterEnd'", SectionItem.class);
    viewSectionItemNoticeDrinkWaterEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The interval item shares onViewClicked with the start and end items, so the activity must
    // branch on this id to open the right picker.
    view = Utils.findRequiredView(source, R.id.section_item_notice_drink_water_interval, "field 'mSectionItemDrinkWaterInterval' and method 'onViewClicked'");
    target.mSectionItemDrinkWaterInterval = Utils.castView(view, R.id.section_item_notice_drink_water_interval, "field 'mSectionItemDrinkWaterInterval'", SectionItem.class);
    viewSectionItemNoticeDrinkWaterInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The sedentary switch item gets no listener here; only its start and end items below are
    // click targets.
    target.mSectionItemNoticeSedentary = Utils.findRequiredViewAsType(source, R.id.section_item_notice_sedentary, "field 'mSectionItemNoticeSedentary'", SectionItem.class);
    // The sedentary start item is bound like the drink-water items, with its click going to the
    // shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.section_item_notice_sedentary_start, "field 'mSectionItemNoticeSedentaryStart' and method 'onViewClicked'");
    target.mSectionItemNoticeSedentaryStart = Utils.castView(view, R.id.section_item_notice_sedentary_start, "field 'mSectionItemNoticeSedentaryStart'", SectionItem.class);
    viewSectionItemNoticeSedentaryStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_notice_sedentary_end, "field 'mSectionItemNoticeSedentaryEnd' and method 'onViewClicked'");
    target.mSectionItemNoticeSedentaryEnd = Utils.castView(view, R.id.section_item_notice_sedentary_end, "field 'mSectionItemNoticeSedentaryEnd'", SectionItem.class);
    viewSectionItemNoticeSedentaryEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The noon do-not-disturb item and the two groups are field-only bindings with no click
    // handling in this class.
    target.mSectionItemNoticeSedentaryNoonNotDisturb = Utils.findRequiredViewAsType(source, R.id.section_item_notice_sedentary_noon_not_disturb, "field 'mSectionItemNoticeSedentaryNoonNotDisturb'", SectionItem.class);
    target.mSectionGroupNoticeSedentary = Utils.findRequiredViewAsType(source, R.id.section_group_notice_sedentary, "field 'mSectionGroupNoticeSedentary'", SectionGroup.class);
    target.mSectionGroupDrinkWater = Utils.findRequiredViewAsType(source, R.id.section_group_notice_drink_water_time, "field 'mSectionGroupDrinkWater'", SectionGroup.class);
    // The description names only the method, because the button is bound for its click and not to
    // a field.
    view = Utils.findRequiredView(source, R.id.btn_notice_service_open, "method 'onViewClicked'");
    viewBtnNoticeServiceOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeConfigActivity target = this.target;
    // unbind clears target before anything else, so a second call throws here instead of calling
    // setOnClickListener on view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree, so any read of these
    // fields after unbind sees null.
    target.mNoticeServiceErrorLayout = null;
    target.mllNoticePhoneWarn = null;
    target.mSectionItemNoticeDeviceWarn = null;
    target.mSectionItemNoticeMessage = null;
    target.mSectionItemNoticePhone = null;
    target.mSeekBarNoticePhoneWarn = null;
    target.mTvNoticePhoneWarn = null;
    target.mSectionItemNoticeQQ = null;
    target.mSectionItemNoticeWeChat = null;
    target.mSectionItemNoticeFacebook = null;
    target.mSectionItemNoticeTwitter = null;
    target.mSectionItemNoticeWhatsApp = null;
    target.mSectionItemNoticeLine = null;
    target.mSectionItemNoticeFacebookMsg = null;
    target.mSectionItemNoticeKakao = null;
    target.mSectionItemNoticeEmail = null;
    target.mSectionItemNoticeDrinkWater = null;
    target.mSectionItemDrinkWaterStart = null;
    target.mSectionItemDrinkWaterEnd = null;
    target.mSectionItemDrinkWaterInterval = null;
    target.mSectionItemNoticeSedentary = null;
    target.mSectionItemNoticeSedentaryStart = null;
    target.mSectionItemNoticeSedentaryEnd = null;
    target.mSectionItemNoticeSedentaryNoonNotDisturb = null;
    target.mSectionGroupNoticeSedentary = null;
    target.mSectionGroupDrinkWater = null;

    // Each listener holds the activity through target, so it is removed before the view reference
    // is dropped.
    viewBtnNoticeServiceOpen.setOnClickListener(null);
    viewBtnNoticeServiceOpen = null;
    viewSectionItemNoticeSedentaryStart.setOnClickListener(null);
    viewSectionItemNoticeSedentaryStart = null;
    viewSectionItemNoticeSedentaryEnd.setOnClickListener(null);
    viewSectionItemNoticeSedentaryEnd = null;
    viewSectionItemNoticeDrinkWaterStart.setOnClickListener(null);
    viewSectionItemNoticeDrinkWaterStart = null;
    viewSectionItemNoticeDrinkWaterEnd.setOnClickListener(null);
    viewSectionItemNoticeDrinkWaterEnd = null;
    viewSectionItemNoticeDrinkWaterInterval.setOnClickListener(null);
    viewSectionItemNoticeDrinkWaterInterval = null;
  }
}

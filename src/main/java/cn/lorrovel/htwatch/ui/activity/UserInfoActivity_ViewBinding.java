/*
 * Wires UserInfoActivity's profile views into its fields. The avatar and the birthday, sex,
 * height, weight, systolic and diastolic items get debounced click listeners that all call
 * target.onViewClicked, so the activity must branch on the view id. The nickname edit, the
 * blood-pressure privacy item, its description text and the blood-pressure group are bound as
 * fields only. The seven click views are kept in this object so unbind can detach their listeners
 * after nulling the activity's eleven fields.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

/**
 * Butter Knife binding for UserInfoActivity. It fills the profile fields and routes clicks on the
 * avatar and on the birthday, sex, height, weight and blood-pressure items to onViewClicked.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which uses a null here to reject a repeated call.
   */
  private UserInfoActivity target;

  /**
   * This and the six fields below keep the click views only for unbind; the activity reads its own
   * typed fields instead.
   */
  private View viewImgAvatar;

  private View viewSectionItemBirthday;

  private View viewSectionItemSex;

  private View viewSectionItemHeight;

  private View viewSectionItemWeight;

  private View viewSectionItemSbp;

  private View viewSectionItemDbp;

  /**
   * Uses the decor view as the search root, so the content view must already be set when this
   * runs.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The avatar is fetched untyped, cast to ImageView and given a listener. A view of another
    // class under this id makes the cast throw.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar' and method 'onViewClicked'");
    target.mImgAvatar = Utils.castView(view, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
    viewImgAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nickname edit gets no listener, so any change of its text is handled by the activity
    // itself.
    target.mEditNickName = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'mEditNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.section_item_birthday, "field 'mSectionItemBirthday' and method 'onViewClicked'");
    target.mSectionItemBirthday = Utils.castView(view, R.id.section_item_birthday, "field 'mSectionItemBirthday'", SectionItem.class);
    viewSectionItemBirthday = view;
    // The debouncing listener lets a fast double tap open one picker rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_sex, "field 'mSectionItemSex' and method 'onViewClicked'");
    target.mSectionItemSex = Utils.castView(view, R.id.section_item_sex, "field 'mSectionItemSex'", SectionItem.class);
    viewSectionItemSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_height, "field 'mSectionItemHeight' and method 'onViewClicked'");
    target.mSectionItemHeight = Utils.castView(view, R.id.section_item_height, "field 'mSectionItemHeight'", SectionItem.class);
    viewSectionItemHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_weight, "field 'mSectionItemWeight' and method 'onViewClicked'");
    target.mSectionItemWeight = Utils.castView(view, R.id.section_item_weight, "field 'mSectionItemWeight'", SectionItem.class);
    viewSectionItemWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three blood-pressure views are field-only; only the two value items below react to
    // clicks.
    target.mSectionItemBpPrivate = Utils.findRequiredViewAsType(source, R.id.section_item_bp_private, "field 'mSectionItemBpPrivate'", SectionItem.class);
    target.mTvBpDes = Utils.findRequiredViewAsType(source, R.id.tv_bp_des, "field 'mTvBpDes'", TextView.class);
    target.mSectionGroupBp = Utils.findRequiredViewAsType(source, R.id.section_group_bp, "field 'mSectionGroupBp'", SectionGroup.class);
    // The systolic and diastolic items share onViewClicked with the other profile items and are
    // told apart by id.
    view = Utils.findRequiredView(source, R.id.section_item_sbp, "field 'mSectionItemSbp' and method 'onViewClicked'");
    target.mSectionItemSbp = Utils.castView(view, R.id.section_item_sbp, "field 'mSectionItemSbp'", SectionItem.class);
    viewSectionItemSbp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_dbp, "field 'mSectionItemDbp' and method 'onViewClicked'");
    target.mSectionItemDbp = Utils.castView(view, R.id.section_item_dbp, "field 'mSectionItemDbp'", SectionItem.class);
    viewSectionItemDbp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Clearing target first makes a second unbind throw before it reaches the already-nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvatar = null;
    target.mEditNickName = null;
    target.mSectionItemBirthday = null;
    target.mSectionItemSex = null;
    target.mSectionItemHeight = null;
    target.mSectionItemWeight = null;
    target.mSectionItemBpPrivate = null;
    target.mTvBpDes = null;
    target.mSectionGroupBp = null;
    target.mSectionItemSbp = null;
    target.mSectionItemDbp = null;

    // Removing the listeners releases the activity, which each listener holds through the captured
    // target.
    viewImgAvatar.setOnClickListener(null);
    viewImgAvatar = null;
    viewSectionItemBirthday.setOnClickListener(null);
    viewSectionItemBirthday = null;
    viewSectionItemSex.setOnClickListener(null);
    viewSectionItemSex = null;
    viewSectionItemHeight.setOnClickListener(null);
    viewSectionItemHeight = null;
    viewSectionItemWeight.setOnClickListener(null);
    viewSectionItemWeight = null;
    viewSectionItemSbp.setOnClickListener(null);
    viewSectionItemSbp = null;
    viewSectionItemDbp.setOnClickListener(null);
    viewSectionItemDbp = null;
  }
}

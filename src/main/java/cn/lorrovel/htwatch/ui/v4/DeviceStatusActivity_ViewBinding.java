/*
 * Binds a DeviceStatusActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id and stores it, typed, in the activity's fields. Clickable views also get a
 * debouncing listener that forwards to the activity's single onViewClicked handler. Those
 * clickable views are kept in this object's fields so that unbind, which may run once, can null
 * the activity fields, detach every listener and drop its own references.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

public class DeviceStatusActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * cleared.
   */
  private DeviceStatusActivity target;

  /**
   * The view fields hold only the views that received a click listener, so unbind can remove those
   * listeners. Views bound without a listener are not kept here.
   */
  private View viewFindDevice;

  private View viewShowSetting;

  private View viewWearingWay;

  private View viewHealthyStart;

  private View viewHealthyEnd;

  private View viewTurnWristStart;

  private View viewTurnWristEnd;

  private View viewRestartWristband;

  private View viewUnbind;

  /**
   * Searches from the activity window's decor view, so the activity's layout must already be set
   * before this constructor runs.
   */
  public DeviceStatusActivity_ViewBinding(DeviceStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call fails at bind time if its id is missing from source, rather than
   * leaving a null field to fail later. The description strings only feed that error message.
   */
  public DeviceStatusActivity_ViewBinding(final DeviceStatusActivity target, View source) {
    this.target = target;

    View view;
    target.mBatteryStatusView = Utils.findRequiredViewAsType(source, R.id.battery_status_view, "field 'mBatteryStatusView'", BatteryStatusView.class);
    // The view is found as a plain View and then cast, because the same object also receives the
    // listener. castView fails if the view is not a SectionItem.
    view = Utils.findRequiredView(source, R.id.section_item_find_device, "field 'mSectionItemFindDevice' and method 'onViewClicked'");
    target.mSectionItemFindDevice = Utils.castView(view, R.id.section_item_find_device, "field 'mSectionItemFindDevice'", SectionItem.class);
    viewFindDevice = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap reaches onViewClicked once. The activity tells the items apart
    // by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_show_setting, "field 'mSectionItemShowSetting' and method 'onViewClicked'");
    target.mSectionItemShowSetting = Utils.castView(view, R.id.section_item_show_setting, "field 'mSectionItemShowSetting'", SectionItem.class);
    viewShowSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_wearing_way, "field 'mSectionItemWearingWay' and method 'onViewClicked'");
    target.mSectionItemWearingWay = Utils.castView(view, R.id.section_item_wearing_way, "field 'mSectionItemWearingWay'", SectionItem.class);
    viewWearingWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four items are only stored in fields; this binding gives them no click listener.
    target.mSectionItemTurnWrist = Utils.findRequiredViewAsType(source, R.id.section_item_turn_wrist, "field 'mSectionItemTurnWrist'", SectionItem.class);
    target.mSectionItemStrengthenTest = Utils.findRequiredViewAsType(source, R.id.section_item_strengthen_test, "field 'mSectionItemStrengthenTest'", SectionItem.class);
    target.mSectionItemHealthy = Utils.findRequiredViewAsType(source, R.id.section_item_healthy, "field 'mSectionItemHealthy'", SectionItem.class);
    target.mSectionGroupHealthyTime = Utils.findRequiredViewAsType(source, R.id.section_group_healthy_time, "field 'mSectionGroupHealthyTime'", SectionGroup.class);
    view = Utils.findRequiredView(source, R.id.section_item_healthy_start, "field 'mSectionItemHealthyStart' and method 'onViewClicked'");
    target.mSectionItemHealthyStart = Utils.castView(view, R.id.section_item_healthy_start, "field 'mSectionItemHealthyStart'", SectionItem.class);
    viewHealthyStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_healthy_end, "field 'mSectionItemHealthyEnd' and method 'onViewClicked'");
    target.mSectionItemHealthyEnd = Utils.castView(view, R.id.section_item_healthy_end, "field 'mSectionItemHealthyEnd'", SectionItem.class);
    viewHealthyEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSectionItemDeviceName = Utils.findRequiredViewAsType(source, R.id.section_item_device_name, "field 'mSectionItemDeviceName'", SectionItem.class);
    target.mSectionGroupTurnWristTime = Utils.findRequiredViewAsType(source, R.id.section_group_turn_wrist_time, "field 'mSectionGroupTurnWristTime'", SectionGroup.class);
    view = Utils.findRequiredView(source, R.id.section_item_turn_wrist_start, "field 'mSectionItemTurnWristStart' and method 'onViewClicked'");
    target.mSectionItemTurnWristStart = Utils.castView(view, R.id.section_item_turn_wrist_start, "field 'mSectionItemTurnWristStart'", SectionItem.class);
    viewTurnWristStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_turn_wrist_end, "field 'mSectionItemTurnWristEnd' and method 'onViewClicked'");
    target.mSectionItemTurnWristEnd = Utils.castView(view, R.id.section_item_turn_wrist_end, "field 'mSectionItemTurnWristEnd'", SectionItem.class);
    viewTurnWristEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_restart_wristband, "field 'mItemRestartWristband' and method 'onViewClicked'");
    target.mItemRestartWristband = Utils.castView(view, R.id.section_item_restart_wristband, "field 'mItemRestartWristband'", SectionItem.class);
    viewRestartWristband = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The unbind button only receives a listener. No activity field holds it, so unbind has no
    // field of it to clear.
    view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onViewClicked'");
    viewUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call already nulled target.
   */
  @Override
  public void unbind() {
    DeviceStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so any later call fails at the check above.
    this.target = null;

    target.mBatteryStatusView = null;
    target.mSectionItemFindDevice = null;
    target.mSectionItemShowSetting = null;
    target.mSectionItemWearingWay = null;
    target.mSectionItemTurnWrist = null;
    target.mSectionItemStrengthenTest = null;
    target.mSectionItemHealthy = null;
    target.mSectionGroupHealthyTime = null;
    target.mSectionItemHealthyStart = null;
    target.mSectionItemHealthyEnd = null;
    target.mSectionItemDeviceName = null;
    target.mSectionGroupTurnWristTime = null;
    target.mSectionItemTurnWristStart = null;
    target.mSectionItemTurnWristEnd = null;
    target.mItemRestartWristband = null;

    // The anonymous listeners capture the final target parameter. Removing them keeps views that
    // outlive this binding from still referencing the activity.
    viewFindDevice.setOnClickListener(null);
    viewFindDevice = null;
    viewShowSetting.setOnClickListener(null);
    viewShowSetting = null;
    viewWearingWay.setOnClickListener(null);
    viewWearingWay = null;
    viewHealthyStart.setOnClickListener(null);
    viewHealthyStart = null;
    viewHealthyEnd.setOnClickListener(null);
    viewHealthyEnd = null;
    viewTurnWristStart.setOnClickListener(null);
    viewTurnWristStart = null;
    viewTurnWristEnd.setOnClickListener(null);
    viewTurnWristEnd = null;
    viewRestartWristband.setOnClickListener(null);
    viewRestartWristband = null;
    viewUnbind.setOnClickListener(null);
    viewUnbind = null;
  }
}

/*
 * Wires UsualUnitActivity's unit choices. The metric and imperial items for length and weight and
 * the two temperature items each become a field and a debounced click target routed to
 * target.onViewClicked. Paired choices share that one method, so the activity decides the chosen
 * unit from the clicked view's id. The temperature group is bound as a field only. unbind nulls
 * the seven fields and then detaches the six stored listeners.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;

/**
 * Butter Knife binding for UsualUnitActivity. Each unit item is both a field and a click target
 * routed to onViewClicked.
 */
public class UsualUnitActivity_ViewBinding implements Unbinder {
  private UsualUnitActivity target;

  /**
   * This and the five fields below exist so that unbind can remove each item's click listener.
   */
  private View viewSectionItemUnitLengthMetric;

  private View viewSectionItemUnitLengthImperial;

  private View viewSectionItemUnitWeightMetric;

  private View viewSectionItemUnitWeightImperial;

  private View viewSectionItemUnitTemperatureCentigrade;

  private View viewSectionItemUnitTemperatureFahrenheit;

  /**
   * Searches the decor view, so every required id must be in the content already set on the
   * activity.
   */
  public UsualUnitActivity_ViewBinding(UsualUnitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UsualUnitActivity_ViewBinding(final UsualUnitActivity target, View source) {
    this.target = target;

    View view;
    // The length items are fetched untyped, then cast to SectionItem. The cast throws if the
    // layout puts another widget class under this id.
    view = Utils.findRequiredView(source, R.id.section_item_unit_length_metric, "field 'mSectionItemUnitLengthMetric' and method 'onViewClicked'");
    target.mSectionItemUnitLengthMetric = Utils.castView(view, R.id.section_item_unit_length_metric, "field 'mSectionItemUnitLengthMetric'", SectionItem.class);
    viewSectionItemUnitLengthMetric = view;
    // The debouncing listener drops repeat taps until the main looper re-enables it, so a quick
    // double tap on a unit switches it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_unit_length_imperial, "field 'mSectionItemUnitLengthImperial' and method 'onViewClicked'");
    target.mSectionItemUnitLengthImperial = Utils.castView(view, R.id.section_item_unit_length_imperial, "field 'mSectionItemUnitLengthImperial'", SectionItem.class);
    viewSectionItemUnitLengthImperial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_unit_weight_metric, "field 'mSectionItemUnitWeightMetric' and method 'onViewClicked'");
    target.mSectionItemUnitWeightMetric = Utils.castView(view, R.id.section_item_unit_weight_metric, "field 'mSectionItemUnitWeightMetric'", SectionItem.class);
    viewSectionItemUnitWeightMetric = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_unit_weight_imperial, "field 'mSectionItemUnitWeightImperial' and method 'onViewClicked'");
    target.mSectionItemUnitWeightImperial = Utils.castView(view, R.id.section_item_unit_weight_imperial, "field 'mSectionItemUnitWeightImperial'", SectionItem.class);
    viewSectionItemUnitWeightImperial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The temperature items bind to fields named mItemTemperature*, while their stored views use
    // the longer id-based names; unbind clears both sets.
    view = Utils.findRequiredView(source, R.id.section_item_unit_temperature_centigrade, "field 'mItemTemperatureCentigrade' and method 'onViewClicked'");
    target.mItemTemperatureCentigrade = Utils.castView(view, R.id.section_item_unit_temperature_centigrade, "field 'mItemTemperatureCentigrade'", SectionItem.class);
    viewSectionItemUnitTemperatureCentigrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_item_unit_temperature_fahrenheit, "field 'mItemTemperatureFahrenheit' and method 'onViewClicked'");
    target.mItemTemperatureFahrenheit = Utils.castView(view, R.id.section_item_unit_temperature_fahrenheit, "field 'mItemTemperatureFahrenheit'", SectionItem.class);
    viewSectionItemUnitTemperatureFahrenheit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The temperature group has no listener. It holds the two temperature items, which already get
    // their own clicks above.
    target.mGroupTemperature = Utils.findRequiredViewAsType(source, R.id.section_group_temperature, "field 'mGroupTemperature'", SectionGroup.class);
  }

  @Override
  public void unbind() {
    UsualUnitActivity target = this.target;
    // target is nulled before the fields, so a repeated unbind throws instead of failing on
    // cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionItemUnitLengthMetric = null;
    target.mSectionItemUnitLengthImperial = null;
    target.mSectionItemUnitWeightMetric = null;
    target.mSectionItemUnitWeightImperial = null;
    target.mItemTemperatureCentigrade = null;
    target.mItemTemperatureFahrenheit = null;
    target.mGroupTemperature = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    viewSectionItemUnitLengthMetric.setOnClickListener(null);
    viewSectionItemUnitLengthMetric = null;
    viewSectionItemUnitLengthImperial.setOnClickListener(null);
    viewSectionItemUnitLengthImperial = null;
    viewSectionItemUnitWeightMetric.setOnClickListener(null);
    viewSectionItemUnitWeightMetric = null;
    viewSectionItemUnitWeightImperial.setOnClickListener(null);
    viewSectionItemUnitWeightImperial = null;
    viewSectionItemUnitTemperatureCentigrade.setOnClickListener(null);
    viewSectionItemUnitTemperatureCentigrade = null;
    viewSectionItemUnitTemperatureFahrenheit.setOnClickListener(null);
    viewSectionItemUnitTemperatureFahrenheit = null;
  }
}

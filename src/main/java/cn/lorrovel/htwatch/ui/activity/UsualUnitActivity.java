/*
 * Shows the length, weight and temperature unit choices as pairs and marks the selected item of
 * each pair by colouring its title. The selected item gets the theme accent colour, and the other
 * item gets the title's original colours. On create it reads the stored units from DataSp, and it
 * shows the temperature group only when the logged-in user has the temperature flag. A click while
 * the device is disconnected only shows a dialog. Otherwise the click stores the new unit and
 * recolours the pair. For length and temperature, but not weight, it also pushes the user's
 * function config to the device.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class UsualUnitActivity extends AppToolbarActivity {

    @BindView(R.id.section_item_unit_length_metric)
    SectionItem mSectionItemUnitLengthMetric;
    @BindView(R.id.section_item_unit_length_imperial)
    SectionItem mSectionItemUnitLengthImperial;
    @BindView(R.id.section_item_unit_weight_metric)
    SectionItem mSectionItemUnitWeightMetric;
    @BindView(R.id.section_item_unit_weight_imperial)
    SectionItem mSectionItemUnitWeightImperial;
    @BindView(R.id.section_item_unit_temperature_centigrade)
    SectionItem mItemTemperatureCentigrade;
    @BindView(R.id.section_item_unit_temperature_fahrenheit)
    SectionItem mItemTemperatureFahrenheit;
    @BindView(R.id.section_group_temperature)
    SectionGroup mGroupTemperature;

    /**
     * Accent colour read from the theme in onCreate; it falls back to transparent when the theme
     * has no colorAccent.
     */
    private int mActiveColor;
    /**
     * Holds the layout's original title colours, which are restored on the item that is not
     * selected.
     */
    private ColorStateList mUnActiveColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usual_unit);

        TypedArray a = obtainStyledAttributes(new int[]{R.attr.colorAccent});
        mActiveColor = a.getColor(0, Color.TRANSPARENT);
        a.recycle();

        // Must run before the update calls below, because they overwrite title colours; read
        // afterwards, this could capture the accent colour instead.
        mUnActiveColor = mSectionItemUnitLengthMetric.getTitleView().getTextColors();

        User user = MyApplication.getInstance().getLoginUser();
        if (user != null && user.isFlagTemperature()) {
            mGroupTemperature.setVisibility(View.VISIBLE);
        } else {
            mGroupTemperature.setVisibility(View.GONE);
        }

        // Any stored value other than 1 highlights the imperial or fahrenheit item, so an unset
        // value such as 0 shows as imperial.
        updateLength(DataSp.getInstance().getLengthUnit());
        updateWeight(DataSp.getInstance().getWeightUnit());
        updateTemperature(DataSp.getInstance().getTemperatureUnit());
    }

    @OnClick({R.id.section_item_unit_length_metric, R.id.section_item_unit_length_imperial,
            R.id.section_item_unit_weight_metric, R.id.section_item_unit_weight_imperial,
            R.id.section_item_unit_temperature_centigrade, R.id.section_item_unit_temperature_fahrenheit,})
    public void onViewClicked(View view) {
        // Checked before anything is stored, so a unit can't change while the device is
        // disconnected.
        if (!MyApplication.getDeviceManager().isConnect()) {
            MyApplication.getDeviceManager().showInfoDialog(R.string.device_disconnected);
            return;
        }
        // Unit values: 1 = metric / centigrade, 2 = imperial / fahrenheit
        switch (view.getId()) {
            case R.id.section_item_unit_length_metric:
                DataSp.getInstance().setLengthUnit(1);
                updateLength(1);
                sendFunctionConfig();
                break;
            case R.id.section_item_unit_length_imperial:
                DataSp.getInstance().setLengthUnit(2);
                updateLength(2);
                sendFunctionConfig();
                break;
            // Weight changes only the stored preference and the colours; unlike length and
            // temperature, no config is sent to the device.
            case R.id.section_item_unit_weight_metric:
                DataSp.getInstance().setWeightUnit(1);
                updateWeight(1);
                break;
            case R.id.section_item_unit_weight_imperial:
                DataSp.getInstance().setWeightUnit(2);
                updateWeight(2);
                break;
            case R.id.section_item_unit_temperature_centigrade:
                DataSp.getInstance().setTemperatureUnit(1);
                updateTemperature(1);
                sendFunctionConfig();
                break;
            case R.id.section_item_unit_temperature_fahrenheit:
                DataSp.getInstance().setTemperatureUnit(2);
                updateTemperature(2);
                sendFunctionConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Unit 1 highlights metric; every other value, 2 included, highlights imperial. updateWeight
     * and updateTemperature follow the same rule.
     */
    private void updateLength(int unit) {
        if (unit == 1) {
            mSectionItemUnitLengthMetric.getTitleView().setTextColor(mActiveColor);
            mSectionItemUnitLengthImperial.getTitleView().setTextColor(mUnActiveColor);
        } else {
            mSectionItemUnitLengthMetric.getTitleView().setTextColor(mUnActiveColor);
            mSectionItemUnitLengthImperial.getTitleView().setTextColor(mActiveColor);
        }
    }

    private void updateWeight(int unit) {
        if (unit == 1) {
            mSectionItemUnitWeightMetric.getTitleView().setTextColor(mActiveColor);
            mSectionItemUnitWeightImperial.getTitleView().setTextColor(mUnActiveColor);
        } else {
            mSectionItemUnitWeightMetric.getTitleView().setTextColor(mUnActiveColor);
            mSectionItemUnitWeightImperial.getTitleView().setTextColor(mActiveColor);
        }
    }

    private void updateTemperature(int unit) {
        if (unit == 1) {
            mItemTemperatureCentigrade.getTitleView().setTextColor(mActiveColor);
            mItemTemperatureFahrenheit.getTitleView().setTextColor(mUnActiveColor);
        } else {
            mItemTemperatureCentigrade.getTitleView().setTextColor(mUnActiveColor);
            mItemTemperatureFahrenheit.getTitleView().setTextColor(mActiveColor);
        }
    }

    /**
     * Loads the saved function config for the logged-in user's guest id, calls fixFlowUserSetting
     * on it and sends it through the device manager. It returns without sending anything when no
     * user is logged in.
     */
    private void sendFunctionConfig() {
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null) return;

        FunctionConfig config = DeviceConfigDao.getInstance().getFunctionConfig(user.getGuestId());
        config.fixFlowUserSetting();
        MyApplication.getDeviceManager().setFunctionConfig(config);
    }


    @Override
    protected int toolbarTitleRes() {
        return R.string.usual_unit;
    }
}

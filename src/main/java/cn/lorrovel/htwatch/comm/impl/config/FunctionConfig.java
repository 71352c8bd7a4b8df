/*
 * Holds the watch's function switches as a 2-byte config, with switches named by indices 0–4. The
 * typed accessors delegate to the inherited inner flag methods, and fixFlowUserSetting overwrites
 * three of the switches from the phone's current settings.
 */
package cn.lorrovel.htwatch.comm.impl.config;

import android.text.format.DateFormat;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.utils.DataSp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FunctionConfig extends WristConfig {

    public static final int TURN_WRIST_LIGHTING = 0;

    // 强化测试
    public static final int STRENGTHEN_TEST = 1;

    // 12/24小时制
    public static final int HOUR_STYLE_12 = 2;

    // 公英制
    public static final int IMPERIAL_UNITS = 3;

    // 摄氏度/华氏度
    public static final int TEMPERATURE_UNITS = 4;

    /**
     * Marks flag index parameters only; it lists no allowed values, so any int is accepted.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Flag {
    }

    public FunctionConfig() {
    }

    public FunctionConfig(byte[] defVal) {
        super(defVal);
    }

    public boolean isFlagEnable(@Flag int index) {
        return isFlagEnableInner(index);
    }

    public void setFlagEnable(@Flag int index, boolean enable) {
        setFlagEnableInner(index, enable);
    }

    //2 bytes
    @Override
    protected int limitLength() {
        return 2;
    }

    /**
     * Hour style is enabled when the phone is not in 24-hour mode. Imperial is enabled when the
     * stored length unit equals 2, and the temperature switch whenever the stored unit is anything
     * but 1. Other switches are left as they were.
     */
    public void fixFlowUserSetting() {
        setFlagEnable(HOUR_STYLE_12, !DateFormat.is24HourFormat(MyApplication.getInstance()));
        setFlagEnable(IMPERIAL_UNITS, DataSp.getInstance().getLengthUnit() == 2);
        setFlagEnable(TEMPERATURE_UNITS, DataSp.getInstance().getTemperatureUnit() != 1);
    }
}

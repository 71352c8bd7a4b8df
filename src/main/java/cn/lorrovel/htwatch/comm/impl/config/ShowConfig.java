/*
 * Records which items the watch shows, as a 2-byte config addressed by indices 0 through 10.
 * DeviceAllConfig builds it from bytes 4–5 of the settings reply, and the accessors pass the index
 * straight to the inherited inner flag methods.
 */
package cn.lorrovel.htwatch.comm.impl.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShowConfig extends WristConfig {

    // 时间
    public static final int TIME = 0;

    // 步数
    public static final int STEP = 1;

    // 距离
    public static final int DISTANCE = 2;

    // 卡路里
    public static final int CALORIES = 3;

    // 睡眠
    public static final int SLEEP = 4;

    // 心率
    public static final int HEART_RATE = 5;

    // 血氧
    public static final int OXYGEN = 6;

    // 血压
    public static final int BP = 7;

    // 天气
    public static final int WEATHER = 8;

    // 找手机
    public static final int FIND_PHONE = 9;

    // 识别码
    public static final int ID = 10;


    /**
     * Marks index parameters only; it lists no allowed values, so indices outside 0–10 still
     * compile.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Flag {
    }

    public ShowConfig() {
    }

    public ShowConfig(byte[] defVal) {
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
}

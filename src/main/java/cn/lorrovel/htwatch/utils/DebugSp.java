package cn.lorrovel.htwatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lorrovel.htwatch.MyApplication;

/**
 * Settings of the hidden debug mode. Options are numbered: 2 local firmware file, 3 toasts for
 * SMS and calls, 4 store version info, 5 BLE status overlay, 6 force the Google map. An option
 * counts only while debug mode is on.
 */
public class DebugSp {
    private static final String NAME = "DebugSp";

    private static final String KEY_DEBUG = "debug";
    private static final String KEY_OPTION = "option_";
    private static final String KEY_DEVICE_FILTER_TEXT = "device_filter_text";
    private static final String KEY_DEVICE_FILTER_POSITION = "device_filter_position";
    private static final String KEY_WEATHER_CITY = "weather_city";
    private static final String KEY_LOCAL_VERSION_INFO = "local_version_info";
    private static final String KEY_UI_VERSION_INFO = "ui_version_info";

    private static volatile DebugSp sInstance;

    private final SharedPreferences mSharedPreferences;

    public static DebugSp getInstance() {
        if (sInstance == null) {
            synchronized (DebugSp.class) {
                if (sInstance == null) {
                    sInstance = new DebugSp(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    private DebugSp(Context context) {
        mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getDebug() {
        return mSharedPreferences.getBoolean(KEY_DEBUG, false);
    }

    public void setDebug(boolean debug) {
        mSharedPreferences.edit().putBoolean(KEY_DEBUG, debug).apply();
    }

    public boolean getOption(int option) {
        return getDebug() && mSharedPreferences.getBoolean(KEY_OPTION + option, false);
    }

    public void setOption(int option, boolean enable) {
        mSharedPreferences.edit().putBoolean(KEY_OPTION + option, enable).apply();
    }

    /**
     * Name filter for the pair scan; empty means the normal filter.
     */
    public String getDeviceFilterText() {
        return mSharedPreferences.getString(KEY_DEVICE_FILTER_TEXT, null);
    }

    public void setDeviceFilterText(String text) {
        mSharedPreferences.edit().putString(KEY_DEVICE_FILTER_TEXT, text).apply();
    }

    /**
     * 0 prefix, 1 substring, 2 exact name.
     */
    public int getDeviceFilterPosition() {
        return mSharedPreferences.getInt(KEY_DEVICE_FILTER_POSITION, 0);
    }

    public void setDeviceFilterPosition(int position) {
        mSharedPreferences.edit().putInt(KEY_DEVICE_FILTER_POSITION, position).apply();
    }

    /**
     * City whose weather is requested instead of the located one.
     */
    public String getWeatherCity() {
        return mSharedPreferences.getString(KEY_WEATHER_CITY, null);
    }

    public void setWeatherCity(String city) {
        mSharedPreferences.edit().putString(KEY_WEATHER_CITY, city).apply();
    }

    public void setLocalVersionInfo(String info) {
        mSharedPreferences.edit().putString(KEY_LOCAL_VERSION_INFO, info).apply();
    }

    public void setUIVersionInfo(String info) {
        mSharedPreferences.edit().putString(KEY_UI_VERSION_INFO, info).apply();
    }
}

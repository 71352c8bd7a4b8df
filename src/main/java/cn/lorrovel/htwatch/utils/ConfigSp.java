package cn.lorrovel.htwatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lorrovel.htwatch.MyApplication;

/**
 * App-wide settings that do not belong to one user: the logged-in user id, the last user name,
 * the first-use flag and the weather cache of WeatherManager.
 */
public class ConfigSp {
    private static final String NAME = "ConfigSp";

    private static final String KEY_FIRST_USE = "first_use";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_WEATHER_TIME = "weather_time";
    private static final String KEY_WEATHER_CITY = "weather_city";
    private static final String KEY_WEATHER_TEMPERATURE = "weather_temperature";
    private static final String KEY_WEATHER_CODE = "weather_code";

    private static volatile ConfigSp sInstance;

    private final SharedPreferences mSharedPreferences;

    public static ConfigSp getInstance() {
        if (sInstance == null) {
            synchronized (ConfigSp.class) {
                if (sInstance == null) {
                    sInstance = new ConfigSp(MyApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    private ConfigSp(Context context) {
        mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getFirstUse() {
        return mSharedPreferences.getBoolean(KEY_FIRST_USE, true);
    }

    public void setFirstUse(boolean firstUse) {
        mSharedPreferences.edit().putBoolean(KEY_FIRST_USE, firstUse).apply();
    }

    /**
     * 0 when nobody is logged in.
     */
    public int getUserId() {
        return mSharedPreferences.getInt(KEY_USER_ID, 0);
    }

    public void setUserId(int userId) {
        mSharedPreferences.edit().putInt(KEY_USER_ID, userId).apply();
    }

    /**
     * Name of the last user who logged out, offered again on the login screen.
     */
    public String getUserName() {
        return mSharedPreferences.getString(KEY_USER_NAME, null);
    }

    public void setUserName(String userName) {
        mSharedPreferences.edit().putString(KEY_USER_NAME, userName).apply();
    }

    /**
     * Time in ms the cached weather was fetched.
     */
    public long getWeatherTime() {
        return mSharedPreferences.getLong(KEY_WEATHER_TIME, 0);
    }

    public void setWeatherTime(long time) {
        mSharedPreferences.edit().putLong(KEY_WEATHER_TIME, time).apply();
    }

    public String getWeatherCity() {
        return mSharedPreferences.getString(KEY_WEATHER_CITY, null);
    }

    public void setWeatherCity(String city) {
        mSharedPreferences.edit().putString(KEY_WEATHER_CITY, city).apply();
    }

    /**
     * Integer.MIN_VALUE when nothing is cached.
     */
    public int getWeatherTemperature() {
        return mSharedPreferences.getInt(KEY_WEATHER_TEMPERATURE, Integer.MIN_VALUE);
    }

    public void setWeatherTemperature(int temperature) {
        mSharedPreferences.edit().putInt(KEY_WEATHER_TEMPERATURE, temperature).apply();
    }

    /**
     * Integer.MIN_VALUE when nothing is cached.
     */
    public int getWeatherCode() {
        return mSharedPreferences.getInt(KEY_WEATHER_CODE, Integer.MIN_VALUE);
    }

    public void setWeatherCode(int code) {
        mSharedPreferences.edit().putInt(KEY_WEATHER_CODE, code).apply();
    }
}

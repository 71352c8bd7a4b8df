/*
 * Stores and restores watch settings per user in the DeviceConfig table, one row per user id and
 * config type string. Each save method turns its config into bytes with getValues and hands them
 * to saveValues, which replaces the row. Each get method reads the blob back through
 * getValues(userId, type) and rebuilds the config from it, or builds a default config when no row
 * exists. A getter finds what a saver wrote only if both use the same type string.
 */
package cn.lorrovel.htwatch.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.comm.impl.config.BloodPressureConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;
import cn.lorrovel.htwatch.db.SQLiteHelper;

/**
 * The watch settings last confirmed by the watch, kept per user. Each config is stored as the
 * bytes of its getValues() and rebuilt with its byte[] constructor; a config never stored comes
 * back as the config's defaults.
 */
public class DeviceConfigDao {
    /**
     * volatile, so that under double-checked locking another thread never sees a reference to a
     * half-built instance.
     */
    private static volatile DeviceConfigDao instance = null;

    /**
     * Taken from ORMLite's OpenHelperManager, which hands out one shared helper per process; this
     * class never releases it.
     */
    private final SQLiteHelper mHelper;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static DeviceConfigDao getInstance() {
        if (null == instance) {
            synchronized (DeviceConfigDao.class) {
                if (null == instance) {
                    instance = new DeviceConfigDao();
                }
            }
        }
        return instance;
    }

    private DeviceConfigDao() {
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
    }

    /**
     * Returns null when no row exists for this user and type. The primary key (userId, type)
     * allows at most one row, so moveToFirst reads that row.
     */
    private byte[] getValues(int userId, String type) {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT value FROM " + SQLiteHelper.TABLE_DEVICE_CONFIG
                + " WHERE userId = ? AND type = ?", new String[]{String.valueOf(userId), type});
        try {
            // The cursor is closed in finally even if getBlob throws.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A null config is not stored.
     */
    private void saveValues(int userId, String type, byte[] values) {
        // Passing null writes nothing and leaves any earlier row in place, so the matching getter
        // keeps returning the previously saved config.
        if (values == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", userId);
        contentValues.put("type", type);
        contentValues.put("value", values);
        // replace inserts, or on a clash with the primary key (userId, type) deletes the old row
        // first. Saving twice for the same user and type therefore keeps only the latest bytes.
        mHelper.getWritableDatabase().replace(SQLiteHelper.TABLE_DEVICE_CONFIG, null, contentValues);
    }

    public ShowConfig getShowConfig(int userId) {
        byte[] values = getValues(userId, "ShowConfig");
        // For example, for user 5 with no ShowConfig row this returns new ShowConfig() with its
        // defaults. Nothing is written, so the default is not stored until a save.
        return values == null ? new ShowConfig() : new ShowConfig(values);
    }

    public FunctionConfig getFunctionConfig(int userId) {
        byte[] values = getValues(userId, "FunctionConfig");
        return values == null ? new FunctionConfig() : new FunctionConfig(values);
    }

    public HealthyConfig getHealthyConfig(int userId) {
        byte[] values = getValues(userId, "HealthyConfig");
        return values == null ? new HealthyConfig() : new HealthyConfig(values);
    }

    public SedentaryConfig getSedentaryConfig(int userId) {
        byte[] values = getValues(userId, "SedentaryConfig");
        return values == null ? new SedentaryConfig() : new SedentaryConfig(values);
    }

    public DrinkWaterConfig getDrinkWaterConfig(int userId) {
        byte[] values = getValues(userId, "DrinkWaterConfig");
        return values == null ? new DrinkWaterConfig() : new DrinkWaterConfig(values);
    }

    public DrinkWaterNewConfig getDrinkWaterNewConfig(int userId) {
        byte[] values = getValues(userId, "DrinkWaterNewConfig");
        return values == null ? new DrinkWaterNewConfig() : new DrinkWaterNewConfig(values);
    }

    public TurnWristLightingConfig getTurnWristLightingConfig(int userId) {
        byte[] values = getValues(userId, "TurnWristLightingConfig");
        return values == null ? new TurnWristLightingConfig() : new TurnWristLightingConfig(values);
    }

    public void saveShowConfig(int userId, ShowConfig config) {
        // A null config becomes null bytes, which saveValues skips.
        saveValues(userId, "ShowConfig", config == null ? null : config.getValues());
    }

    public void saveFunctionConfig(int userId, FunctionConfig config) {
        saveValues(userId, "FunctionConfig", config == null ? null : config.getValues());
    }

    public void saveBloodPressureConfig(int userId, BloodPressureConfig config) {
        saveValues(userId, "BloodPressureConfig", config == null ? null : config.getValues());
    }

    public void saveDrinkWaterConfig(int userId, DrinkWaterConfig config) {
        saveValues(userId, "DrinkWaterConfig", config == null ? null : config.getValues());
    }

    public void saveDrinkWaterNewConfig(int userId, DrinkWaterNewConfig config) {
        saveValues(userId, "DrinkWaterNewConfig", config == null ? null : config.getValues());
    }

    public void saveHealthyConfig(int userId, HealthyConfig config) {
        saveValues(userId, "HealthyConfig", config == null ? null : config.getValues());
    }

    public void saveSedentaryConfig(int userId, SedentaryConfig config) {
        saveValues(userId, "SedentaryConfig", config == null ? null : config.getValues());
    }

    public void saveTurnWristLightingConfig(int userId, TurnWristLightingConfig config) {
        saveValues(userId, "TurnWristLightingConfig", config == null ? null : config.getValues());
    }
}

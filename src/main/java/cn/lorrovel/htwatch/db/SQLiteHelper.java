package cn.lorrovel.htwatch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.entity.RunDetailEntity;
import com.garmetor.wristband.app.data.entity.RunEntity;
import com.garmetor.wristband.app.data.entity.RunPaceEntity;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.RunDetail;
import cn.lorrovel.htwatch.bean.User;

import java.sql.SQLException;

/**
 * The app's one database. Entity tables are made by ORMLite from the annotated classes; the
 * tables of the watch settings and health data are plain SQL tables used by DeviceConfigDao,
 * NoticeStatusDao and DataManager. Every table is created with "if not exists", so a new
 * version only needs to add its tables.
 */
public class SQLiteHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "htwatch.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] ENTITY_CLASSES = {
            User.class,
            RunBean.class,
            RunDetail.class,
            RunEntity.class,
            RunDetailEntity.class,
            RunPaceEntity.class,
            SportEntity.class,
            SportLatLng.class,
            SportHeartRate.class,
            EcgSimpleEntity.class,
            EcgJsonEntity.class,
    };

    /**
     * Notification switches of the watch, one row per source id (package name or
     * cn.lorrovel.custom.*).
     */
    public static final String TABLE_NOTICE_STATUS = "NoticeStatus";
    /**
     * Watch settings per user: type is the config class name, value its bytes.
     */
    public static final String TABLE_DEVICE_CONFIG = "DeviceConfig";
    /**
     * Health records as synced from the watch. type: 0 steps, 1 UV, 2 sleep, 3 HR, 4 oxygen,
     * 5 blood pressure (value systolic, value2 diastolic), 6 respiratory rate. timeStamp in
     * seconds.
     */
    public static final String TABLE_ORIGINAL_DATA = "OriginalData";
    /**
     * The watch's day totals per user; date is the start of the day in seconds.
     */
    public static final String TABLE_DAY_TOTAL = "DayTotal";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(database, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        createTables(database, connectionSource);
    }

    private void createTables(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> clazz : ENTITY_CLASSES) {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NOTICE_STATUS
                + " (id TEXT PRIMARY KEY, open INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DEVICE_CONFIG
                + " (userId INTEGER NOT NULL, type TEXT NOT NULL, value BLOB, PRIMARY KEY (userId, type))");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ORIGINAL_DATA
                + " (userId INTEGER NOT NULL, type INTEGER NOT NULL, timeStamp INTEGER NOT NULL,"
                + " value INTEGER NOT NULL, value2 INTEGER NOT NULL, PRIMARY KEY (userId, type, timeStamp))");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DAY_TOTAL
                + " (userId INTEGER NOT NULL, date INTEGER NOT NULL, step INTEGER NOT NULL DEFAULT 0,"
                + " distance INTEGER NOT NULL DEFAULT 0, calory INTEGER NOT NULL DEFAULT 0,"
                + " deep_sleep INTEGER NOT NULL DEFAULT 0, light_sleep INTEGER NOT NULL DEFAULT 0,"
                + " hr INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (userId, date))");
    }
}

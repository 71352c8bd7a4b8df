/*
 * Reads and writes the NoticeStatus table of notification switches, one row per source id, storing
 * the open flag as 1 or 0. Both createOrUpdate forms go through replace, so writing an existing id
 * overwrites its row instead of adding one.
 */
package cn.lorrovel.htwatch.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's notification switches, one per source id. A source with no row counts as off.
 */
public class NoticeStatusDao {
    private static volatile NoticeStatusDao instance = null;

    private final SQLiteHelper mHelper;

    public static NoticeStatusDao getInstance() {
        if (null == instance) {
            synchronized (NoticeStatusDao.class) {
                if (null == instance) {
                    instance = new NoticeStatusDao();
                }
            }
        }
        return instance;
    }

    private NoticeStatusDao() {
        mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
    }

    /**
     * Returns false when no row has this id, so a source never stored counts as off; any non-zero
     * stored value counts as on.
     */
    public boolean isOpen(String id) {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT open FROM " + SQLiteHelper.TABLE_NOTICE_STATUS
                + " WHERE id = ?", new String[]{id});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }

    public List<NoticeStatus> getAll() {
        List<NoticeStatus> result = new ArrayList<>();
        // Has no WHERE or ORDER BY: it returns every stored source in whatever order SQLite
        // yields.
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT id, open FROM " + SQLiteHelper.TABLE_NOTICE_STATUS, null);
        try {
            while (cursor.moveToNext()) {
                NoticeStatus status = new NoticeStatus();
                status.setId(cursor.getString(0));
                status.setOpen(cursor.getInt(1) != 0);
                result.add(status);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public void createOrUpdate(NoticeStatus status) {
        // A null status is ignored without touching the database.
        if (status == null) {
            return;
        }
        replace(mHelper.getWritableDatabase(), status);
    }

    /**
     * Writes all rows in one transaction; null is ignored.
     */
    public void createOrUpdate(List<NoticeStatus> statuses) {
        if (statuses == null) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // One transaction for the whole list, so either all rows are written or none.
        db.beginTransaction();
        try {
            for (NoticeStatus status : statuses) {
                replace(db, status);
            }
            // Reached only when the loop finishes. If anything in it throws, endTransaction rolls
            // back every row already written in this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Takes the database as a parameter so that the list form writes each row inside its own open
     * transaction.
     */
    private static void replace(SQLiteDatabase db, NoticeStatus status) {
        ContentValues values = new ContentValues();
        values.put("id", status.getId());
        values.put("open", status.isOpen() ? 1 : 0);
        db.replace(SQLiteHelper.TABLE_NOTICE_STATUS, null, values);
    }
}

/*
 * Wraps an ORMLite Dao for User over the shared SQLiteHelper; the Dao is built once, when the
 * singleton is first requested. Reads and writes catch SQLException, print it and report the
 * failure as null or false instead of throwing.
 */
package cn.lorrovel.htwatch.db.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.SQLiteHelper;

import java.sql.SQLException;

/**
 * Stored users, keyed by guestId.
 */
public class UserDao {
    private static volatile UserDao instance = null;

    private Dao<User, Integer> userDao;

    public static UserDao getInstance() {
        if (null == instance) {
            synchronized (UserDao.class) {
                if (null == instance) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    private UserDao() {
        try {
            SQLiteHelper helper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            // If createDao fails, the exception is only printed and userDao stays null.
            userDao = DaoManager.createDao(helper.getConnectionSource(), User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no such user is stored or the query fails.
     */
    public User getUserById(int guestId) {
        try {
            // queryForId looks the row up by the User id field and returns null when no row
            // matches.
            return userDao.queryForId(guestId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when the write fails.
     */
    public boolean createOrUpdateUser(User user) {
        try {
            // Inserts when no row has this user's id, otherwise updates that row.
            userDao.createOrUpdate(user);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}

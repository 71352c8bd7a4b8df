/*
 * Singleton access layer that stores RunBean workouts and their RunDetail points in SQLite through
 * ORMLite. The private constructor creates both DAOs once from the application's SQLiteHelper, and
 * finalize releases that helper. A run and its points are linked only by RunDetail's runBeanId
 * column: saveRunBean writes the run first to obtain its generated id, getAllDatas reattaches
 * points by querying that column, and deleteRunBeans removes the points before the run. SQL
 * failures are printed and swallowed, so callers see 0, null or a skipped write rather than an
 * exception.
 */
package cn.lorrovel.htwatch.db.dao;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.RunDetail;
import cn.lorrovel.htwatch.db.SQLiteHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RunBeanDao {
    /**
     * volatile makes a fully constructed instance visible to other threads under double-checked
     * locking.
     */
    private static volatile RunBeanDao instance = null;

    private Dao<RunBean, Integer> runBeanDao;
    private Dao<RunDetail, Integer> runDetailDao;

    /**
     * The lock is taken only while the instance is still null; the second check stops two racing
     * threads from each building one.
     */
    public static RunBeanDao getInstance() {
        if (null == instance) {
            synchronized (RunBeanDao.class) {
                if (null == instance) {
                    instance = new RunBeanDao();
                }
            }
        }
        return instance;
    }

    private RunBeanDao() {
        try {
            OrmLiteSqliteOpenHelper openHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            runBeanDao = DaoManager.createDao(openHelper.getConnectionSource(), RunBean.class);
            runDetailDao = DaoManager.createDao(openHelper.getConnectionSource(), RunDetail.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Balances the getHelper call made in the constructor.
        OpenHelperManager.releaseHelper();
    }

    public void saveRunBean(RunBean runBean) {
        try {
            // Inserts when the run is new, otherwise updates it; after an insert the generated id
            // is available on the object, which the next line relies on.
            runBeanDao.createOrUpdate(runBean);
            int runBeanId = runBean.getId();
            List<RunDetail> mRunDetailList = runBean.getList();
            if (mRunDetailList != null && mRunDetailList.size() > 0) {
                for (RunDetail detail : mRunDetailList) {
                    // Only points whose id is not positive are inserted and tagged with this run's
                    // id; points with a positive id are left untouched.
                    if (detail.getId() <= 0) {
                        detail.setRunBeanId(runBeanId);
                        runDetailDao.create(detail);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteRunBeans(List<RunBean> runBeanList) {
        if (runBeanList != null && runBeanList.size() > 0) {
            for (RunBean runBean : runBeanList) {
                // Each run has its own try block, so a failure on one run does not stop deletion
                // of the rest.
                try {
                    runDetailDao.delete(runBean.getList());
                    runBeanDao.delete(runBean);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts the user's runs; returns 0 when the query fails.
     */
    public int getTotalCount(int userId) {
        QueryBuilder<RunBean, Integer> queryBuilder = runBeanDao.queryBuilder();
        try {
            queryBuilder.where().eq("userId", userId);
            return (int) queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Loads every RunDetail row, across all users, just to count them.
     */
    public int getRunDetailCount() {
        int count = 0;
        try {
            List<RunDetail> runDetails = runDetailDao.queryForAll();
            count = runDetails.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Sums the user's kilometres. With no rows, SQL sum yields NULL, so parseDouble receives null
     * and throws; the generic catch turns that into a return of 0.
     */
    public double getTotalDistance(int userId) {
        try {
            GenericRawResults<String[]> rawResults =
                    runBeanDao.queryRaw("select sum(distance) from RunBean where userId = ?", String.valueOf(userId));
            String[] resultArray = rawResults.getResults().get(0);
            return Double.parseDouble(resultArray[0]);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null instead of an empty list when the user has no runs. Each run's points are
     * loaded by a second query on runBeanId, and a failed point query leaves that run's list null.
     */
    public List<RunBean> getAllDatas(int userId) {
        List<RunBean> runBeanList = null;
        try {
            QueryBuilder<RunBean, Integer> beanQueryBuilder = runBeanDao.queryBuilder();
            beanQueryBuilder.where().eq("userId", userId);
            runBeanList = beanQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (runBeanList != null && runBeanList.size() > 0) {
            for (RunBean bean : runBeanList) {
                List<RunDetail> values = null;
                try {
                    QueryBuilder<RunDetail, Integer> detailQueryBuilder = runDetailDao.queryBuilder();
                    detailQueryBuilder.where().eq("runBeanId", bean.getId());
                    values = detailQueryBuilder.query();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                bean.setList(values);
            }
        } else {
            // An empty result is turned into null, so callers only need one check.
            runBeanList = null;
        }
        return runBeanList;
    }
}

/*
 * Reads a user's run records from a local SQLite database through ORMLite DAOs and exposes the
 * totals as an RxJava Observable. The constructor takes the shared helper from OpenHelperManager
 * and builds one DAO per run entity type from that helper's connection source, and finalize
 * releases the helper again. getRunTotal counts the user's RunEntity rows and then sums their
 * distance with a raw SQL query, but only when at least one row exists.
 */
package com.garmetor.wristband.app.extensions;

import android.content.Context;

import cn.lorrovel.htwatch.db.SQLiteHelper;

import com.garmetor.wristband.app.data.entity.RunDetailEntity;
import com.garmetor.wristband.app.data.entity.RunEntity;
import com.garmetor.wristband.app.data.entity.RunPaceEntity;
import com.garmetor.wristband.app.data.entity.RunTotalEntity;
import com.garmetor.wristband.app.domain.run.LocalRunDataStore;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.sql.SQLException;

public class DbRunDataStore implements LocalRunDataStore {

    /**
     * Used by getRunTotal for both the row count and the raw distance sum; it stays null if DAO
     * creation throws in the constructor.
     */
    private Dao<RunEntity, Integer> runDao;
    private Dao<RunDetailEntity, Integer> runDetailDao;
    private Dao<RunPaceEntity, Integer> runPaceDao;

    public DbRunDataStore(Context context) {
        try {
            SQLiteHelper sqLiteHelper = OpenHelperManager.getHelper(context, SQLiteHelper.class);

            runDao = DaoManager.createDao(sqLiteHelper.getConnectionSource(), RunEntity.class);
            runDetailDao = DaoManager.createDao(sqLiteHelper.getConnectionSource(), RunDetailEntity.class);
            runPaceDao = DaoManager.createDao(sqLiteHelper.getConnectionSource(), RunPaceEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Pairs with the getHelper call in the constructor, so OpenHelperManager's usage count for
        // the helper goes back down once this store is collected.
        OpenHelperManager.releaseHelper();
    }

    @Override
    public Observable<RunTotalEntity> getRunTotal(final int userId) {
        // Each subscription queries again. It emits exactly one RunTotalEntity and then
        // completes; a failed query is printed and signalled through onError instead.
        return Observable.create(new ObservableOnSubscribe<RunTotalEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<RunTotalEntity> e) throws Exception {
                RunTotalEntity runTotalEntity = new RunTotalEntity();
                try {
                    QueryBuilder<RunEntity, Integer> queryBuilder = runDao.queryBuilder();
                    queryBuilder.where().eq("userId", userId);
                    // countOf returns a long; the cast to int keeps the count as a RunTotalEntity
                    // int.
                    runTotalEntity.setCount((int) queryBuilder.countOf());
                    // SQL SUM over zero rows yields NULL, and Double.parseDouble on a null string
                    // throws, so the sum is queried only when rows exist; otherwise distance keeps
                    // whatever RunTotalEntity starts with.
                    if (runTotalEntity.getCount() != 0) {
                        GenericRawResults<String[]> genericRawResults = runDao.queryRaw("select sum(distance) from RunEntity where userId = ?", String.valueOf(userId));
                        // The single result row holds the sum as text in column 0; for distances
                        // 1.5, 2.0 and 3.5 it reads "7.0", which is parsed to 7.0.
                        runTotalEntity.setDistance(Double.parseDouble(genericRawResults.getResults().get(0)[0]));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    e.onError(ex);
                    return;
                }
                e.onNext(runTotalEntity);
                e.onComplete();
            }
        });
    }
}

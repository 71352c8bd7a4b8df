/*
 * Stores sport records with their location and heart-rate points in the local ORMLite database and
 * reads them back for the LocalSportDataStore queries. The constructor takes the SQLiteHelper from
 * OpenHelperManager and gets one DAO per table from it. Writes go through save, which inserts the
 * record first so that its generated id can be stamped on each of its points as sportId, all in
 * one transaction. Reads select records by userId and then call loadPoints on each to attach its
 * points, and deleteSportEntity removes each record's points before the record itself. The query
 * methods return Observables built with fromCallable, so their database work runs only when they
 * are subscribed.
 */
package com.garmetor.wristband.app.extensions;

import android.content.Context;

import cn.lorrovel.htwatch.db.SQLiteHelper;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Local sport store on the SQLiteHelper database. It holds the records that are not uploaded yet:
 * TaskUploadSportData deletes them once the server has them. The int the LocalSportDataStore
 * queries take is the user id the tasks pass.
 */
public class DbSportDataStore implements LocalSportDataStore {

    /**
     * Set once in the constructor; if a getDao call throws, that DAO and any assigned after it are
     * left null.
     */
    private Dao<SportEntity, Integer> sportDao;
    private Dao<SportLatLng, Integer> latLngDao;
    private Dao<SportHeartRate, Integer> heartRateDao;

    public DbSportDataStore(Context context) {
        try {
            SQLiteHelper sqLiteHelper = OpenHelperManager.getHelper(context, SQLiteHelper.class);

            // If any DAO cannot be created, the SQLException is printed and not rethrown, as in
            // DbRunDataStore.
            sportDao = sqLiteHelper.getDao(SportEntity.class);
            latLngDao = sqLiteHelper.getDao(SportLatLng.class);
            heartRateDao = sqLiteHelper.getDao(SportHeartRate.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Balances the getHelper call in the constructor.
        OpenHelperManager.releaseHelper();
    }

    /**
     * Saves a record of the phone's sport service; afterwards its id is set.
     */
    public void runServiceSave(SportEntity entity) {
        try {
            // A failed save is printed instead of thrown, and the transaction is rolled back, so
            // neither the record nor any of its points is kept.
            save(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves records synced from the wristband for the given user.
     */
    public void syncDataSave(List<SportEntity> entities, int userId) {
        try {
            // Each record is saved in its own transaction, so if one fails the loop stops there:
            // records saved before it stay stored and those after it are not saved.
            for (SportEntity entity : entities) {
                // The user id is stamped before saving because getSportTotal, getSportHistory and
                // getUploadSportHistory all filter on userId.
                entity.setUserId(userId);
                save(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The record and its points are written in one transaction.
     */
    private void save(final SportEntity entity) throws SQLException {
        TransactionManager.callInTransaction(sportDao.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // create sets the generated id on entity, so the id can only be read after this
                // insert; for example, a new record given id 7 gets sportId 7 on each of its
                // points.
                sportDao.create(entity);
                int sportId = entity.getId();
                // Null point lists are skipped, so a record with no locations or heart rates is
                // still stored.
                if (entity.getLatLngs() != null) {
                    for (SportLatLng latLng : entity.getLatLngs()) {
                        latLng.setSportId(sportId);
                        latLngDao.create(latLng);
                    }
                }
                if (entity.getHeartRates() != null) {
                    for (SportHeartRate heartRate : entity.getHeartRates()) {
                        heartRate.setSportId(sportId);
                        heartRateDao.create(heartRate);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Fills the points of a record read from the table.
     */
    private SportEntity loadPoints(SportEntity entity) throws SQLException {
        // Points are sorted by ascending id so they come back in a fixed order rather than in
        // whatever order the query returns them.
        entity.setLatLngs(latLngDao.queryBuilder()
                .orderBy("id", true)
                .where().eq("sportId", entity.getId())
                .query());
        entity.setHeartRates(heartRateDao.queryBuilder()
                .orderBy("id", true)
                .where().eq("sportId", entity.getId())
                .query());
        return entity;
    }

    @Override
    public Observable<SportTotalEntity> getSportTotal(final int userId) {
        return Observable.fromCallable(new Callable<SportTotalEntity>() {
            @Override
            public SportTotalEntity call() throws Exception {
                SportTotalEntity entity = new SportTotalEntity();
                // count(*) always yields exactly one row, so getFirstResult has a row even for a
                // user with no records; that case gives count "0" and a null sum, which leaves
                // distance at its default.
                GenericRawResults<String[]> results = sportDao.queryRaw(
                        "select count(*), sum(distance) from SportEntity where userId = ?", String.valueOf(userId));
                String[] row = results.getFirstResult();
                // Closed as soon as the single row is read, to release the underlying cursor.
                results.close();
                entity.setCount(Integer.parseInt(row[0]));
                // sum() gives NULL when the user has no records.
                if (row[1] != null) {
                    entity.setDistance(Double.parseDouble(row[1]));
                }
                return entity;
            }
        });
    }

    @Override
    public Observable<List<SportEntity>> getSportHistory(final int userId, final long startTimestamp, final long endTimestamp) {
        return Observable.fromCallable(new Callable<List<SportEntity>>() {
            @Override
            public List<SportEntity> call() throws Exception {
                // SQL between includes both ends, so a record whose date equals startTimestamp or
                // endTimestamp is returned.
                List<SportEntity> entities = sportDao.queryBuilder()
                        .where().eq("userId", userId)
                        .and().between("date", startTimestamp, endTimestamp)
                        .query();
                // Each record costs two more queries, one for its locations and one for its heart
                // rates.
                for (SportEntity entity : entities) {
                    loadPoints(entity);
                }
                return entities;
            }
        });
    }

    @Override
    public Observable<List<SportEntity>> getUploadSportHistory(final int userId) {
        return Observable.fromCallable(new Callable<List<SportEntity>>() {
            @Override
            public List<SportEntity> call() throws Exception {
                // There is no date filter here, so every stored record of the user is returned
                // with its points.
                List<SportEntity> entities = sportDao.queryForEq("userId", userId);
                for (SportEntity entity : entities) {
                    loadPoints(entity);
                }
                return entities;
            }
        });
    }

    @Override
    public Observable<Boolean> deleteSportEntity(final List<SportEntity> entities) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The whole list is deleted in one transaction, so an exception rolls back every
                // deletion and leaves all records and their points in place.
                return TransactionManager.callInTransaction(sportDao.getConnectionSource(), new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        for (SportEntity entity : entities) {
                            DeleteBuilder<SportLatLng, Integer> latLngDelete = latLngDao.deleteBuilder();
                            latLngDelete.where().eq("sportId", entity.getId());
                            latLngDelete.delete();
                            DeleteBuilder<SportHeartRate, Integer> heartRateDelete = heartRateDao.deleteBuilder();
                            heartRateDelete.where().eq("sportId", entity.getId());
                            heartRateDelete.delete();
                            sportDao.deleteById(entity.getId());
                        }
                        // Returns true whenever no exception occurs, including for an empty list
                        // or for ids that have no stored rows.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * null when there is no such record or it cannot be read.
     */
    @Override
    public SportEntity getSportEntity(int sportId) {
        try {
            // queryForId gives null for an unknown id; that null is returned directly and is never
            // passed to loadPoints.
            SportEntity entity = sportDao.queryForId(sportId);
            return entity == null ? null : loadPoints(entity);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}

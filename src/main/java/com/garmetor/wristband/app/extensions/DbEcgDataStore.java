/*
 * Keeps ECG records in two ORMLite tables of the SQLiteHelper database, joined by uuid: one list
 * row per record and one detail row holding the samples and uploadFlag. Reads and writes run
 * inside fromCallable on the subscriber's thread; only setUploaded runs at once. saveEcgDetail
 * writes both rows, while saveEcgTotal writes only list rows.
 */
package com.garmetor.wristband.app.extensions;

import android.content.Context;

import cn.lorrovel.htwatch.db.SQLiteHelper;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Local ECG store on the SQLiteHelper database: the record list in EcgSimpleEntity and the
 * details in EcgJsonEntity, both keyed by the record's uuid.
 */
public class DbEcgDataStore implements LocalEcgDataStore {

    private Dao<EcgSimpleEntity, UUID> simpleDao;
    private Dao<EcgJsonEntity, UUID> jsonDao;

    public DbEcgDataStore(Context context) {
        try {
            // OpenHelperManager shares one helper across callers and counts how many hold it.
            SQLiteHelper sqLiteHelper = OpenHelperManager.getHelper(context, SQLiteHelper.class);

            // If any DAO cannot be created, the SQLException is printed and not rethrown, as in
            // DbRunDataStore.
            simpleDao = sqLiteHelper.getDao(EcgSimpleEntity.class);
            jsonDao = sqLiteHelper.getDao(EcgJsonEntity.class);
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

    @Override
    public Observable<List<EcgSimpleEntity>> getEcgTotal(final int userId) {
        return Observable.fromCallable(new Callable<List<EcgSimpleEntity>>() {
            @Override
            public List<EcgSimpleEntity> call() throws Exception {
                // Matches on the userId column only, so rows come back in whatever order the
                // database returns them.
                return simpleDao.queryForEq("userId", userId);
            }
        });
    }

    @Override
    public Observable<List<EcgSimpleEntity>> saveEcgTotal(final int userId, final List<EcgSimpleEntity> entities) {
        return Observable.fromCallable(new Callable<List<EcgSimpleEntity>>() {
            @Override
            public List<EcgSimpleEntity> call() throws Exception {
                for (EcgSimpleEntity entity : entities) {
                    // Server rows are stamped with the requested userId before storing, so the
                    // userId query below finds them. createOrUpdate, keyed by uuid, updates a row
                    // already present instead of adding a duplicate.
                    entity.setUserId(userId);
                    simpleDao.createOrUpdate(entity);
                }
                return simpleDao.queryForEq("userId", userId);
            }
        });
    }

    @Override
    public Observable<EcgJsonEntity> getEcgDetail(final UUID uuid) {
        return Observable.fromCallable(new Callable<EcgJsonEntity>() {
            @Override
            public EcgJsonEntity call() throws Exception {
                EcgJsonEntity entity = jsonDao.queryForId(uuid);
                if (entity == null) {
                    // Throwing inside the callable turns a missing row into onError on the
                    // subscriber.
                    throw new NoSuchElementException("No local ecg detail " + uuid);
                }
                return entity;
            }
        });
    }

    @Override
    public Observable<EcgJsonEntity> saveEcgDetail(final EcgJsonEntity entity) {
        return Observable.fromCallable(new Callable<EcgJsonEntity>() {
            @Override
            public EcgJsonEntity call() throws Exception {
                // The detail row is written first; if the list row then fails, the detail stays
                // stored and the Observable errors.
                jsonDao.createOrUpdate(entity);
                EcgSimpleEntity simpleEntity = new EcgSimpleEntity();
                simpleEntity.setUuid(entity.getUuid());
                simpleEntity.setUserId(entity.getUserId());
                simpleEntity.setDate(entity.getDate());
                // The list row copies uuid, userId and date from the detail, so a record saved
                // here also appears in getEcgTotal for that user.
                simpleDao.createOrUpdate(simpleEntity);
                return entity;
            }
        });
    }

    @Override
    public void setUploaded(UUID uuid) {
        try {
            EcgJsonEntity entity = jsonDao.queryForId(uuid);
            // An unknown uuid is ignored. The value 1 is what getUploadEcgDetail excludes, while
            // EcgEntityMapper.to starts new records at 0.
            if (entity != null) {
                entity.setUploadFlag(1);
                jsonDao.update(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<List<EcgJsonEntity>> getUploadEcgDetail(final int userId) {
        return Observable.fromCallable(new Callable<List<EcgJsonEntity>>() {
            @Override
            public List<EcgJsonEntity> call() throws Exception {
                // Only this user's rows whose uploadFlag is still 0 are returned; an empty list
                // means nothing is waiting.
                return jsonDao.queryBuilder()
                        .where().eq("userId", userId)
                        .and().eq("uploadFlag", 0)
                        .query();
            }
        });
    }
}

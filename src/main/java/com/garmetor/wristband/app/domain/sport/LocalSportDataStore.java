package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * A local store of sport records. Every query takes a sport type.
 */
public interface LocalSportDataStore {

    /**
     * Get total sport data of local
     */
    Observable<SportTotalEntity> getSportTotal(int type);

    /**
     * Get sport history of local
     */
    Observable<List<SportEntity>> getSportHistory(int type, long startTimestamp, long endTimestamp);

    /**
     * Get the sport history that needs to be uploaded
     */
    Observable<List<SportEntity>> getUploadSportHistory(int type);

    /**
     * Delete sport history of local
     */
    Observable<Boolean> deleteSportEntity(List<SportEntity> entities);

    /**
     * Unlike the other methods, this returns its result synchronously instead of through an
     * Observable.
     */
    SportEntity getSportEntity(int sportId);

}

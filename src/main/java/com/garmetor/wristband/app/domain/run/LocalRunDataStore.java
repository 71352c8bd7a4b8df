/*
 * Declares one lookup: a user's run total, delivered as an Observable.
 */
package com.garmetor.wristband.app.domain.run;

import com.garmetor.wristband.app.data.entity.RunTotalEntity;

import io.reactivex.Observable;

public interface LocalRunDataStore {
    Observable<RunTotalEntity> getRunTotal(int userId);
}

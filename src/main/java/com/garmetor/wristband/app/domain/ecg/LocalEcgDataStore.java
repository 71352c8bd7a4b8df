package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.UUID;

/**
 * A local store of ECG records: the list of a user's records and the details of each.
 */
public interface LocalEcgDataStore {

    /**
     * Emits every record of the user known locally, in no particular order.
     */
    Observable<List<EcgSimpleEntity>> getEcgTotal(int userId);

    /**
     * Adds the given records (from the server) to the user's list, then emits the whole list as
     * getEcgTotal does.
     */
    Observable<List<EcgSimpleEntity>> saveEcgTotal(int userId, List<EcgSimpleEntity> entities);

    /**
     * Emits the stored details, or an error when the record has none locally.
     */
    Observable<EcgJsonEntity> getEcgDetail(UUID uuid);

    /**
     * Stores the details (and adds the record to its user's list), then emits them.
     */
    Observable<EcgJsonEntity> saveEcgDetail(EcgJsonEntity entity);

    /**
     * Marks the record as held by the server.
     */
    void setUploaded(UUID uuid);

    /**
     * Emits the user's records that are not yet uploaded.
     */
    Observable<List<EcgJsonEntity>> getUploadEcgDetail(int userId);
}

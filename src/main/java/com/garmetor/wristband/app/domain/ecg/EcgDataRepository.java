/*
 * Serves one user's ECG record lists and details by combining a local store with a remote API
 * client. getEcgTotal emits the cached list and then a remote refresh, which is saved locally
 * before it is emitted; a forced update skips the cache. getEcgDetail reads locally and falls back
 * to the remote copy, which it saves. saveEcgDetail writes locally and starts a background upload;
 * when the upload succeeds, the record is marked uploaded. The mHasUpdate flag is shared across
 * calls and keeps non-forced list requests off the network once a remote fetch has succeeded.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.domain.entity.mapper.EcgEntityMapper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class EcgDataRepository {

    private UserApiClient userApiClient;
    private LocalEcgDataStore localEcgDataStore;

    private int userId;
    private boolean isFakeUser;

    /**
     * Set inside the remote pipeline once a list fetch delivers data; while it is false, even
     * non-forced getEcgTotal calls query the network. It starts true for the fake user, who
     * therefore never fetches the list remotely.
     */
    private boolean mHasUpdate;

    private EcgEntityMapper mEcgEntityMapper = new EcgEntityMapper();

    public EcgDataRepository(UserApiClient userApiClient, LocalEcgDataStore localEcgDataStore, int userId) {
        this.userApiClient = userApiClient;
        this.localEcgDataStore = localEcgDataStore;
        this.userId = userId;
        // Integer.MAX_VALUE marks the fake user, whose list requests are never forced and whose
        // saved details are never uploaded.
        isFakeUser = userId == Integer.MAX_VALUE;
        if (isFakeUser) {
            mHasUpdate = true;
        }
    }

    public Observable<List<EcgSimpleEntity>> getEcgTotal(boolean forceUpdate) {
        if (isFakeUser) {
            forceUpdate = false;
        }

        Observable<List<EcgSimpleEntity>> fromRemote = null;
        // The remote source exists only when forced or when no fetch has succeeded yet; it emits
        // what the store returns after saving, not the raw API data.
        if (forceUpdate || !mHasUpdate) {
            fromRemote = userApiClient.getEcgTotal(userId)
                    .flatMap(data -> {
                        mHasUpdate = true;
                        return localEcgDataStore.saveEcgTotal(userId, data);
                    });
        }

        Observable<List<EcgSimpleEntity>> observable = null;

        if (forceUpdate) {
            observable = fromRemote;
        } else {
            Observable<List<EcgSimpleEntity>> fromCache = localEcgDataStore.getEcgTotal(userId);
            if (fromRemote == null) {
                observable = fromCache;
            } else {
                // Cache comes first and then the remote result, so a subscriber can receive two
                // lists; e.g. not forced with mHasUpdate false gives the cached list, then the
                // refreshed one.
                observable = fromRemote.startWith(fromCache);
            }
        }

        return observable.map(data -> {
            // Sorts the emitted list itself in ascending date order, for both cached and remote
            // emissions.
            Collections.sort(data, ecgSimpleEntityComparator);
            return data;
        });
    }

    public Observable<EcgEntity> getEcgDetail(UUID uuid) {
        return localEcgDataStore.getEcgDetail(uuid)
                .onErrorResumeNext(throwable -> {
                    return userApiClient.getEcgDetail(uuid)
                            .flatMap(data -> {
                                // Remote records are stamped with this user and the uploaded flag
                                // before being cached, then mapped like local ones.
                                data.setUserId(userId);
                                data.setUploadFlag(1);//Set is uploaded
                                return localEcgDataStore.saveEcgDetail(data);
                            });
                })
                .map(mEcgEntityMapper::from);
    }

    public Observable<EcgSimpleEntity> saveEcgDetail(EcgEntity ecgEntity) {
        return localEcgDataStore.saveEcgDetail(mEcgEntityMapper.to(ecgEntity))
                .doOnNext(ecgJsonEntity -> {
                    //If fake user do not upload ecg
                    if (!isFakeUser) {
                        // Separate subscription on its own threads: its result never changes what
                        // this method emits, and a failure leaves the record unmarked.
                        userApiClient.saveEcgDetail(userId, ecgJsonEntity)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(Schedulers.io())
                                .subscribe(isSuccess -> {
                                    if (isSuccess) {
                                        localEcgDataStore.setUploaded(ecgJsonEntity.getUuid());
                                    }
                                }, throwable -> {
                                    // Upload errors are ignored
                                });
                    }
                })
                .map(data -> {
                    // Only date and uuid are copied into the summary returned to the caller.
                    EcgSimpleEntity ecgSimpleEntity = new EcgSimpleEntity();
                    ecgSimpleEntity.setDate(data.getDate());
                    ecgSimpleEntity.setUuid(data.getUuid());
                    return ecgSimpleEntity;
                });
    }

    private Comparator<EcgSimpleEntity> ecgSimpleEntityComparator = new Comparator<EcgSimpleEntity>() {
        @Override
        public int compare(EcgSimpleEntity o1, EcgSimpleEntity o2) {
            // Returns only the sign of the long difference instead of casting it to int, which
            // would truncate large gaps; dates 3 and 5 give diff -2, so the result is -1.
            long diff = o1.getDate() - o2.getDate();
            if (diff < 0) {
                return -1;
            } else if (diff > 0) {
                return 1;
            }
            return 0;
        }
    };
}

/*
 * Produces a user's total run count and distance as a stream: first a quick value, then a combined
 * figure. The quick value is the cached total when its count is nonzero, else whatever the local
 * store emits. The combined figure sums the server total with the local store's total and is saved
 * to the cache, so later builds can emit it at once.
 */
package com.garmetor.wristband.app.domain.run;

import com.garmetor.wristband.app.data.entity.RunTotalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class TaskGetRunTotal extends UseCase<RunTotalEntity, TaskGetRunTotal.Params> {

    private UserApiClient userApiClient;

    private UserDataCache userDataCache;

    private LocalRunDataStore localRunDataStore;

    @Inject
    public TaskGetRunTotal(PostExecutionThread postExecutionThread, UserApiClient userApiClient, UserDataCache userDataCache, LocalRunDataStore dataStore) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
        this.localRunDataStore = dataStore;
    }

    @Override
    public Observable<RunTotalEntity> buildUseCaseObservable(Params params) {

        // Sum the server total and the local total into one entity
        Observable<RunTotalEntity> netDataObservable = userApiClient.getRunTotal(params.userId)
                .concatWith(localRunDataStore.getRunTotal(params.userId))
                .toList().map(new Function<List<RunTotalEntity>, RunTotalEntity>() {
                    @Override
                    public RunTotalEntity apply(@NonNull List<RunTotalEntity> runTotalEntities) throws Exception {
                        // Starts from a fresh entity and adds every emitted item: server count 3,
                        // distance 5000 plus local count 2, distance 1200 give count 5, distance
                        // 6200. concatWith subscribes to the local store only after the server
                        // completes, and toList waits for both, so a server error skips the local
                        // part and the sum.
                        RunTotalEntity entity = new RunTotalEntity();
                        for (RunTotalEntity e : runTotalEntities) {
                            entity.setCount(e.getCount() + entity.getCount());
                            entity.setDistance(e.getDistance() + entity.getDistance());
                        }
                        return entity;
                    }
                })
                .toObservable()
                .doOnNext(new Consumer<RunTotalEntity>() {
                    @Override
                    public void accept(@NonNull RunTotalEntity entity) throws Exception {
                        // Only the summed figure is cached, never the raw server value.
                        userDataCache.setRunTotal(entity);
                    }
                });

        Observable<RunTotalEntity> cacheDataObservable;
        RunTotalEntity entity = userDataCache.getRunTotal();
        // A cached total with count 0 counts as absent, so the local store is asked instead.
        if (entity != null && entity.getCount() != 0) {
            cacheDataObservable = Observable.just(entity);
        } else {
            cacheDataObservable = localRunDataStore.getRunTotal(params.userId);
        }

        // startWith emits every item of the quick source before subscribing to the network chain.
        return netDataObservable.startWith(cacheDataObservable).subscribeOn(Schedulers.io());
    }

    public static final class Params {
        public int userId;
    }
}

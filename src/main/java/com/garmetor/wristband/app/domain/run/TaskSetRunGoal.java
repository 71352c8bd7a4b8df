/*
 * Sends a run goal's type, distance and time for a user to the server and, for each Boolean reply,
 * stores the same goal entity in the local cache, so the cache changes only after the server
 * answers. The request is subscribed on the io scheduler.
 */
package com.garmetor.wristband.app.domain.run;

import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class TaskSetRunGoal extends UseCase<Boolean, TaskSetRunGoal.Params> {

    private UserApiClient userApiClient;

    private UserDataCache userDataCache;

    @Inject
    public TaskSetRunGoal(PostExecutionThread postExecutionThread, UserApiClient userApiClient, UserDataCache userDataCache) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable(final Params params) {
        return userApiClient.setRunGoal(params.userId,
                params.entity.getType(),
                params.entity.getDistance(),
                params.entity.getTime())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // The entity is cached whatever the reply's value, true or false; an error
                        // reply skips the cache.
                        userDataCache.setRunGoal(params.entity);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public static final class Params {
        public int userId;
        /**
         * Must be set before building: its getters are called eagerly, so a null here throws at
         * once.
         */
        public RunGoalEntity entity;
    }
}

/*
 * Saves a sport goal into the local UserDataCache under a sport mask derived from the requested
 * sport type, then reports true. Nothing is written until the returned Observable is subscribed,
 * and that write happens on the io scheduler.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class TaskSetSportGoal extends UseCase<Boolean, TaskSetSportGoal.Params> {

    private UserApiClient userApiClient;
    private UserDataCache userDataCache;

    @Inject
    public TaskSetSportGoal(PostExecutionThread postExecutionThread,
                            UserApiClient userApiClient,
                            UserDataCache userDataCache) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable(final Params params) {
        long userId = userDataCache.getUserId();
        int userIdInt = Long.compare(userId, Integer.MAX_VALUE);
        // The mask is computed when the Observable is built, not when it is subscribed, so a later
        // change to params.sportType has no effect on this Observable.
        int sportType = SportEntity.getSportMask(params.sportType);

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // If setSportGoal throws, Observable.create routes the exception to onError and
                // true is not emitted.
                userDataCache.setSportGoal(sportType, params.entity);

                // Emits exactly one true and then completes; there is no false outcome.
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public static final class Params {

        public int userId;

        public int sportType;

        public SportGoalEntity entity;

    }
}

package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Emits the goal saved by TaskSetSportGoal for the kind of sport, or an empty goal. Goals are kept
 * in UserDataCache under the sport mask, so every launch type of one kind shares its goal.
 */
public class TaskGetSportGoal extends UseCase<SportGoalEntity, TaskGetSportGoal.Params> {

    private UserApiClient userApiClient;
    private UserDataCache userDataCache;

    @Inject
    public TaskGetSportGoal(PostExecutionThread postExecutionThread,
                            UserApiClient userApiClient,
                            UserDataCache userDataCache) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
    }

    @Override
    protected Observable<SportGoalEntity> buildUseCaseObservable(final Params params) {
        final int sportType = SportEntity.getSportMask(params.sportType);
        return Observable.fromCallable(new Callable<SportGoalEntity>() {
            @Override
            public SportGoalEntity call() throws Exception {
                return userDataCache.getSportGoal(sportType);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static final class Params {
        public int userId;
        public int sportType;
    }
}

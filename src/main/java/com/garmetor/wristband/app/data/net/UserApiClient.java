/*
 * Wraps a Retrofit service built on an OkHttp client that retries, with fastjson conversion and
 * RxJava 2 call adaptation. Every public method makes one service call, and the helper it passes
 * the call to matches the result shape: executeObject, executeList or executeBoolean. Records
 * going up are first turned into a JSON string with fastjson. The run methods have no endpoints of
 * their own: the run total is mapped from the sport total, and the run goal is read and written as
 * the sport goal of one fixed sport type.
 */
package com.garmetor.wristband.app.data.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.data.entity.RunTotalEntity;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The user's calls to the server. Each answer is checked by NetResultTransformer, so a failed
 * status or missing data arrives as an error of the Observable.
 */
public class UserApiClient {

    /**
     * Retry limit handed to RetryInterceptor, which, as an application interceptor, runs once for
     * every call made through this client.
     */
    private static final int MAX_RETRY = 3;

    /**
     * The run screens record a phone-started outdoor run; its goal is kept on the server under the
     * code the goal settings use for that sport (SportingActivity.toAppSportType(1)).
     */
    private static final int RUN_SPORT_TYPE = 7;

    /**
     * Created once in the constructor; every call shares its OkHttp client and so the same retry
     * policy.
     */
    private UserApiService mApiService;

    /**
     * Builds the whole HTTP stack per instance, so each UserApiClient holds its own OkHttpClient
     * and connection pool.
     */
    public UserApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(MAX_RETRY))
                .build();
        // The fastjson converter parses answers into the entity types, and the call adapter
        // factory lets the service interface declare RxJava 2 return types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UserApiService.BASE_URL)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(UserApiService.class);
    }

    //region: ecg

    public Observable<List<EcgSimpleEntity>> getEcgTotal(int userId) {
        // A list result goes through executeList, a single object through executeObject and a
        // plain yes-or-no answer through executeBoolean.
        return NetResultTransformer.executeList(mApiService.getEcgTotal(userId));
    }

    public Observable<EcgJsonEntity> getEcgDetail(UUID ecgId) {
        return NetResultTransformer.executeObject(mApiService.getEcgDetail(ecgId));
    }

    /**
     * The record goes up as one JSON text.
     */
    public Observable<Boolean> saveEcgDetail(int userId, EcgJsonEntity entity) {
        return NetResultTransformer.executeBoolean(mApiService.saveEcgDetail(userId, JSON.toJSONString(entity)));
    }

    //endregion

    public Observable<Boolean> feedback(int userId, String contact, String content,
                                        String imgBase64str1, String imgBase64str2,
                                        String imgBase64str3, String imgBase64str4,
                                        String os, String phoneModel, String osVersion,
                                        String appVersion, String hardwareInfo) {
        // All twelve arguments are passed on unchanged and in the same order to the service
        // method.
        return NetResultTransformer.executeBoolean(mApiService.feedback(userId, contact, content,
                imgBase64str1, imgBase64str2, imgBase64str3, imgBase64str4,
                os, phoneModel, osVersion, appVersion, hardwareInfo));
    }

    //region: sport

    public Observable<SportTotalEntity> getSportTotal(int userId) {
        return NetResultTransformer.executeObject(mApiService.getSportTotal(userId));
    }

    public Observable<List<SportEntity>> getSportHistory(int userId, long startTime, long endTime) {
        // Both bounds are forwarded unchanged; this method does no check that startTime comes
        // before endTime.
        return NetResultTransformer.executeList(mApiService.getSportHistory(userId, startTime, endTime));
    }

    /**
     * The records go up as one JSON array.
     */
    public Observable<Boolean> uploadSportRecord(int userId, List<SportEntity> entities) {
        // An empty list still makes a request, sending the array text [].
        return NetResultTransformer.executeBoolean(mApiService.uploadSportRecord(userId, JSON.toJSONString(entities)));
    }

    /**
     * The run total is the sport total of the same endpoint (getRunTotal.action).
     */
    public Observable<RunTotalEntity> getRunTotal(int userId) {
        // map runs only on a successful sport total, so status and data errors from
        // NetResultTransformer reach the subscriber unchanged.
        return getSportTotal(userId).map(new Function<SportTotalEntity, RunTotalEntity>() {
            @Override
            public RunTotalEntity apply(SportTotalEntity sportTotal) throws Exception {
                RunTotalEntity runTotal = new RunTotalEntity();
                runTotal.setCount(sportTotal.getCount());
                runTotal.setDistance(sportTotal.getDistance());
                return runTotal;
            }
        });
    }

    /**
     * The run goal is the sport goal of the outdoor run (goalGet.action).
     */
    public Observable<RunGoalEntity> getRunGoal(int userId) {
        // Copies goalType, goalDistance and goalTime into the run goal's type, distance and time;
        // for example, a server goal of type 1 with distance 5.0 becomes a RunGoalEntity with type
        // 1 and distance 5.0.
        return NetResultTransformer.executeObject(mApiService.getSportGoal(userId, RUN_SPORT_TYPE))
                .map(new Function<SportGoalEntity, RunGoalEntity>() {
                    @Override
                    public RunGoalEntity apply(SportGoalEntity sportGoal) throws Exception {
                        RunGoalEntity runGoal = new RunGoalEntity();
                        runGoal.setType(sportGoal.getGoalType());
                        runGoal.setDistance(sportGoal.getGoalDistance());
                        runGoal.setTime(sportGoal.getGoalTime());
                        return runGoal;
                    }
                });
    }

    public Observable<Boolean> setRunGoal(int userId, int type, double distance, int time) {
        // Writes under the same RUN_SPORT_TYPE that getRunGoal reads, so a goal set here is the
        // one read back; type, distance and time keep the meaning of SportGoalEntity's fields.
        return NetResultTransformer.executeBoolean(mApiService.setSportGoal(userId, RUN_SPORT_TYPE, type, distance, time));
    }

    //endregion
}

/*
 * Keeps cached user data in the SharedPreferences that UserRelationshipSp opens from NAME and the
 * given user id. Entities are stored as fastjson strings through setJsonObject, where a null value
 * removes the key. getJsonObject reads them back as the given class. The Google Fit flag and the
 * exercise target are stored as plain primitives.
 */
package com.garmetor.wristband.app.data.sp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.data.entity.RunTotalEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

public class UserDataCache extends UserRelationshipSp {

    private final static String NAME = "UserDataSp";

    private static final String GOOGLE_FIT_CONNECTED = "google_fit_connected";
    //记录之前成功保存的时间戳
    private static final String GOOGLE_FIT_SAVED_INFO = "google_fit_saved_info1";

    private static final String SPORT_GOAL = "sport_goal";
    private static final String SPORT_TOTAL = "sport_total";

    private static final String RUN_GOAL = "run_goal";
    private static final String RUN_TOTAL = "run_total";

    private static final String KEY_EXERCISE_TARGET = "exercise_target";

    public UserDataCache(Context context, long userId) {
        // The user id goes to the parent together with the store name, and the parent supplies
        // mSharedPreferences.
        super(context, NAME, userId);
    }

    public void setGoogleFitSavedInfo(GoogleFitSavedInfo value) {
        setJsonObject(GOOGLE_FIT_SAVED_INFO, value);
    }

    public GoogleFitSavedInfo getGoogleFitSavedInfo() {
        return getJsonObject(GOOGLE_FIT_SAVED_INFO, GoogleFitSavedInfo.class);
    }

    public void setGoogleFitConnected(boolean value) {
        mSharedPreferences.edit().putBoolean(GOOGLE_FIT_CONNECTED, value).apply();
    }

    public boolean isGoogleFitConnected() {
        return mSharedPreferences.getBoolean(GOOGLE_FIT_CONNECTED, false);
    }

    public void setSportGoal(int sportType, SportGoalEntity entity) {
        // The key carries the sport type, so each type keeps its own goal. For example, sportType
        // 2 uses the key "sport_goal2".
        setJsonObject(SPORT_GOAL + sportType, entity);
    }

    public SportGoalEntity getSportGoal(int sportType) {
        SportGoalEntity entity = getJsonObject(SPORT_GOAL + sportType, SportGoalEntity.class);
        // A missing goal comes back as a fresh default entity, so callers of this getter receive a
        // non-null object, unlike the other entity getters.
        return entity == null ? new SportGoalEntity() : entity;
    }

    public void setSportTotal(SportTotalEntity entity) {
        setJsonObject(SPORT_TOTAL, entity);
    }

    public SportTotalEntity getSportTotal() {
        return getJsonObject(SPORT_TOTAL, SportTotalEntity.class);
    }

    public void setRunGoal(RunGoalEntity entity) {
        setJsonObject(RUN_GOAL, entity);
    }

    public RunGoalEntity getRunGoal() {
        return getJsonObject(RUN_GOAL, RunGoalEntity.class);
    }

    public void setRunTotal(RunTotalEntity entity) {
        setJsonObject(RUN_TOTAL, entity);
    }

    public RunTotalEntity getRunTotal() {
        return getJsonObject(RUN_TOTAL, RunTotalEntity.class);
    }

    public void setExerciseTarget(int target) {
        mSharedPreferences.edit().putInt(KEY_EXERCISE_TARGET, target).apply();
    }

    public int getExerciseTarget() {
        int defaultTarget = 8000;
        // If no target was ever saved, the default 8000 is returned.
        return mSharedPreferences.getInt(KEY_EXERCISE_TARGET, defaultTarget);
    }

    private void setJsonObject(String key, Object value) {
        if (value == null) {
            // Passing null deletes the key instead of storing a JSON null, so later reads find
            // nothing stored.
            mSharedPreferences.edit().remove(key).apply();
        } else {
            String json = JSON.toJSONString(value);
            // apply writes to disk in the background, but the value is visible to later reads
            // right away.
            mSharedPreferences.edit().putString(key, json).apply();
        }
    }

    private <T> T getJsonObject(String key, Class<T> clazz) {
        // A missing key gives a null string, which is then passed to fastjson.
        String json = mSharedPreferences.getString(key, null);

        return JSON.parseObject(json, clazz);
    }

    /**
     * The public fields and the public no-argument constructor let fastjson create and fill this
     * type when it is read back.
     */
    public static class GoogleFitSavedInfo {
        public long stepTimeStamp;
        public long hrTimeStamp;
        public long sleepTimeStamp;
        public boolean isSleepSaved;

        public GoogleFitSavedInfo() {
        }
    }
}

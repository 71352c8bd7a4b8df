/*
 * Declares the Retrofit endpoints for the wristband server as form-encoded POSTs, each returning
 * an RxJava Observable of a result wrapper. The wrapper types BaseResult, ObjectResult and
 * ListResult match the generic bounds of NetResultTransformer's execute, executeObject and
 * executeList. Several URL constants, such as the heart rate, blood pressure, oxygen, weather and
 * energy ones, have no method in this interface.
 */
package com.garmetor.wristband.app.data.net;

import com.garmetor.wristband.app.data.entity.BaseResult;
import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.data.entity.ListResult;
import com.garmetor.wristband.app.data.entity.ObjectResult;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface UserApiService {

    String BASE_URL = "https://dl.wristband-api.example:8380/open/";

	/*心率模块*/
    String URL_HEART_RATE_UPLOAD = BASE_URL + "updateHeart.action";
    String URL_HEART_RATE_DOWNLOAD = BASE_URL + "findHeartRate.action";

	/*血压模块*/
    String URL_BLOOD_PRESSURE_UPLOAD = BASE_URL + "updatePressure.action";
    String URL_BLOOD_PRESSURE_DOWNLOAD = BASE_URL + "findBloodPressure.action";

	/*血氧模块*/
    String URL_OXYGEN_UPLOAD = BASE_URL + "updateOxygen.action";
    String URL_OXYGEN_DOWNLOAD = BASE_URL + "findBloodOxygen.action";

    /**
     * These endpoints are only declared as constants here and have no Retrofit method in this
     * interface.
     */
    String URL_GET_VERSION = BASE_URL + "updateVersion.action";
    String URL_GET_WEATHER = BASE_URL + "findWeatherInfo.action";
    String URL_GET_QR_CODE = BASE_URL + "getQrCode.action";
    String URL_GET_ECG_TOTAL = BASE_URL + "findEcgTotal.action";
    String URL_GET_ECG_DETAIL = BASE_URL + "findEcgDetail.action";
    String URL_SAVE_ECG_DETAIL = BASE_URL + "updateEcg.action";
    String URL_FEEDBACK = BASE_URL + "feedBack.action";

    @FormUrlEncoded
    @POST(URL_SAVE_ECG_DETAIL)
    Observable<BaseResult> saveEcgDetail(@Field("guestId") int user_id,
                                         @Field("messageInfo") String message_info);

    /**
     * Retrofit turns the UUID into the form value by calling its toString, which gives the
     * standard hyphenated form.
     */
    @FormUrlEncoded
    @POST(URL_GET_ECG_DETAIL)
    Observable<ObjectResult<EcgJsonEntity>> getEcgDetail(@Field("ecgId") UUID ecg_id);

    @FormUrlEncoded
    @POST(URL_GET_ECG_TOTAL)
    Observable<ListResult<EcgSimpleEntity>> getEcgTotal(@Field("guestId") int user_id);

    @FormUrlEncoded
    @POST(URL_FEEDBACK)
    Observable<BaseResult> feedback(@Field("guestId") int user_id,
                                    @Field("contact") String contact,
                                    @Field("content") String content,
                                    @Field("imgBase64str1") String imgBase64str1,
                                    @Field("imgBase64str2") String imgBase64str2,
                                    @Field("imgBase64str3") String imgBase64str3,
                                    @Field("imgBase64str4") String imgBase64str4,
                                    @Field("os") String os,
                                    @Field("phoneModel") String phoneModel,
                                    @Field("osVersion") String osVersion,
                                    @Field("appVersion") String appVersion,
                                    @Field("hardwareInfo") String hardwareInfo);

    /**
     * These breath rate URLs are constants only and have no method in this interface.
     */
    String URL_RESPIRATORY_RATE_UPLOAD = BASE_URL + "updateBreathRate.action";
    String URL_RESPIRATORY_RATE_DOWNLOAD = BASE_URL + "findBreathRate.action";

    // 绑定设备固件版本
    String URL_BIND_VERSION = BASE_URL + "bindHardwareVersion.action";

    /**
     * These energy URLs are constants only and have no method in this interface.
     */
    String URL_DATA_UPLOAD = BASE_URL + "updateEnergy.action";
    String URL_DATA_DOWNLOAD = BASE_URL + "getEnergy.action";

    String URL_GET_SPORT_TOTAL = BASE_URL + "getRunTotal.action";
    String URL_GET_SPORT_HISTORY = BASE_URL + "getRun.action";
    String URL_UPLOAD_SPORT_RECORD = BASE_URL + "uploadRun.action";
    String URL_GET_SPORT_GOAL = BASE_URL + "goalGet.action";
    String URL_SET_SPORT_GOAL = BASE_URL + "goalSet.action";

    @FormUrlEncoded
    @POST(URL_GET_SPORT_TOTAL)
    Observable<ObjectResult<SportTotalEntity>> getSportTotal(@Field("guestId") int userId);

    /**
     * Both times are sent as plain decimal numbers, and this interface does not fix their unit.
     */
    @FormUrlEncoded
    @POST(URL_GET_SPORT_HISTORY)
    Observable<ListResult<SportEntity>> getSportHistory(@Field("guestId") int userId,
                                                        @Field("startTime") long startTime,
                                                        @Field("endTime") long endTime);

    /**
     * The Java parameter is called sportInfo but goes out as the runInfo field.
     */
    @FormUrlEncoded
    @POST(URL_UPLOAD_SPORT_RECORD)
    Observable<BaseResult> uploadSportRecord(@Field("guestId") int userId,
                                             @Field("runInfo") String sportInfo);

    @FormUrlEncoded
    @POST(URL_GET_SPORT_GOAL)
    Observable<ObjectResult<SportGoalEntity>> getSportGoal(@Field("guestId") int userId,
                                                           @Field("sportType") int sportType);

    /**
     * goalDistance is written with Double.toString, so 5 is sent as "5.0".
     */
    @FormUrlEncoded
    @POST(URL_SET_SPORT_GOAL)
    Observable<BaseResult> setSportGoal(@Field("guestId") int userId,
                                        @Field("sportType") int sportType,
                                        @Field("goalType") int goalType,
                                        @Field("goalDistance") double goalDistance,
                                        @Field("goalTime") int goalTime);

}

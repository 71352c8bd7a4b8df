/*
 * Keeps the connected device's weather current. requestWeather either replays a reading cached in
 * ConfigSp when it is under 15 minutes old, or broadcasts a location request and waits for the
 * location-finished broadcast. The receiver then calls netWeather, which picks the domestic or
 * overseas endpoint from the location; a good reply updates the fields and ConfigSp, and
 * sendWeather pushes the result to the device on a background thread. mWaitLocation ties a
 * location reply to a pending request, and mSendingWeather is checked so a new push is not started
 * while one is marked running.
 */
package cn.lorrovel.htwatch.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.OverSeaWeather;
import cn.lorrovel.htwatch.bean.WeatherInfo;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 天气相关逻辑处理
 */
public class WeatherManager {
    private static final String TAG = "WeatherManager";
    private static final boolean DEBUG = false;
    /**
     * 网络天气请求时间间隔(15分钟)
     */
    private static final int TIME_15_MINUTE = 1000*60*15;

    private Context mContext;
    /**
     * These four fields hold the last reading, loaded from ConfigSp in the constructor and written
     * back there after each successful network reply.
     */
    private long mWeatherTime;
    private String mWeatherCity;
    private int mWeatherTemperature;
    private int mWeatherCode;
    /**
     * Set by requestWeather before it asks for a location; the receiver ignores location_finish
     * broadcasts while it is false.
     */
    private boolean mWaitLocation = false;
    /**
     * Set by the upload thread while it runs, and sendWeather starts no new thread while it is
     * true; volatile because it is written on that thread and read on others.
     */
    private volatile boolean mSendingWeather = false;

    public WeatherManager(Context context){
        mContext = context.getApplicationContext();
        IntentFilter weatherFilter = new IntentFilter();
        weatherFilter.addAction("com.topstep.fitcloud.action.location_finish");
        // From Android 13 a receiver for app broadcasts has to say whether others may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, weatherFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver,weatherFilter);
        }

        //读取上次存储的天气数据
        mWeatherTime = ConfigSp.getInstance().getWeatherTime();
        mWeatherCity = ConfigSp.getInstance().getWeatherCity();
        mWeatherTemperature = ConfigSp.getInstance().getWeatherTemperature();
        mWeatherCode = ConfigSp.getInstance().getWeatherCode();
    }

    /**
     * 请求同步天气
     * 优先本地缓存天气数据,缓存天气超过15分钟，才会请求网络
     */
    public void requestWeather(){
        boolean bNetWeather = true;
        // The cache is used only when the city is non-empty, neither value is Integer.MIN_VALUE
        // and the reading is under 15 minutes old. Example: a reading stored 10 minutes ago is
        // 600000 ms old, under 900000, so it is sent without a request.
        if(!TextUtils.isEmpty(mWeatherCity)
                && mWeatherTemperature != Integer.MIN_VALUE
                && mWeatherCode != Integer.MIN_VALUE
                && (System.currentTimeMillis() - mWeatherTime) < TIME_15_MINUTE){
            bNetWeather = false;
        }

        if(bNetWeather){
            // Raised before the broadcast so that the reply, which arrives in mReceiver, is acted
            // on.
            mWaitLocation = true;
            //请求定位
            mContext.sendBroadcast(new Intent("com.topstep.fitcloud.action.request_location"));
        }else {
            //使用缓存天气数据
            sendWeather(true,mWeatherCity,mWeatherTemperature,mWeatherCode);
        }
    }

    /**
     * Starts a push only when the device is connected and no push is marked running; otherwise the
     * call does nothing. The parameters shadow the fields, so the thread sends the values passed
     * in at call time.
     */
    private void sendWeather(final boolean isSuccess,final String mWeatherCity,final int mWeatherTemperature,final int mWeatherCode){
        final SuperDeviceManager deviceManager = MyApplication.getDeviceManager();
        if (deviceManager.isConnect() && !mSendingWeather) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mSendingWeather = true;
                    //等待5分钟
                    deviceManager.waitSyncData(5 * 60 * 1000);

                    if(isSuccess){
                        deviceManager.setWeather(mWeatherTemperature
                                ,mWeatherCode,mWeatherCity);
                    }else{
                        //发送错误
                        int deviceTemerature = Integer.MIN_VALUE == mWeatherTemperature?0:mWeatherTemperature;
                        String deviceCity = TextUtils.isEmpty(mWeatherCity) ? " " : mWeatherCity;
                        deviceManager.setWeather(deviceTemerature,255,deviceCity);
                    }

                    mSendingWeather = false;
                }
            }).start();
        }
    }

    /**
     * 将国内天气接口的天气代码转换为设备的天气代码
     */
    private static int weatherCode2Parser(int sourceCode){
        if(sourceCode < 0){
            return 0;
        }else if(sourceCode <= 3){
            return 1;
        }else if(sourceCode <= 8){
            return 2;
        }else if(sourceCode <= 9){
            return 3;
        }else if(sourceCode <= 10){
            return 4;
        }else if(sourceCode <= 12){
            return 5;
        }else if(sourceCode <= 13){
            return 6;
        }else if(sourceCode <= 18){
            return 7;
        }else if(sourceCode <= 20){
            return 8;
        }else if(sourceCode <= 22){
            return 9;
        }else if(sourceCode <= 25){
            return 10;
        }else if(sourceCode <= 29){
            return 11;
        }else if(sourceCode <= 31){
            return 12;
        }else{
            return 0;
        }
    }

    /**
     * 定位结束广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.topstep.fitcloud.action.location_finish".equals(action)){
                // Broadcasts not preceded by requestWeather are ignored; clearing the flag before
                // netWeather means a repeated broadcast does not start a second request.
                if(!mWaitLocation){
                    return;
                }
                mWaitLocation = false;

                //定位结束后再请求对应的城市天气
                netWeather();
            }
        }
    };

    /**
     * Reads country, province and city from the location helper and chooses the source: a debug
     * city or a country outside China goes abroad, Taiwan goes abroad under an English name, and
     * other China locations go to the domestic endpoint.
     */
    private void netWeather(){
        String country = MyApplication.getInstance().getLocationHelper().getCountry();
        String province = MyApplication.getInstance().getLocationHelper().getProvince();
        String city = MyApplication.getInstance().getLocationHelper().getCity();

        // With any part missing, the cached values are pushed as a failure if either location
        // permission is denied; with both granted it returns without pushing anything.
        if(TextUtils.isEmpty(country) || TextUtils.isEmpty(province) || TextUtils.isEmpty(city)){
            PackageManager pm = mContext.getPackageManager();
            //是否有此权限-COARSE
            boolean isLocationOK = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, mContext.getPackageName()))
                    //是否有此权限-FINE
                    && (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, mContext.getPackageName()));
            if(!isLocationOK){
                //发送缓存的天气数据
                sendWeather(false,mWeatherCity,mWeatherTemperature,mWeatherCode);
            }
            return;
        }

        String cityCode = null;
        if(DebugSp.getInstance().getDebug()){
            //调试模式下使用设置的城市请求国外网络天气
            cityCode = DebugSp.getInstance().getWeatherCity();
        }

        //在中国
        if(TextUtils.isEmpty(cityCode) && (country.contains("中国") || country.toLowerCase().contains("china"))){
            String taiCity = getCityTaiWan(province, city);
            if(taiCity != null){
                //台湾使用国外网络天气
                requestWeatherAbroad(taiCity);
            }else{
                //国内
                requestWeatherChina(province,city);
            }
        }else{
            //国外
            requestWeatherAbroad(TextUtils.isEmpty(cityCode)?city:cityCode);
        }
    }

    /**
     * On status 1 with data, the requested city name, not a name from the reply, becomes the
     * cached city; all four values are saved to ConfigSp before being pushed. Any other reply
     * pushes the cached values as a failure.
     */
    private void requestWeatherAbroad(final String city){
        Map<String,String> apiParams = new HashMap<>();
        apiParams.put("cityName",city);
        Log.e(TAG,"正在请求国外网络天气...");
        String url = "https://weather.example:8380/open/overSeaWeather.action";
        FvGenericObjectRequest request = new FvGenericObjectRequest<>(0
                , url
                , null
                , new FvGenericObjectRequest.FvListener<OverSeaWeather>() {
            @Override
            public void onResponse(GenericObjectResult<OverSeaWeather> dataResult) {
                if (dataResult != null && dataResult.getStatus() == 1 && dataResult.getData() != null) {
                    OverSeaWeather weather = dataResult.getData();
                    mWeatherTime = System.currentTimeMillis();
                    mWeatherCity = city;
                    mWeatherTemperature = weather.getTemperature();
                    mWeatherCode = weather.getCode();

                    //重新缓存一下
                    ConfigSp.getInstance().setWeatherTime(mWeatherTime);
                    ConfigSp.getInstance().setWeatherCity(mWeatherCity);
                    ConfigSp.getInstance().setWeatherTemperature(mWeatherTemperature);
                    ConfigSp.getInstance().setWeatherCode(mWeatherCode);

                    //在同步的时候设置天气给设备
                    sendWeather(true,mWeatherCity,mWeatherTemperature,mWeatherCode);
                } else {
                    //发送错误数据给设备
                    sendWeather(false,mWeatherCity,mWeatherTemperature,mWeatherCode);
                }
            }
            }
                , OverSeaWeather.class
                , apiParams);
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * 请求国内网络天气
     * @param province
     * @param city
     */
    private void requestWeatherChina(String province,String city){
        // String.replace removes every occurrence of 省, not only a trailing one; the same holds
        // for 市 below.
        if(province.contains("省")){
            //例如:湖南省->湖南
            province = province.replace("省","");
        }

        if(city.contains("市")){
            //例如:深圳市->深圳
            city = city.replace("市","");
        }
        Map<String,String> apiParams = new HashMap<>();
        apiParams.put("province",province);
        apiParams.put("cityName",city);
        Log.e(TAG,"正在请求国内网络天气...");
        String url = "https://weather.example:8380/open/findWeatherInfo.action";
        FvGenericObjectRequest request = new FvGenericObjectRequest<>(0
                , url
                , null
                , new FvGenericObjectRequest.FvListener<WeatherInfo>() {
            @Override
            public void onResponse(GenericObjectResult<WeatherInfo> dataResult) {
                if (dataResult != null && dataResult.getStatus() == 1 && dataResult.getData() != null) {
                    WeatherInfo weatherInfo = dataResult.getData();
                    // The first result is used: its location name becomes the cached city, its
                    // temperature is kept as is and its code is mapped through weatherCode2Parser.
                    // A null or empty results list pushes the cached values as a failure.
                    if (weatherInfo.getResults()!=null && weatherInfo.getResults().size() > 0) {
                        WeatherInfo.WeatherResult weatherData = weatherInfo.getResults().get(0);
                        if(weatherData != null && weatherData.getLocation() != null && weatherData.getNow() != null){
                            mWeatherTime = System.currentTimeMillis();
                            mWeatherCity = weatherData.getLocation().getName();
                            mWeatherTemperature = weatherData.getNow().getTemperature();
                            mWeatherCode = weatherCode2Parser(weatherData.getNow().getCode());

                            //重新缓存一下
                            ConfigSp.getInstance().setWeatherTime(mWeatherTime);
                            ConfigSp.getInstance().setWeatherCity(mWeatherCity);
                            ConfigSp.getInstance().setWeatherTemperature(mWeatherTemperature);
                            ConfigSp.getInstance().setWeatherCode(mWeatherCode);

                            //在同步的时候设置天气给设备
                            sendWeather(true,mWeatherCity,mWeatherTemperature,mWeatherCode);
                        }
                    } else {
                        //发送错误数据给设备
                        sendWeather(false,mWeatherCity,mWeatherTemperature,mWeatherCode);
                    }
                }
            }
                }
                , WeatherInfo.class
                , apiParams);
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * 台湾地区特殊处理 使用国外网络天气
     * @param province            省份名称
     * @param city                城市名称
     * @return 台湾返回城市英文名称,否则返回null
     */
    private String getCityTaiWan(String province,String city){
        // Spaces are removed and case lowered only for the English check, so "Tai Wan" or "TAIWAN"
        // match; the Chinese checks run on the unchanged province. Any Taiwan province maps to the
        // single name "Tai Bei", whatever the city.
        String provinceLower = province.toLowerCase().replaceAll(" ","");
        if(province.contains("台湾") || province.contains("臺灣") || provinceLower.contains("taiwan")){
            //返回台北的英文名称
            return "Tai Bei";
        }
        return null;
    }
}

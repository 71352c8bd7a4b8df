/*
 * Feeds fixes from the AMap location client into the base helper's sport tracking. The listener is
 * attached once at construction. start configures high-accuracy, sport-purpose fixes every 3000 ms
 * and begins requests, stop pauses them, and release detaches the listener and destroys the
 * client. Each fix that is non-null with error code 0 is logged and passed to onLocationSuccess,
 * with 0 for WGS84 or 1 for GCJ02. These are the same coordinate codes the distance overrides hand
 * to SportManager.
 */
package com.github.rennelio.sport

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.github.rennelio.sport.entity.BaseLatLng
import com.github.rennelio.sport.entity.SportData
import timber.log.Timber

/**
 * 自动锻炼系列: 定位信息帮助类
 *
 */
class SportLocationHelper(context: Context, locationAccuracy: Int) :
        BaseSportLocationHelper(locationAccuracy) {

    private val locationClient = AMapLocationClient(context)

    /**
     * Null fixes and nonzero error codes are logged and dropped, so the base helper only receives
     * successful fixes.
     */
    private val locationListener = object : AMapLocationListener {
        override fun onLocationChanged(value: AMapLocation?) {
            if (value == null) {
                Timber.tag(logTag()).d("Location Error")
                return
            }
            val errCode = value.errorCode
            if (errCode != 0) {
                Timber.tag(logTag()).d("Location Error, errorCode:%d, errorInfo:%s",
                        value.errorCode, value.errorInfo)
                return
            }
            Timber.tag(logTag()).d("Location Success: lat:%f lng:%f altitude:%f"
                    + " speed:%f accuracy:%f  locationType:%d coordType:%s trustedLevel:%d",
                    value.latitude, value.longitude, value.altitude,
                    value.speed, value.accuracy, value.locationType,
                    value.coordType, value.trustedLevel)
            // A fix reporting any other coordinate system is discarded here without being logged
            // as a failure.
            when (value.coordType) {
                "GCJ02" -> {//国测局经纬度坐标系 ，高德、谷歌
                    onLocationSuccess(1, value)
                }
                "WGS84" -> {//GPS经纬度，国际标准
                    onLocationSuccess(0, value)
                }
                else -> {
                }
            }
        }
    }

    init {
        locationClient.setLocationListener(locationListener)
    }

    override fun start(sportData: SportData) {
        // super.start runs first, so the base helper holds the sport data before startLocation can
        // deliver any fix.
        super.start(sportData)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.Sport
        option.interval = 3000L//设置定位间隔为3000毫秒
        // A new option object is applied on every start, replacing whatever was set before.
        locationClient.setLocationOption(option)
        locationClient.startLocation()
    }

    override fun requestLastKnownLocation() {
        val lastLocation = locationClient.lastKnownLocation
        // When the client has no cached fix, nothing is reported to the base helper.
        if (lastLocation != null) {
            onLastKnownLocation(lastLocation)
        }
    }

    override fun stop() {
        locationClient.stopLocation()
    }

    override fun release() {
        this.stop()
        // The listener is removed before onDestroy, so no late fix reaches the base helper during
        // teardown.
        locationClient.unRegisterLocationListener(locationListener)
        locationClient.stopLocation()
        locationClient.onDestroy()
    }

    /**
     * Both distance overrides delegate to SportManager: coordType 0 uses the platform calculation
     * and any other value uses AMap.
     */
    override fun calculateLineDistance(coordType: Int, start: BaseLatLng, end: BaseLatLng): Float {
        return SportManager.calculateLineDistance(coordType, start, end)
    }

    override fun calculateLineDistance(coordType: Int, startLat: Double, startLng: Double, endLat: Double, endLng: Double): Float {
        return SportManager.calculateLineDistance(coordType, startLat, startLng, endLat, endLng)
    }

    override fun logTag(): String {
        return "AutoSportLocation"
    }
}

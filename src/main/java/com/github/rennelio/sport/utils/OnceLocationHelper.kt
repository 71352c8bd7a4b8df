/*
 * Implements the single-shot request with the AMap location client, configured for high-accuracy,
 * once-only fixes with an address and no mock locations. A failed fix is retried until
 * MAX_RETRY_TIMES attempts have failed, then reported as a null completion. A success is converted
 * to LocationSimpleInfo and reported. On construction, the client's last known location is fed in
 * as an initial cached result.
 */
package com.github.rennelio.sport.utils

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.github.rennelio.sport.entity.LocationSimpleInfo
import timber.log.Timber

class OnceLocationHelper(context: Context) : AbsOnceLocationHelper(context.applicationContext) {

    private var failedCount: Int = 0
    private val locationClient = AMapLocationClient(this.context)
    private val locationListener = AMapLocationListener {
        if (it == null || it.errorCode != 0) {
            if (it != null) {
                Timber.tag(TAG).w("Location errorCode:%d errorInfo:%s", it.errorCode, it.errorInfo)
            } else {
                Timber.tag(TAG).w("Location error unknown")
            }
            // Example with MAX_RETRY_TIMES 3: the first and second failures restart the client,
            // and the third completes with null, keeping the previous cached value.
            failedCount++
            if (failedCount >= MAX_RETRY_TIMES) {
                onLocationCompleted()
            } else {
                locationClient.startLocation()
            }
        } else {
            onLocationCompleted(it.fromAMapLocation())
        }
    }

    init {
        locationClient.setLocationListener(locationListener)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = true
        option.isOnceLocationLatest = false
        option.isNeedAddress = true
        option.isMockEnable = false
        locationClient.setLocationOption(option)
        locationClient.disableBackgroundLocation(true)
        //add loc cache
        val cachedLocation = locationClient.lastKnownLocation
        cachedLocation?.fromAMapLocation()?.let {
            // Stamped with time 0 instead of the current time, unlike fresh results.
            it.time = 0L
            onLocationCompleted(it)
        }
    }

    private fun AMapLocation.fromAMapLocation(): LocationSimpleInfo {
        Timber.tag(TAG).d("AMapLocation %s", this)
        // Stamps the time the result was received, not the fix's own time.
        return LocationSimpleInfo(latitude, longitude, System.currentTimeMillis(),
                country, province, city, address)
    }

    override fun doStartRequest() {
        // Reset on each request so every request gets its full set of attempts.
        failedCount = 0
        locationClient.startLocation()
    }

    override fun doStopRequest() {
        //直接设置为最大次数，那么就会马上回调结束
        failedCount = MAX_RETRY_TIMES
        locationClient.stopLocation()
    }
}

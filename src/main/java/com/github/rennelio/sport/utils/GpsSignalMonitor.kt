package com.github.rennelio.sport.utils

import android.content.Context
import android.location.GnssStatus
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import timber.log.Timber

/**
 * 监听GPS信号强弱
 *
 * liveStatus gives a [LocationStatusMonitor] STATUS_* value (all negative) while GPS cannot be
 * used, otherwise a signal level from [SIGNAL_NONE] to [SIGNAL_STRONG], counted from the
 * satellites used in the fix.
 *
 * @param monitorLocationStatus false reports only signal levels, [SIGNAL_NONE] while GPS is off
 * @param requestGpsUpdates keep the GPS engine running while started, so satellites are reported
 * even when nothing else asks for a location
 */
class GpsSignalMonitor(context: Context,
                       locationPermissionsMonitor: LocationPermissionsMonitor?,
                       private val monitorLocationStatus: Boolean,
                       private val requestGpsUpdates: Boolean) {

    private val locationStatusMonitor = LocationStatusMonitor(context, locationPermissionsMonitor)
    private val locationManager = locationStatusMonitor.locationManager
    private val handler = Handler(Looper.getMainLooper())
    private val liveStatus = MutableLiveData<Int>()

    private var started = false
    private var gnssRegistered = false
    private var locationStatus = LocationStatusMonitor.STATUS_DISABLED
    private var signalLevel = SIGNAL_NONE

    private val statusObserver = Observer<Int> { status ->
        locationStatus = status
        if (isGpsUsable()) {
            registerGnss()
        } else {
            unregisterGnss()
        }
        postStatus()
    }

    private val gnssCallback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            var count = 0
            for (i in 0 until status.satelliteCount) {
                if (status.usedInFix(i)) {
                    count++
                }
            }
            signalLevel = when {
                count <= 0 -> SIGNAL_NONE
                count < 4 -> SIGNAL_WEAK //少于4颗卫星无法定位
                count < 8 -> SIGNAL_MEDIUM
                else -> SIGNAL_STRONG
            }
            postStatus()
        }

        override fun onStopped() {
            signalLevel = SIGNAL_NONE
            postStatus()
        }
    }

    // Only keeps the GPS engine running; the fixes themselves are not used.
    private val locationListener = LocationListener { }

    fun liveStatus(): LiveData<Int> {
        return liveStatus
    }

    fun onStart() {
        if (!started) {
            started = true
            locationStatusMonitor.liveStatus().observeForever(statusObserver)
            locationStatusMonitor.onStart()
        }
    }

    fun onStop() {
        if (started) {
            started = false
            locationStatusMonitor.onStop()
            locationStatusMonitor.liveStatus().removeObserver(statusObserver)
            unregisterGnss()
        }
    }

    private fun isGpsUsable(): Boolean {
        return locationStatus == LocationStatusMonitor.STATUS_ENABLED_ALL ||
                locationStatus == LocationStatusMonitor.STATUS_ENABLED_GPS
    }

    private fun registerGnss() {
        if (gnssRegistered) {
            return
        }
        try {
            locationManager.registerGnssStatusCallback(gnssCallback, handler)
            if (requestGpsUpdates) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        1000L, 0f, locationListener, Looper.getMainLooper())
            }
            gnssRegistered = true
        } catch (e: SecurityException) {
            // The permission was taken back; the level stays at none.
            Timber.w(e)
        }
    }

    private fun unregisterGnss() {
        if (gnssRegistered) {
            gnssRegistered = false
            locationManager.unregisterGnssStatusCallback(gnssCallback)
            if (requestGpsUpdates) {
                locationManager.removeUpdates(locationListener)
            }
        }
        signalLevel = SIGNAL_NONE
    }

    private fun postStatus() {
        val status = if (monitorLocationStatus && !isGpsUsable()) locationStatus else signalLevel
        // Posts only on change, like LocationStatusMonitor.
        if (liveStatus.value?.equals(status) != true) {
            liveStatus.value = status
        }
    }

    companion object {
        const val SIGNAL_NONE = 0
        const val SIGNAL_WEAK = 1
        const val SIGNAL_MEDIUM = 2
        const val SIGNAL_STRONG = 3
    }
}

/*
 * Publishes the device's location availability as one of five negative status codes through
 * LiveData. Between onStart and onStop it recomputes the status on every provider-change
 * broadcast. If permission was missing at construction, it also recomputes when a
 * LocationPermissionsMonitor reports the grant. Without permission the status is
 * STATUS_NO_PERMISSION whatever the provider settings; otherwise the network and GPS provider
 * states are combined.
 */
package com.github.rennelio.sport.utils

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * 监听系统位置状态变化
 */
class LocationStatusMonitor(private val context: Context,
                            locationPermissionsMonitor: LocationPermissionsMonitor? = null) {

    private var started: Boolean = false
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Decided once at construction: if permission is already granted, no monitor is kept, and a
     * passed-in monitor is used only when permission is missing.
     */
    private val permissionsMonitor: LocationPermissionsMonitor? =
            if (PermissionsMonitor.isPermissionGrant(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                //如果当前已经拥有权限了，那么不用监听了
                null
            } else {
                locationPermissionsMonitor ?: LocationPermissionsMonitor(context)
            }

    /**
     * Non-null exactly when permissionsMonitor is, which the !! in onStart and onStop relies on.
     */
    private val permissionsMonitorListener: PermissionsMonitorListener? =
            permissionsMonitor?.let {
                object : PermissionsMonitorListener {
                    override fun onPermissionsGranted() {
                        hasPermission = true
                        checkStatus()
                    }
                }
            }
    /**
     * Declared after permissionsMonitor so it reads the initialized value; once true, nothing in
     * this class sets it back to false.
     */
    private var hasPermission: Boolean = permissionsMonitor == null

    private val liveStatus = MutableLiveData<Int>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkStatus()
        }
    }

    private fun checkStatus() {
        val status: Int = if (!hasPermission) {
            STATUS_NO_PERMISSION
        } else {
            val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // Example: network on and GPS off gives STATUS_ENABLED_NET (-3).
            if (networkEnabled) {
                if (gpsEnabled) {
                    STATUS_ENABLED_ALL
                } else {
                    STATUS_ENABLED_NET
                }
            } else {
                if (gpsEnabled) {
                    STATUS_ENABLED_GPS
                } else {
                    STATUS_DISABLED
                }
            }
        }
        // Only a changed value is posted, so repeated broadcasts don't re-notify observers; the
        // first call always sets it because the value starts as null.
        if (liveStatus.value?.equals(status) != true) {
            liveStatus.value = status
        }
    }

    fun liveStatus(): LiveData<Int> {
        return liveStatus
    }

    fun onStart() {
        // The started flag turns repeated onStart or onStop calls into no-ops, keeping
        // registerReceiver and unregisterReceiver paired.
        if (!started) {
            checkStatus()
            context.registerReceiver(receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
            permissionsMonitor?.addListener(permissionsMonitorListener!!)
            started = true
        }
    }

    fun onStop() {
        if (started) {
            context.unregisterReceiver(receiver)
            permissionsMonitor?.removeListener(permissionsMonitorListener!!)
            started = false
        }
    }

    companion object {
        const val STATUS_ENABLED_ALL = -1
        const val STATUS_ENABLED_GPS = -2
        const val STATUS_ENABLED_NET = -3
        const val STATUS_DISABLED = -4
        const val STATUS_NO_PERMISSION = -5
    }
}

package com.github.rennelio.sport.utils

/**
 * Told by a [PermissionsMonitor] when its permissions have been granted.
 */
interface PermissionsMonitorListener {
    fun onPermissionsGranted()
}

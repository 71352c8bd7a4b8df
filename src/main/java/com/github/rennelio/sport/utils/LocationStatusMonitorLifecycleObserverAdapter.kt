/*
 * Binds a LocationStatusMonitor to a lifecycle, so its receiver and permission listener are
 * registered only while the owner is started.
 */
package com.github.rennelio.sport.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LocationStatusMonitorLifecycleObserverAdapter(private val locationStatusMonitor: LocationStatusMonitor) :
    DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        locationStatusMonitor.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        locationStatusMonitor.onStop()
    }
}

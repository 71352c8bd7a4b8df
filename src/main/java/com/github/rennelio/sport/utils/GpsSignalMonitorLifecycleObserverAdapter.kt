/*
 * Binds a GpsSignalMonitor to a lifecycle, forwarding onStart and onStop so monitoring runs only
 * while the owner is started.
 */
package com.github.rennelio.sport.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class GpsSignalMonitorLifecycleObserverAdapter(private val gpsSignalMonitor: GpsSignalMonitor) :
    DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        gpsSignalMonitor.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        gpsSignalMonitor.onStop()
    }
}

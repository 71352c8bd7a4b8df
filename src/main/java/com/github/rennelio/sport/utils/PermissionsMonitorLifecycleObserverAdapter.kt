/*
 * Forwards a lifecycle owner's start and stop callbacks to the wrapped PermissionsMonitor, so
 * observing an owner drives the monitor's onStart and onStop.
 */
package com.github.rennelio.sport.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PermissionsMonitorLifecycleObserverAdapter(private val permissionsMonitor: PermissionsMonitor) :
    DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        permissionsMonitor.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        permissionsMonitor.onStop()
    }
}

package com.github.rennelio.sport.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * Watches for [permissions] to be granted, which the system does not broadcast. While it has
 * listeners and is not stopped, it checks once a second; onStart checks at once, because a screen
 * is usually started again right after the user answered the permission dialog. Listeners are told
 * once, the first time any of the permissions is found granted.
 */
open class PermissionsMonitor(context: Context, private vararg val permissions: String) {

    private val context: Context = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = ArrayList<PermissionsMonitorListener>(2)
    private var stopped = false
    private var granted = isPermissionGrant(this.context, *permissions)

    private val checkRunnable = object : Runnable {
        override fun run() {
            checkPermissions()
            if (!granted && !stopped && listeners.isNotEmpty()) {
                handler.postDelayed(this, CHECK_INTERVAL_MILLIS)
            }
        }
    }

    fun onStart() {
        stopped = false
        schedule(0)
    }

    fun onStop() {
        stopped = true
        handler.removeCallbacks(checkRunnable)
    }

    fun addListener(listener: PermissionsMonitorListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        schedule(CHECK_INTERVAL_MILLIS)
    }

    fun removeListener(listener: PermissionsMonitorListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            handler.removeCallbacks(checkRunnable)
        }
    }

    private fun schedule(delayMillis: Long) {
        handler.removeCallbacks(checkRunnable)
        if (!granted && !stopped && listeners.isNotEmpty()) {
            handler.postDelayed(checkRunnable, delayMillis)
        }
    }

    private fun checkPermissions() {
        if (!granted && isPermissionGrant(context, *permissions)) {
            granted = true
            // A copy, so a listener may remove itself while being told.
            ArrayList(listeners).forEach { it.onPermissionsGranted() }
        }
    }

    companion object {
        private const val CHECK_INTERVAL_MILLIS = 1000L

        /**
         * True when any one of [permissions] is granted, e.g. coarse or fine location.
         */
        fun isPermissionGrant(context: Context, vararg permissions: String): Boolean {
            return permissions.any {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }
    }
}

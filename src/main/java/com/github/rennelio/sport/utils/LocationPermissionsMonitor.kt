package com.github.rennelio.sport.utils

import android.Manifest
import android.content.Context

/**
 * Watches for coarse or fine location to be granted.
 */
class LocationPermissionsMonitor(context: Context) : PermissionsMonitor(context,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

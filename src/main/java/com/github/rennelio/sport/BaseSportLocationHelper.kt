/*
 * Turns raw location fixes from a subclass into track points for a listener. start resets the
 * filter state from SportData. When no track point exists yet, it also asks the subclass for a
 * last known location so the listener can place the camera. Subclasses pass fixes to
 * onLocationSuccess. It settles the coordinate type, drops fixes of another type, the first five
 * matching fixes and inaccurate ones, and thins the rest by distance.
 */
package com.github.rennelio.sport

import android.location.Location
import com.github.rennelio.sport.entity.BaseLatLng
import com.github.rennelio.sport.entity.SportData
import timber.log.Timber

/**
 * locationAccuracy is the largest Location.accuracy accepted; fixes reporting a larger radius are
 * ignored.
 */
abstract class BaseSportLocationHelper(private val locationAccuracy: Int) {

    var listener: Listener? = null

    //-1 means the type is not known yet
    @CoordType
    private var coordType: Int = -1
    private var shouldRequestCamera = true

    open fun start(sportData: SportData) {
        coordType = sportData.coordType
        // Camera positioning is only wanted while the session has no latest track point.
        shouldRequestCamera = sportData.latestTrackLatLng == null
        dropCount = 0
        latlngs[0] = null
        latlngs[1] = null
        latlngs[2] = null
        latLngIndex = 0

        if (shouldRequestCamera) {
            requestLastKnownLocation()
        }
    }

    abstract fun logTag(): String
    abstract fun calculateLineDistance(coordType: Int, startLat: Double, startLng: Double, endLat: Double, endLng: Double): Float
    abstract fun calculateLineDistance(coordType: Int, start: BaseLatLng, end: BaseLatLng): Float
    abstract fun requestLastKnownLocation()
    abstract fun stop()
    abstract fun release()

    protected fun onLastKnownLocation(location: Location) {
        if (shouldRequestCamera) {
            listener?.onLocationCamera(location.latitude, location.longitude)
        }
    }

    protected fun onLocationSuccess(coordType: Int, location: Location) {
        if (shouldRequestCamera) {
            shouldRequestCamera = false
            listener?.onLocationCamera(location.latitude, location.longitude)
        }

        // When start left the type unknown, the first fix only sets and reports the type; it is
        // neither tracked nor counted toward the five dropped fixes.
        if (this.coordType == -1) {
            this.coordType = coordType  //First Type
            listener?.onLocationCoordType(coordType)
            return
        }

        if (this.coordType != coordType) {
            return
        }

        //skip first 5 locations
        if (dropCount < 5) {
            dropCount++
            return
        }

        if (location.accuracy > locationAccuracy) {
            return
        }

        val currentLatLng = BaseLatLng(location.latitude, location.longitude)
        // While slots remain, fixes fill them: the one stored in slot 0 is reported, the next two
        // are only stored.
        if (latLngIndex < latlngs.size) {
            latlngs[latLngIndex] = currentLatLng
            latLngIndex++
            if (latLngIndex > 1) {
                return
            }
        } else {
            val distance1 = calculateLineDistance(coordType, latlngs[0]!!, currentLatLng)
            val distance2 = calculateLineDistance(coordType, latlngs[1]!!, currentLatLng)
            val distance3 = calculateLineDistance(coordType, latlngs[2]!!, currentLatLng)
            Timber.tag(logTag()).d("distance1:%f distance2:%f distance3:%f ", distance1, distance2, distance3)
            // A fix is reported only when it is more than 5 from every stored point. It then
            // restarts the buffer at slot 0, so the next two fixes overwrite slots 1 and 2
            // unreported.
            if (distance1 > 5 && distance2 > 5 && distance3 > 5) {
                latlngs[0] = currentLatLng
                latLngIndex = 1
            } else {
                return
            }
        }
        listener?.onLocationTrack(this.coordType, location.latitude, location.longitude, location.altitude)
    }

    interface Listener {
        fun onLocationCamera(lat: Double, lng: Double)
        fun onLocationCoordType(@CoordType coordType: Int)
        fun onLocationTrack(@CoordType coordType: Int, lat: Double, lng: Double, altitude: Double)
    }

    /**
     * start resets these three fields together with coordType.
     */
    private var dropCount = 0
    private val latlngs = arrayOfNulls<BaseLatLng>(3)
    private var latLngIndex = 0
}

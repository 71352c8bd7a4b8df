/*
 * Wraps a Google Maps MapView so that panning goes through its own scroll handler rather than the
 * map's built-in scroll gestures. Construction initializes the SDK and requests the map
 * asynchronously. onMapReady stores the map, disables built-in scrolling and creates the
 * GestureDetector. Events seen in onInterceptTouchEvent feed the detector, and each scroll step
 * moves the camera at the current zoom, adding a correction when the projected target and the
 * leading-edge sample differ in the sign of latitude or longitude.
 */
package com.github.rennelio.sport.map

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

class RestrictedGMapView : MapView, OnMapReadyCallback {
    companion object {
        const val LATITUDE_LIMIT = 85.0
        const val LONGITUDE_LIMIT = 180.0
    }

    /**
     * Null until onMapReady runs; until then onScroll returns false at once.
     */
    internal var googleMap: GoogleMap? = null
    private var gestureDetector: GestureDetector? = null

    private val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            val map = googleMap ?: return false
            val prePan = map.cameraPosition.target
            var extraLng = 0.0
            var extraLat = 0.0
            val scrollHStart = map.projection.toScreenLocation(prePan)
            val scrollHEnd = Point(
                scrollHStart.x + distanceX.toInt(), scrollHStart.y + distanceY.toInt()
            )
            // The map target after this step: the current target's screen point offset by
            // distanceX and distanceY, then projected back.
            val scrollHLatLng = map.projection.fromScreenLocation(scrollHEnd)
            // Samples the point beyond the edge in the scroll direction: x is width + distanceX
            // for distanceX >= 0, otherwise distanceX alone; y follows the same rule with height.
            val visCenLatStart = map.projection.fromScreenLocation(
                Point(
                    distanceX.toInt() + if (distanceX >= 0) width else 0,
                    distanceY.toInt() + if (distanceY >= 0) height else 0
                )
            )
            // True only for opposite nonzero signs: longitudes 10 and -20 give 30 > 10.
            val scrollHLngCross = Math.abs(scrollHLatLng.longitude) + Math.abs(
                visCenLatStart.longitude
            ) > Math.abs(
                visCenLatStart.longitude + scrollHLatLng.longitude
            )
            val scrollVCross = Math.abs(scrollHLatLng.latitude) + Math.abs(
                visCenLatStart.latitude
            ) > Math.abs(
                visCenLatStart.latitude + scrollHLatLng.latitude
            )
            if (distanceX > 0) {
                // 如果手指向左移动,地图应向右移动
                if (scrollHLngCross && scrollHLatLng.longitude > 0 && visCenLatStart.longitude < 0) {
                    val ext = 180 + visCenLatStart.longitude
                    extraLng = -ext
                }
            } else {
                // 如果手指向右移动,地图应向左移动
                if (scrollHLngCross && scrollHLatLng.longitude < 0 && visCenLatStart.longitude > 0) {
                    // Example: edge longitude 175 gives ext 5, which is added to the target
                    // longitude.
                    val ext = 180 - visCenLatStart.longitude
                    extraLng = ext
                }
            }
            if (distanceY > 0) {
                // 如果手指向上移动，地图应向下移动
                if (scrollVCross && scrollHLatLng.latitude < 0 && visCenLatStart.latitude > 0) {
                    val ext = 85 - visCenLatStart.latitude
                    extraLat = ext
                }
            } else {
                // 如果手指向下移动，地图应向上移动
                if (scrollVCross && scrollHLatLng.latitude > 0 && visCenLatStart.latitude < 0) {
                    // Example: edge latitude -80 gives extraLat -5, lowering the target latitude
                    // by 5.
                    val ext = -(visCenLatStart.latitude + 85)
                    extraLat = ext
                }
            }
            val now =
                LatLng(scrollHLatLng.latitude + extraLat, scrollHLatLng.longitude + extraLng)
            // Exact double comparison; any change moves the camera at the current zoom and
            // consumes the event.
            return if (now.latitude != prePan.latitude || now.longitude != prePan.longitude) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(now, map.cameraPosition.zoom))
                true
            } else {
                false
            }
        }
    }


    constructor(context: Context) : super(context) {
        init(context)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context)
    }

    constructor(context: Context, mapOptions: GoogleMapOptions) : super(context, mapOptions) {
        init(context)
    }

    private fun init(c: Context) {
        // getMapAsync delivers the map to onMapReady below, which completes the setup.
        MapsInitializer.initialize(c)
        getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        if (googleMap != null) {
            googleMap.uiSettings.isScrollGesturesEnabled = false
            // Scroll gestures are turned off first so only the listener pans the camera.
            gestureDetector = GestureDetector(context, gestureListener)
        } else {
            gestureDetector = null
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Feeding the detector does not change interception, which stays with MapView.
        gestureDetector?.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }
}

/*
 * Hosts an AMap map view whose camera panning is driven by its own gesture listener instead of the
 * engine's scroll handling. Construction initializes the SDK and polls on the main thread until
 * the map object exists. It then turns off built-in scroll gestures and creates a GestureDetector.
 * Touch events seen in onInterceptTouchEvent feed that detector, and each scroll step recomputes
 * the camera target, shifting it when the new target and the leading screen edge lie on opposite
 * sides of zero latitude or longitude.
 */
package com.github.rennelio.sport.map

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.LatLng
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 *
 * A [MapView] for AMap
 *
 * Replaces the built-in scroll gesture with its own handling,
 * which corrects the camera target when a scroll crosses 0 degrees
 *
 */
class RestrictedAMapView : MapView {
    companion object {
        const val LATITUDE_LIMIT = 85.0
        const val LONGITUDE_LIMIT = 180.0
    }

    /**
     * Held weakly so the pending polling runnable does not keep the Context alive; it is read once
     * the map appears.
     */
    private lateinit var contextReference: WeakReference<Context>
    private val innerHandler: Handler = Handler(Looper.getMainLooper())
    private var gestureDetector: GestureDetector? = null
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
        ): Boolean {
            val map = map ?: return false
            val prePan = map.cameraPosition.target
            var extraLng = 0.0
            var extraLat = 0.0
            // Projects the current target to screen space and offsets it by this step's scroll
            // distance; converted back, this gives the target the pan would produce.
            val scrollHStart = map.projection.toScreenLocation(prePan)
            val scrollHEnd = Point(
                scrollHStart.x + distanceX.toInt(), scrollHStart.y + distanceY.toInt()
            )
            val scrollHLatLng = map.projection.fromScreenLocation(scrollHEnd)
            // Samples the coordinate just past the edge the view is moving toward: for distanceX
            // >= 0 the x is width plus distanceX, otherwise distanceX alone, which lies left of
            // the view; y follows the same rule with height.
            val visCenLatStart = map.projection.fromScreenLocation(
                Point(
                    distanceX.toInt() + if (distanceX >= 0) width else 0,
                    distanceY.toInt() + if (distanceY >= 0) height else 0
                )
            )
            // |a| + |b| > |a + b| holds only when both values are nonzero with opposite signs,
            // e.g. 170 and -175 give 345 > 5, so this flags a sign change between the new target
            // and the edge sample.
            val scrollHLngCross = abs(scrollHLatLng.longitude) + abs(visCenLatStart.longitude) > abs(
                visCenLatStart.longitude + scrollHLatLng.longitude
            )
            val scrollVCross = abs(scrollHLatLng.latitude) + abs(visCenLatStart.latitude) > abs(
                visCenLatStart.latitude + scrollHLatLng.latitude
            )
            if (distanceX > 0) {
                if (scrollHLngCross && scrollHLatLng.longitude > 0 && visCenLatStart.longitude < 0) {
                    // Example: edge longitude -175 gives ext 5, so the new target's longitude is
                    // reduced by 5.
                    val ext = 180 + visCenLatStart.longitude
                    extraLng = -ext
                }
            } else {
                if (scrollHLngCross && scrollHLatLng.longitude < 0 && visCenLatStart.longitude > 0) {
                    val ext = 180 - visCenLatStart.longitude
                    extraLng = ext
                }
            }
            if (distanceY > 0) {
                if (scrollVCross && scrollHLatLng.latitude < 0 && visCenLatStart.latitude > 0) {
                    // Example: edge latitude 80 gives extraLat 5, raising the new target's
                    // latitude by 5; 85 equals LATITUDE_LIMIT.
                    val ext = 85 - visCenLatStart.latitude
                    extraLat = ext
                }
            } else {
                if (scrollVCross && scrollHLatLng.latitude > 0 && visCenLatStart.latitude < 0) {
                    val ext = -(visCenLatStart.latitude + 85)
                    extraLat = ext
                }
            }
            val now =
                LatLng(
                    scrollHLatLng.latitude + extraLat,
                    scrollHLatLng.longitude + extraLng
                )
            // The camera moves only when the target changed, keeping the current zoom and
            // reporting the scroll as handled; an unchanged target returns false.
            return if (now.latitude != prePan.latitude || now.longitude != prePan.longitude) {
                map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        now, map.cameraPosition.zoom
                    )
                )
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

    constructor(context: Context, mapOptions: AMapOptions) : super(context, mapOptions) {
        init(context)
    }

    private fun init(c: Context) {
        try {
            MapsInitializer.initialize(c)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        contextReference = WeakReference(c)
        // Retry until the map is available, then take over scroll gestures
        innerHandler.post(object : Runnable {
            override fun run() {
                val map = map
                if (map != null) {
                    val context = contextReference.get()
                    // If the Context was already collected, no detector is created and the map's
                    // built-in scrolling stays enabled.
                    gestureDetector = if (context != null) {
                        map.uiSettings.isScrollGesturesEnabled = false
                        GestureDetector(context, gestureListener)
                    } else {
                        null
                    }
                } else {
                    innerHandler.post(this)
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing all callbacks stops the self-reposting lookup once the view leaves the window.
        innerHandler.removeCallbacksAndMessages(null)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The detector only observes events here; whether the view intercepts is left to MapView.
        gestureDetector?.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }
}

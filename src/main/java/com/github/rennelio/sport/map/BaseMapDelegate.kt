/*
 * Base class for a map-provider view that draws a sport track. The constructor at once creates the
 * provider's view, seeded with the previous delegate's camera, and inserts it behind the
 * container's other children. Each display-flag setter redraws through invalidate, and isResumed,
 * kept by onResume and onPause, tells subclasses whether they may draw. dismissRelease fades the
 * view out, detaches it and destroys it, which ends the delegate.
 */
package com.github.rennelio.sport.map

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.github.rennelio.sport.entity.MapSwitchParams
import com.github.rennelio.sport.entity.SportLatLng
import java.lang.ref.WeakReference

abstract class BaseMapDelegate<T : View>(
    protected val mapConfig: BaseMapManager.MapConfig,
    container: ViewGroup,
    oldMapDelegate: BaseMapDelegate<*>?
) {
    /**
     * Held weakly so the delegate does not keep the container alive; if the container is gone,
     * dismissRelease skips the removal.
     */
    private val containerReference: WeakReference<ViewGroup>
    /**
     * Subclasses that override onResume or onPause must call super to keep this accurate.
     */
    protected var isResumed = false

    var isShowDistanceMarker: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var isDrawSportEndMarker: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    protected val mapView: T

    var isLengthUnitMetric: Boolean = true
        get() = field
        set(value) {
            field = value
            invalidate()
        }

    var isShowMap: Boolean = true
        get() = field
        set(value) {
            field = value
            invalidate()
        }

    init {
        containerReference = WeakReference(container)
        // createMapView runs during base construction, before subclass property initializers, so
        // implementations must not rely on their own fields.
        mapView = createMapView(
            mapConfig.context,
            oldMapDelegate?.getMapSwitchParams()
        )
        // Index 0 places the map below the container's existing children.
        container.addView(mapView, 0)
    }

    fun dismissRelease() {
        mapView.animate()
            .alpha(0f)
            .setDuration(500L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mapView.visibility = View.GONE
                    containerReference.get()?.removeView(mapView)
                    // The subclass's onDestroy runs only after the 500 ms fade ends, so the view
                    // stays alive while it fades.
                    onDestroy()
                }
            })
    }

    protected abstract fun createMapView(context: Context, params: MapSwitchParams?): T

    //地图的中心位置
    abstract fun getMapSwitchParams(): MapSwitchParams?

    open fun onResume() {
        isResumed = true
    }

    open fun onPause() {
        isResumed = false
    }

    abstract fun onCreate(savedInstanceState: Bundle?)

    abstract fun onStart()

    abstract fun onStop()

    abstract fun onLowMemory()

    abstract fun onDestroy()

    abstract fun onSaveInstanceState(outState: Bundle?)

    abstract fun setSportLatLngs(latLngs: List<SportLatLng>?)

    abstract fun addSportLatLng(latLng: SportLatLng?)

    abstract fun setCameraLatLng(lat: Double, lng: Double)

    /**
     * Called by every display-flag setter; implementations decide whether a redraw happens
     * immediately.
     */
    protected abstract fun invalidate()

    abstract fun getMapSnapshot(callback: MapSnapshotCallback)

    /**
     * Created on first use from the config's marker size, text size and colours.
     */
    protected val distanceMarkerDrawer: DistanceMarkerDrawer by lazy(LazyThreadSafetyMode.NONE) {
        DistanceMarkerDrawer(
             mapConfig.distanceMarkerSize,
                mapConfig.distanceMarkerTextSize,
                mapConfig.distanceMarkerBackgroundColor,
                mapConfig.distanceMarkerTextColor
        )
    }

    interface MapSnapshotCallback {
        /**
         * @param bitmap 地图截图，地图不可用时为null
         */
        fun onMapSnapshot(bitmap: Bitmap?)
    }

}

package com.github.rennelio.sport.map

import android.content.Context
import android.view.ViewGroup

/**
 * Responsible for managing and switching among different map engine implements
 */
class MapManager(mapConfig: BaseMapManager.MapConfig, container: ViewGroup) :
    BaseMapManager(mapConfig, container) {

    /**
     * Declared before mapDelegate because that initializer reads this value, and property
     * initializers run from top to bottom.
     */
    private var innerCoordType = initialCoordType(this.mapConfig)

    // Coord type 1 is drawn with AMap, any other with Google Maps
    private var mapDelegate: BaseMapDelegate<*> = if (innerCoordType == 1) AMapDelegate(
        this.mapConfig, container, null
    ) else GMapDelegate(this.mapConfig, container, null)

    override fun getMapDelegate(): BaseMapDelegate<*> = mapDelegate

    override fun setMapDelegate(mapDelegate: BaseMapDelegate<*>) {
        this.mapDelegate = mapDelegate
    }

    override fun setCoordType(type: Int) {
        // Only engine type 2 may switch its delegate at runtime
        if (type != innerCoordType && this.mapConfig.engineType == 2) {
            innerCoordType = type
            // Persisted so that a later MapManager whose engine is neither 0 nor 1 starts with the
            // same coord type.
            setCacheCoordType(this.mapConfig.context, innerCoordType)
            val oldMapDelegate = mapDelegate
            // The new delegate is built from the old one before the old one is released, so it can
            // take over from it.
            mapDelegate = if (innerCoordType == 1) AMapDelegate(
                this.mapConfig, container, oldMapDelegate
            ) else GMapDelegate(this.mapConfig, container, oldMapDelegate)
            oldMapDelegate.dismissRelease()
            // Display flags carry over so the switch keeps the length unit, map visibility and
            // markers.
            mapDelegate.isLengthUnitMetric = oldMapDelegate.isLengthUnitMetric
            mapDelegate.isShowMap = oldMapDelegate.isShowMap
            mapDelegate.isShowDistanceMarker = oldMapDelegate.isShowDistanceMarker
            mapDelegate.isDrawSportEndMarker = oldMapDelegate.isDrawSportEndMarker
            // Bring the new delegate up to the current lifecycle state
            if (lifeState >= 1) {
                // A delegate created at runtime has no saved state, so null is passed.
                mapDelegate.onCreate(null)
            }
            if (lifeState >= 2) {
                mapDelegate.onStart()
            }
            if (lifeState >= 3) {
                mapDelegate.onResume()
            }
        }
    }

    /**
     * Initialize coord type
     *
     * 1. engine 0, use coord type 1
     * 2. engine 1, use coord type 0
     * 3. other engines, use the coord type from cache
     *
     * @return coord value
     */
    private fun initialCoordType(mapConfig: BaseMapManager.MapConfig): Int {
        return when (mapConfig.engineType) {
            0 -> {
                1
            }

            1 -> {
                0
            }

            else -> {
                // Falls back to 0, which selects Google Maps, when nothing has been cached yet.
                getCacheCoordType(mapConfig.context)
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun getCacheCoordType(context: Context): Int {
        val sharedPreferences =
            context.getSharedPreferences("libSportCacheCoordType", Context.MODE_PRIVATE)
        return sharedPreferences.getInt("coord_type", 0)
    }

    private fun setCacheCoordType(context: Context, type: Int) {
        context.getSharedPreferences("libSportCacheCoordType", Context.MODE_PRIVATE).edit()
            .putInt("coord_type", type).apply()
    }

}

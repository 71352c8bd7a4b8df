/*
 * Draws a recorded sport track on an AMap view. It keeps its own copy of the track points, and
 * whenever the points, a display flag or the lifecycle changes, updateMapView clears the map and
 * rebuilds everything from that list. Points are split into polyline segments at each restart
 * point. The first segment's start gets a start marker, the last segment's end gets an end or
 * current-location marker, and optional markers show each whole kilometre or mile. Redraws need
 * the AMap, which exists only between onCreate and onDestroy, and a resumed state, so onResume
 * repaints anything that changed while paused.
 */
package com.github.rennelio.sport.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.github.rennelio.sport.entity.DistanceMarker
import com.github.rennelio.sport.entity.MapSwitchParams
import com.github.rennelio.sport.entity.SportLatLng
import com.github.rennelio.sport.utils.SportUtil

class AMapDelegate(
    mapConfig: BaseMapManager.MapConfig,
    container: ViewGroup,
    oldMapDelegate: BaseMapDelegate<*>?
) : BaseMapDelegate<MapView>(mapConfig, container, oldMapDelegate) {

    /**
     * Owned copy of the track; every redraw walks it from first to last, so its order is the
     * drawing order.
     */
    private val latLngs: MutableList<SportLatLng> = ArrayList(125)
    private var amap: AMap? = null
    /**
     * Set once the camera has been moved, either by setCameraLatLng or by the first redraw with
     * points; nothing here clears it, so automatic centring on the track end happens at most once
     * per delegate.
     */
    private var hasCamera = false
    /**
     * Valid only until the next redraw, because updateMapView clears the map and nulls this, after
     * which setCameraLatLng adds a fresh marker.
     */
    private var cameraMarker: Marker? = null

    /**
     * With switch params from a previous delegate, the new view starts at that centre and zoom
     * with tilt and bearing 0, so replacing the delegate keeps the viewpoint; without them the
     * view uses its defaults.
     */
    override fun createMapView(context: Context, params: MapSwitchParams?): MapView {
        return if (params == null) {
            RestrictedAMapView(context)
        } else {
            RestrictedAMapView(
                context,
                AMapOptions().camera(
                    CameraPosition(
                        LatLng(params.lat, params.lng),
                        params.zoom,
                        0f,
                        0f
                    )
                )
            )
        }
    }

    /**
     * Gives the current camera centre and zoom to a replacement delegate; null before onCreate has
     * fetched the map or after onDestroy.
     */
    override fun getMapSwitchParams(): MapSwitchParams? {
        val aMap = amap
        if (aMap != null) {
            return MapSwitchParams(
                aMap.cameraPosition.target.latitude,
                aMap.cameraPosition.target.longitude,
                aMap.cameraPosition.zoom
            )
        }
        return null
    }

    override fun setSportLatLngs(latLngs: List<SportLatLng>?) {
        // Null or empty input leaves the track empty, so the redraw shows at most the hidden-map
        // polygons.
        this.latLngs.clear()
        if (latLngs != null && latLngs.isNotEmpty()) {
            this.latLngs.addAll(latLngs)
        }
        updateMapView()
    }

    override fun addSportLatLng(latLng: SportLatLng?) {
        if (latLng == null) {
            return
        }
        // Every accepted point triggers a full redraw rather than an incremental append.
        latLngs.add(latLng)
        updateMapView()
    }

    override fun setCameraLatLng(lat: Double, lng: Double) {
        // Does nothing before onCreate or after onDestroy.
        val aMap = amap ?: return
        val latLng = LatLng(lat, lng)
        val marker = cameraMarker
        if (marker != null) {
            marker.position = latLng
        } else {
            cameraMarker = aMap.addMarker(
                MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            mapView.resources,
                            mapConfig.currentLocationMarkerIcon
                        )
                    )
                )
            )
        }
        // Zooms two levels below the map's maximum, so a maximum of 20 gives 18; a maximum of 2 or
        // less is used unchanged.
        var zoom = aMap.maxZoomLevel
        if (zoom > 2) {
            zoom -= 2f
        }
        aMap.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder().target(latLng).zoom(zoom).build()
            )
        )
        // Stops updateMapView from later moving the camera to the track end.
        hasCamera = true
    }

    private fun createPolylineOptions(): PolylineOptions {
        return PolylineOptions()
            .width(mapConfig.polylineWidth.toFloat())
            .color(mapConfig.polylineColor)
    }

    private fun updateMapView() {
        val aMap = amap
        // Skipped while paused or without a map; onResume calls this again, so the stored points
        // are drawn then.
        if (aMap == null || !isResumed) {
            return
        }
        // Clearing removes every overlay, including the camera marker, which is why the reference
        // is dropped next.
        aMap.clear()
        cameraMarker = null

        // When the map is hidden, four gray quadrants cover almost the whole globe, with the track
        // drawn on top of them.
        if (!isShowMap) {
            for (polygonOptions in hideMapPolygonOptions) {
                aMap.addPolygon(polygonOptions)
            }
        }

        if (latLngs.isEmpty()) {
            return
        }
        val polylineList = ArrayList<PolylineOptions>(10)
        var polylineOptions: PolylineOptions? = null
        var distanceMarkers: MutableList<DistanceMarker>? = null
        if (isShowDistanceMarker) {
            distanceMarkers = ArrayList()
        }
        var currentDistance = 0.0 //千米单位
        for (i in latLngs.indices) {
            val latLng = latLngs[i]
            if (!latLng.isRestart && polylineOptions == null) {
                //第一个点必须设置为restart
                latLng.isRestart = true
            }
            if (latLng.isRestart) {
                //渲染器开启新的画笔
                polylineOptions = createPolylineOptions()
                polylineList.add(polylineOptions)
                polylineOptions.add(LatLng(latLng.lat, latLng.lng))
            } else {
                // The non-null assertion holds because the first point is forced to restart above,
                // so a builder always exists by this point.
                polylineOptions!!.add(LatLng(latLng.lat, latLng.lng))
                if (distanceMarkers != null) {
                    // i is at least 1 here because index 0 always takes the restart branch;
                    // distance is summed only between neighbours in one segment, so the gap before
                    // a restart point is not counted.
                    val previousLatLng = latLngs[i - 1]
                    // The distance comes back in metres and is divided by 1000 to get kilometres.
                    currentDistance += AMapUtils.calculateLineDistance(
                        LatLng(latLng.lat, latLng.lng),
                        LatLng(previousLatLng.lat, previousLatLng.lng)
                    ) / 1000
                    // The index is the whole number of units covered so far: 1.7 km gives 1 in
                    // metric, and 1.7 × 0.6213712 ≈ 1.06 also gives 1 in miles.
                    val index: Int = if (isLengthUnitMetric) {
                        currentDistance.toInt()
                    } else { //英里
                        (currentDistance * KM_TO_MILE).toInt()
                    }
                    // A marker goes at the first point whose index is positive and differs from
                    // the last one added, so running totals 0.95, 1.02, 1.5 and 2.1 km add markers
                    // 1 and 2 only, while a jump from 0.9 to 3.2 adds only 3.
                    if (index > 0 && (distanceMarkers.isEmpty() || distanceMarkers[distanceMarkers.size - 1].index != index)) {
                        distanceMarkers.add(DistanceMarker(latLng.lat, latLng.lng, index))
                    }
                }
            }
        }

        //画线
        for (i in polylineList.indices) {
            val options = polylineList[i]
            aMap.addPolyline(options)
            if (i == 0) {
                //第一段线的起始端，绘制出运动marker。
                val points = options.points
                // A segment always holds at least its restart point, so this only guards against
                // an empty builder.
                if (points.isNotEmpty()) {
                    val marker = MarkerOptions()
                    marker.position(options.points[0])
                    marker.icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                mapView.resources,
                                mapConfig.sportStartMarkerIcon
                            )
                        )
                    )
                    aMap.addMarker(marker)
                }
            }
            // With a single segment both branches run, so the same line gets the start and end
            // markers.
            if (i == polylineList.size - 1) {
                //最后一段线的结束端，绘制出地图锚点marker，然后移动地图视角到这里
                val points = options.points
                if (points.isNotEmpty()) {
                    val latLng = options.points[options.points.size - 1]
                    val marker = MarkerOptions()
                    marker.position(latLng)

                    //结束端图标：运动结束点或当前位置
                    if (isDrawSportEndMarker) {
                        marker.icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    mapView.resources,
                                    mapConfig.sportEndMarkerIcon
                                )
                            )
                        )
                    } else {
                        marker.icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    mapView.resources,
                                    mapConfig.currentLocationMarkerIcon
                                )
                            )
                        )
                    }

                    aMap.addMarker(marker)

                    //移动视角到计算出来的点
                    if (!hasCamera) {
                        // Same rule as setCameraLatLng: two levels below the maximum zoom, centred
                        // on the last drawn point.
                        var zoom = aMap.maxZoomLevel
                        if (zoom > 2) {
                            zoom -= 2f
                        }
                        aMap.moveCamera(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition.Builder().target(latLng).zoom(zoom).build()
                            )
                        )
                        hasCamera = true
                    }
                }
            }
        }

        // Each marker's bitmap comes from distanceMarkerDrawer, built from the DistanceMarker and
        // its unit index.
        if (distanceMarkers != null && distanceMarkers.size > 0) {
            //画路程marker
            for (distanceMarker in distanceMarkers) {
                val marker = MarkerOptions()
                marker.position(
                    LatLng(
                        distanceMarker.lat,
                        distanceMarker.lng
                    )
                )
                marker.icon(
                    BitmapDescriptorFactory.fromBitmap(
                        distanceMarkerDrawer.getBitmap(distanceMarker)
                    )
                )
                aMap.addMarker(marker)
            }
        }
    }

    /**
     * mapView.onCreate must run before mapView.map is read; the map language follows
     * SportUtil.isZh, and the zoom buttons are turned off.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        amap = mapView.map
        val aMap = amap
        if (aMap != null) {
            if (SportUtil.isZh(mapView.context)) {
                aMap.setMapLanguage("zh_cn")
            } else {
                aMap.setMapLanguage("en")
            }
            val uiSettings = aMap.uiSettings
            uiSettings.isZoomControlsEnabled = false
        }
    }

    override fun onStart() {
    }

    override fun onResume() {
        // super.onResume sets isResumed first, so the following updateMapView actually draws.
        super.onResume()
        mapView.onResume()
        updateMapView()
    }

    override fun onPause() {
        // super.onPause clears isResumed, so later changes are only stored until the next resume.
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        mapView.onDestroy()
        // Dropping the AMap turns later camera moves and redraws into no-ops and makes snapshots
        // return null.
        amap = null
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        mapView.onSaveInstanceState(outState)
    }

    override fun invalidate() {
        updateMapView()
    }

    /**
     * Without a map, the callback gets null at once. Otherwise both listener overloads forward the
     * bitmap and ignore the status value, and because the screenshot call returns Unit, the elvis
     * branch runs only when there is no map.
     */
    override fun getMapSnapshot(callback: MapSnapshotCallback) {
        val aMap = amap
        aMap?.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?) {
                callback.onMapSnapshot(bitmap)
            }

            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                callback.onMapSnapshot(bitmap)
            }
        }) ?: callback.onMapSnapshot(null)
    }

    /**
     * Built on first use and then reused. The four quadrants meet at 0,0 and reach ±89.9 latitude
     * and ±179.9 longitude.
     */
    private val hideMapPolygonOptions: List<PolygonOptions> by lazy(LazyThreadSafetyMode.NONE) {
        val list = ArrayList<PolygonOptions>(4)
        list.add(
            PolygonOptions()
                .fillColor(Color.LTGRAY)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0f)
                .add(LatLng(0.0, 0.0))
                .add(LatLng(0.0, -179.9))
                .add(LatLng(89.9, -179.9))
                .add(LatLng(89.9, 0.0))
        )
        list.add(
            PolygonOptions()
                .fillColor(Color.LTGRAY)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0f)
                .add(LatLng(0.0, 0.0))
                .add(LatLng(0.0, -179.9))
                .add(LatLng(-89.9, -179.9))
                .add(LatLng(-89.9, 0.0))
        )
        list.add(
            PolygonOptions()
                .fillColor(Color.LTGRAY)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0f)
                .add(LatLng(0.0, 0.0))
                .add(LatLng(0.0, 179.9))
                .add(LatLng(89.9, 179.9))
                .add(LatLng(89.9, 0.0))
        )
        list.add(
            PolygonOptions()
                .fillColor(Color.LTGRAY)
                .strokeColor(Color.TRANSPARENT)
                .strokeWidth(0f)
                .add(LatLng(0.0, 0.0))
                .add(LatLng(0.0, 179.9))
                .add(LatLng(-89.9, 179.9))
                .add(LatLng(-89.9, 0.0))
        )
        list
    }

    companion object {
        /**
         * Miles per kilometre, used for distance markers when the length unit is not metric.
         */
        private const val KM_TO_MILE = 0.6213712f
    }
}

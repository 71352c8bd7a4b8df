/*
 * Implements the map delegate on a Google Maps MapView, keeping its own list of track points and
 * redrawing the whole map from that list. getMapAsync in onCreate leads to onMapReady, which
 * stores the GoogleMap. Until then, and whenever the delegate is not resumed, the setters only
 * store data, and onMapReady or the next onResume draws it. Each redraw clears the map, can grey
 * it out with four polygons, splits the track into polylines at restart points, and adds start,
 * end and distance markers. hasCamera makes the automatic centring on the track's end happen at
 * most once, and not at all if setCameraLatLng has already placed the camera.
 */
package com.github.rennelio.sport.map

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.ViewGroup
import com.github.rennelio.sport.entity.DistanceMarker
import com.github.rennelio.sport.entity.MapSwitchParams
import com.github.rennelio.sport.entity.SportLatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions

class GMapDelegate(
    mapConfig: BaseMapManager.MapConfig,
    container: ViewGroup,
    oldMapDelegate: BaseMapDelegate<*>?
) : BaseMapDelegate<MapView>(mapConfig, container, oldMapDelegate), OnMapReadyCallback {

    /**
     * This is the delegate's own list of track points, filled by setSportLatLngs and
     * addSportLatLng and read when redrawing.
     */
    private val latLngs: MutableList<SportLatLng> = ArrayList(125)
    /**
     * The last requested camera target, kept so that onMapReady can apply a request made before
     * the map existed.
     */
    private var cameraLatLng: LatLng? = null
    /**
     * The current-location marker placed by setCameraLatLng. It is set to null whenever
     * updateMapView clears the map, because map.clear() removes it.
     */
    private var cameraMarker: Marker? = null
    /**
     * Becomes true once either setCameraLatLng or a redraw has moved the camera, and from then on
     * later redraws do not re-centre on the track's end.
     */
    private var hasCamera: Boolean = false
    /**
     * Set in onMapReady and cleared in onDestroy; while it is null, the drawing calls do nothing.
     */
    private var googleMap: GoogleMap? = null

    override fun createMapView(context: Context, params: MapSwitchParams?): MapView {
        // Without switch params the view starts at the SDK's default camera. With them it opens at
        // their target and zoom, with tilt and bearing both 0.
        return if (params == null) {
            RestrictedGMapView(context)
        } else {
            val mapOptions = GoogleMapOptions().camera(
                CameraPosition(
                    LatLng(params.lat, params.lng),
                    params.zoom,
                    0f,
                    0f
                )
            )
            RestrictedGMapView(context, mapOptions)
        }
    }

    override fun getMapSwitchParams(): MapSwitchParams? {
        // Reports the live camera target and zoom in the same fields that createMapView reads, or
        // null before onMapReady or after onDestroy.
        googleMap?.let {
            return MapSwitchParams(
                zoom = it.cameraPosition.zoom,
                lat = it.cameraPosition.target.latitude,
                lng = it.cameraPosition.target.longitude
            )
        }
        return null
    }

    override fun setSportLatLngs(latLngs: List<SportLatLng>?) {
        // Replaces the whole track; null or empty input leaves it empty, so the redraw shows no
        // path. The point objects themselves are shared with the caller's list.
        this.latLngs.clear()
        if (latLngs != null && !latLngs.isEmpty()) {
            this.latLngs.addAll(latLngs)
        }
        updateMapView()
    }

    override fun addSportLatLng(latLng: SportLatLng?) {
        // A null point is ignored with no redraw, and each accepted point triggers a full redraw
        // rather than an incremental one.
        latLng?.let {
            latLngs.add(it)
            updateMapView()
        }
    }

    /**
     * Before the map is ready this only stores the position, and onMapReady applies it later. Once
     * the map is ready the current-location marker is reused, unless a redraw has cleared it.
     */
    override fun setCameraLatLng(lat: Double, lng: Double) {
        val latLng = LatLng(lat, lng)
        googleMap?.let { map ->
            cameraMarker = cameraMarker?.also { cameraMarker ->
                cameraMarker.position = latLng
            } ?: map.addMarker(
                MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            mapView.resources,
                            mapConfig.currentLocationMarkerIcon
                        )
                    )
                )
            )
            // Construct a CameraPosition focusing on latLng.
            val zoom = (map.maxZoomLevel - map.minZoomLevel) / 4 * 3
            // The zoom is three quarters of the span between the map's min and max zoom, with no
            // offset by the minimum: min 2 and max 21 give 14.25.
            val cameraPosition = CameraPosition.Builder().target(latLng).zoom(zoom).build()
            // Moves the camera, setting the position according to the update.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            // Marks the camera as placed, so the next redraw keeps this view instead of jumping to
            // the end of the track.
            hasCamera = true
        }

        // Stored even when the map is ready, but onMapReady only replays it when there are no
        // track points and no camera yet.
        cameraLatLng = latLng
    }

    /**
     * Four quadrants meet at lat 0, lng 0, each reaching 89.9 degrees of latitude and 179.9 of
     * longitude, so together they cover nearly the whole globe. They are built once on first use
     * and added on every redraw while isShowMap is false, with a light grey fill and a transparent
     * stroke.
     */
    private val hideMapPolygonOptions: List<PolygonOptions> by lazy {
        val polygonWidth = 0f
        val polygonStrokeColor = Color.TRANSPARENT
        val polygonFillColor = Color.LTGRAY
        ArrayList<PolygonOptions>(4).apply {
            var lat: Double
            var lng: Double
            lat = 0.0
            lng = 0.0
            add(
                PolygonOptions().fillColor(polygonFillColor)
                    .strokeColor(polygonStrokeColor)
                    .strokeWidth(polygonWidth)
                    .add(LatLng(lat, lng))
                    .add(LatLng(lat, lng - 179.9))
                    .add(LatLng(lat + 89.9, lng - 179.9))
                    .add(LatLng(lat + 89.9, lng))
            )
            // lat and lng are reset to the shared corner before each quadrant, so every polygon
            // extends from the same origin.
            lat = 0.0
            lng = 0.0
            add(
                PolygonOptions().fillColor(polygonFillColor)
                    .strokeColor(polygonStrokeColor)
                    .strokeWidth(polygonWidth)
                    .add(LatLng(lat, lng))
                    .add(LatLng(lat, lng - 179.9))
                    .add(LatLng(lat - 89.9, lng - 179.9))
                    .add(LatLng(lat - 89.9, lng))
            )
            lat = 0.0
            lng = 0.0
            add(
                PolygonOptions().fillColor(polygonFillColor)
                    .strokeColor(polygonStrokeColor)
                    .strokeWidth(polygonWidth)
                    .add(LatLng(lat, lng))
                    .add(LatLng(lat, lng + 179.9))
                    .add(LatLng(lat + 89.9, lng + 179.9))
                    .add(LatLng(lat + 89.9, lng))
            )
            lat = 0.0
            lng = 0.0
            add(
                PolygonOptions().fillColor(polygonFillColor)
                    .strokeColor(polygonStrokeColor)
                    .strokeWidth(polygonWidth)
                    .add(LatLng(lat, lng))
                    .add(LatLng(lat, lng + 179.9))
                    .add(LatLng(lat - 89.9, lng + 179.9))
                    .add(LatLng(lat - 89.9, lng))
            )
        }
    }

    private fun createPolylineOptions(): PolylineOptions {
        // Each call gives fresh options, so every segment becomes its own polyline with the
        // configured width and color.
        return PolylineOptions().width(mapConfig.polylineWidth.toFloat())
            .color(mapConfig.polylineColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        // getMapAsync hands the map to onMapReady later, and nothing can be drawn before that
        // callback.
        mapView.getMapAsync(this)
    }

    private fun updateMapView() {
        googleMap?.let { map ->
            val resumed = isResumed
            // Drawing is skipped while not resumed, and onResume calls updateMapView again so that
            // changes made in the meantime still appear.
            if (!resumed) {
                return
            }

            // Clearing removes every polyline, polygon and marker, including cameraMarker, so that
            // reference is dropped and setCameraLatLng will add a new marker.
            map.clear()
            cameraMarker = null

            // The grey cover is added even for an empty track, because the emptiness check comes
            // after it.
            if (!this.isShowMap) {
                hideMapPolygonOptions.forEach {
                    map.addPolygon(it)
                }
            }

            //没有轨迹点时不绘制路径
            if (latLngs.isEmpty()) {
                return
            }

            val polylineOptionsList = ArrayList<PolylineOptions>(10)

            //用Polyline和Marker绘制路径和距离提示
            var polylineOptions: PolylineOptions? = null
            // The running track length in kilometres is summed only within segments, so a restart
            // point adds no distance from the point before it.
            var distance = 0.0
            // This is null when distance markers are off, which also skips all of the distance
            // work below.
            var distanceMarkers = if (isShowDistanceMarker) {
                ArrayList<DistanceMarker>()
            } else {
                null
            }
            // A reused output buffer: Location.distanceBetween writes the distance in metres into
            // result[0].
            val result = FloatArray(1)
            latLngs.forEachIndexed { index, sportLatLng ->
                //第一个点总是作为一段路径的起点
                if (!sportLatLng.isRestart && polylineOptions == null) {
                    // polylineOptions is null only before the first point, so this makes the first
                    // point start a segment. The flag is written on the shared SportLatLng object
                    // and stays set.
                    sportLatLng.isRestart = true
                }
                if (sportLatLng.isRestart) {
                    // A restart point opens a new polyline as its first vertex, so the gap from
                    // the previous point is not drawn.
                    polylineOptions = createPolylineOptions()
                        .also { polylineOptionsList.add(it) }
                        .add(LatLng(sportLatLng.lat, sportLatLng.lng))
                } else {
                    // This is non-null because of the first-point rule, which also means index is
                    // at least 1 when latLngs[index - 1] is read.
                    polylineOptions!!.add(LatLng(sportLatLng.lat, sportLatLng.lng))

                    distanceMarkers?.let { list ->
                        val latLngPrev = latLngs[index - 1]
                        Location.distanceBetween(
                            sportLatLng.lat,
                            sportLatLng.lng,
                            latLngPrev.lat,
                            latLngPrev.lng,
                            result
                        )
                        // distanceBetween returns metres, so dividing by 1000 accumulates
                        // kilometres.
                        distance += result[0] / 1000

                        // The marker number is the whole units covered so far, and the non-metric
                        // branch scales the kilometre total first: 3.2 km gives 1.988, so the
                        // number is 1.
                        val index = if (isLengthUnitMetric) {
                            distance.toInt()
                        } else {
                            (distance * 0.6213712f).toInt()
                        }
                        // A marker is added where the whole number first becomes nonzero or
                        // changes: totals of 0.6, 1.1, 1.7 and 2.05 add markers 1 and 2 at the
                        // second and fourth points. A jump from 0.9 to 2.1 adds only marker 2.
                        // This index is the shadowing unit number, not the loop position.
                        if (index > 0 && (list.isEmpty() || list[list.size - 1].index != index)) {
                            list.add(
                                DistanceMarker(
                                    lat = sportLatLng.lat,
                                    lng = sportLatLng.lng,
                                    index = index
                                )
                            )
                        }
                    }
                }
            }

            // Segments are added in track order, so segment 0 starts at the track's first point
            // and the last segment ends at its final point.
            polylineOptionsList.forEachIndexed { index, polylineOptions ->
                map.addPolyline(polylineOptions)

                //在开始和结束点绘制出起点和终点Marker
                if (index == 0 && polylineOptions.points.isNotEmpty()) {
                    val startMarkOptions = MarkerOptions()
                    startMarkOptions.position(polylineOptions.points[0])
                    startMarkOptions.icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                mapView.resources,
                                mapConfig.sportStartMarkerIcon
                            )
                        )
                    )
                    map.addMarker(startMarkOptions)
                }

                // With only one segment, the start and end checks both hit index 0, so a one-point
                // track gets both markers on the same spot.
                if (index == polylineOptionsList.size - 1 && polylineOptions.points.isNotEmpty()) {
                    val latLng = polylineOptions.points[polylineOptions.points.size - 1]
                    val options = MarkerOptions()
                    options.position(latLng)
                    // Without the end flag, the final point is drawn with the current-location
                    // icon instead of the end icon.
                    if (isDrawSportEndMarker) {
                        options.icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    mapView.resources,
                                    mapConfig.sportEndMarkerIcon
                                )
                            )
                        )
                    } else {
                        options.icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    mapView.resources,
                                    mapConfig.currentLocationMarkerIcon
                                )
                            )
                        )
                    }
                    map.addMarker(options)

                    // Centres on the track's end only if no camera has been placed yet, using the
                    // same three-quarter zoom as setCameraLatLng. Later redraws leave the camera
                    // where it is.
                    if (!this.hasCamera) {
                        val zoom = (map.maxZoomLevel - map.minZoomLevel) / 4 * 3
                        val cameraPosition =
                            CameraPosition.Builder().target(latLng).zoom(zoom).build()
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                        this.hasCamera = true
                    }
                }
            }

            //绘制Polyline距离提示
            distanceMarkers?.let { list ->
                if (list.isNotEmpty()) {

                    // Each marker gets a freshly drawn bitmap from distanceMarkerDrawer showing
                    // its number.
                    list.forEach { distanceMarker ->
                        val options = MarkerOptions()
                        options.position(LatLng(distanceMarker.lat, distanceMarker.lng))
                        options.icon(
                            BitmapDescriptorFactory.fromBitmap(
                                distanceMarkerDrawer.getBitmap(
                                    distanceMarker
                                )
                            )
                        )
                        map.addMarker(options)
                    }
                }
            }

        }
    }

    /**
     * These lifecycle calls forward to the MapView; only onResume also redraws.
     */
    override fun onStart() {
        mapView.onStart()
    }

    override fun onResume() {
        // super.onResume runs before the redraw, and the redraw then checks isResumed.
        super.onResume()
        mapView.onResume()
        updateMapView()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        mapView.onStop()
    }

    override fun onDestroy() {
        mapView.onDestroy()
        // After this the setters and redraws find no map, and they only update the stored points
        // and camera target.
        googleMap = null
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        mapView.onSaveInstanceState(outState)
    }

    override fun invalidate() {
        // invalidate is a full redraw, subject to the same map-ready and resumed checks.
        updateMapView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap?.let { map ->
            val cameraLatLng = this.cameraLatLng
            val uiSettings = map.uiSettings
            // The zoom buttons are hidden each time a map is delivered.
            uiSettings.isZoomControlsEnabled = false
            // Track points take priority, and their redraw may centre on the track's end. A stored
            // camera target is applied only when there is no track and no camera yet.
            if (!latLngs.isEmpty()) {
                updateMapView()
            } else if (cameraLatLng != null && !this.hasCamera) {
                // If we have been set cameraLatLng
                setCameraLatLng(cameraLatLng.latitude, cameraLatLng.longitude)
            }
        }
    }

    override fun getMapSnapshot(callback: MapSnapshotCallback) {
        // Before onMapReady or after onDestroy, the callback is answered at once with null;
        // otherwise the SDK delivers the bitmap asynchronously.
        googleMap?.snapshot { callback.onMapSnapshot(it) } ?: callback.onMapSnapshot(null)
    }

}

/*
 * Draws a run's track on a Google map view in the same way as the AMap delegate: points are
 * appended to one PolylineOptions, and updateMapView turns them into a polyline with start and end
 * markers. The map arrives asynchronously. onCreate requests it with getMapAsync, and onMapReady
 * stores it and draws whatever was collected meanwhile. Every lifecycle call, including onStart,
 * onStop and onLowMemory, is forwarded to the MapView. getMapSwitchParams exposes the camera so
 * that a replacing delegate opens at the same spot.
 */
package cn.lorrovel.htwatch.ui.run.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunDetail;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garmetor.wristband.app.compat.util.DisplayUtil;
import com.github.rennelio.sport.entity.MapSwitchParams;

import java.util.List;

/**
 * 描述：谷歌地图实现
 */
public class GoogleMapDelegate extends MapDelegate<MapView> implements OnMapReadyCallback {
    /**
     * Null from construction until onMapReady, and again after onDestroy; both drawing and
     * getMapSwitchParams check it.
     */
    private GoogleMap mGoogleMap;
    /**
     * Accumulates every point in arrival order and is the source for the polyline both when it is
     * created and on each refresh.
     */
    private PolylineOptions mPolylineOptions;
    private Polyline mPolyline;
    /**
     * Only the end marker is kept, because it is the only marker that moves as points arrive.
     */
    private Marker mEndMarker;

    public GoogleMapDelegate(Context context, ViewGroup parent, MapDelegate oldMapDelegate, boolean drawEndPoint) {
        super(context, parent, oldMapDelegate, drawEndPoint);

        // 5 dp converted to pixels; mMapView is usable here because the superclass constructor has
        // already built it and added it to the parent.
        mPolylineOptions = new PolylineOptions()
                .width(DisplayUtil.dip2px(mMapView.getContext(), 5.f))
                .color(mMapView.getContext().getResources().getColor(R.color.run_resume_view_color));
    }

    @Override
    protected MapView initMapView(Context context) {
        return new MapView(context);
    }

    @Override
    protected MapView initMapView(Context context, @NonNull MapSwitchParams mapSwitchParams) {
        // Centre and zoom come from the previous map and tilt and bearing are zero, so a provider
        // switch keeps the viewpoint.
        return new MapView(context, new GoogleMapOptions()
                .camera(new CameraPosition(new LatLng(mapSwitchParams.getLat(), mapSwitchParams.getLng()),
                        mapSwitchParams.getZoom(),
                        0f, 0f)));
    }

    @Override
    public MapSwitchParams getMapSwitchParams() {
        MapSwitchParams mapSwitchParams;
        // Returns null while the map is not ready or after it is destroyed, which makes a
        // replacing delegate use a default MapView.
        if (mGoogleMap == null) {
            mapSwitchParams = null;
        } else {
            mapSwitchParams = new MapSwitchParams(mGoogleMap.getCameraPosition().target.latitude,
                    mGoogleMap.getCameraPosition().target.longitude,
                    mGoogleMap.getCameraPosition().zoom);
        }
        return mapSwitchParams;
    }

    @Override
    public void setRunDetails(List<RunDetail> runDetails) {
        // Appends rather than replaces, so two calls put both lists into one track; null or empty
        // input skips the redraw.
        if (runDetails != null && runDetails.size() > 0) {
            for (RunDetail runDetail : runDetails) {
                mPolylineOptions.add(new LatLng(runDetail.getLatitude(), runDetail.getLongitude()));
            }
            updateMapView();
        }
    }

    @Override
    public void addRunDetail(RunDetail runDetail) {
        // A null detail is ignored; otherwise one point is appended and the shapes are refreshed.
        if (runDetail != null) {
            mPolylineOptions.add(new LatLng(runDetail.getLatitude(), runDetail.getLongitude()));
            updateMapView();
        }
    }

    private void updateMapView() {
        // Points added before onMapReady are drawn by the update that onMapReady makes.
        if (mGoogleMap != null && mPolylineOptions.getPoints().size() > 0) {
            if (mPolyline == null) {

                // Initial zoom is the maximum minus two when the maximum exceeds 2, so 21 becomes
                // 19; a smaller maximum is used as it is.
                float defZoom = mGoogleMap.getMaxZoomLevel();
                if (defZoom > 2) {
                    defZoom -= 2;
                }
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(mPolylineOptions.getPoints().get(0)).zoom(defZoom).build()));
                // The polyline is added after the camera move and starts with every point buffered
                // so far.
                mPolyline = mGoogleMap.addPolyline(mPolylineOptions);

                MarkerOptions startMarkerOptions = new MarkerOptions();
                startMarkerOptions.position(mPolylineOptions.getPoints().get(0));
                startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
                        R.drawable.ico_start)));
                mGoogleMap.addMarker(startMarkerOptions);

                MarkerOptions endMarkerOptions = new MarkerOptions();
                endMarkerOptions.position(mPolylineOptions.getPoints().get(mPolylineOptions.getPoints().size() - 1));
                // The last point gets the end icon when mDrawEndPoint is set; otherwise it gets
                // the location icon to mark the current position.
                if (mDrawEndPoint) {
                    endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
                            R.drawable.ico_end)));
                } else {
                    endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
                            R.drawable.ico_location)));
                }
                mEndMarker = mGoogleMap.addMarker(endMarkerOptions);

            } else {
                // setPoints replaces the list with the full buffered track, and the end marker,
                // created together with the polyline, follows the last point.
                mPolyline.setPoints(mPolylineOptions.getPoints());
                mEndMarker.setPosition(mPolylineOptions.getPoints()
                        .get(mPolylineOptions.getPoints().size() - 1)
                );
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        // The map is not available when this returns; it comes later through the onMapReady
        // callback.
        mMapView.getMapAsync(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Clearing the map turns later updates into no-ops and makes getMapSwitchParams return
        // null, which also holds when dismissRelease destroys a replaced delegate.
        mGoogleMap = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map and draws any points already collected.
        mGoogleMap = googleMap;
        updateMapView();
    }
}

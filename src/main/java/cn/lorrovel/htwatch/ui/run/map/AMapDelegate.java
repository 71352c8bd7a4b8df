/*
 * Draws a run's track on a 2D AMap view. Points from setRunDetails and addRunDetail are appended
 * to one PolylineOptions that holds the whole track, and updateMapView turns it into a polyline
 * with start and end markers. The map object is taken in onCreate and dropped in onDestroy;
 * outside that window points are only buffered, and buffered points are drawn on the next set or
 * add call. getMapSwitchParams reports the current camera so that a replacing delegate can open at
 * the same place.
 */
package cn.lorrovel.htwatch.ui.run.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunDetail;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.garmetor.wristband.app.compat.util.DisplayUtil;
import com.github.rennelio.sport.entity.MapSwitchParams;

import java.util.List;

/**
 * 描述：高德地图实现
 */
public class AMapDelegate extends MapDelegate<MapView> {
    /**
     * Null before onCreate and after onDestroy, and the drawing path checks it, so calls made then
     * only buffer points.
     */
    private AMap mAMap;
    /**
     * Holds every point received so far, in arrival order, and is the source both when the
     * polyline is created and on each later refresh; points are never removed.
     */
    private PolylineOptions mPolylineOptions;
    private Polyline mPolyline;
    /**
     * Kept so that later updates can move it to the newest point; the start marker is not stored
     * because it stays on the first point.
     */
    private Marker mEndMarker;

    public AMapDelegate(Context context, ViewGroup parent, MapDelegate oldMapDelegate, boolean drawEndPoint) {
        super(context, parent, oldMapDelegate, drawEndPoint);

        // Line width is 5 dp converted to pixels; mMapView is already usable here because the
        // superclass constructor built and attached it before this body runs.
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
        // Opens at the previous map's centre and zoom, with zero tilt and bearing, so switching
        // providers keeps the viewpoint.
        return new MapView(context, new AMapOptions().camera(new CameraPosition(new LatLng(mapSwitchParams.getLat(), mapSwitchParams.getLng()),
                mapSwitchParams.getZoom(),
                0, 0)));
    }

    @Override
    public MapSwitchParams getMapSwitchParams() {
        MapSwitchParams mapSwitchParams;
        // Null tells a replacing delegate's constructor to fall back to a default view.
        if (mAMap == null) {
            mapSwitchParams = null;
        } else {
            mapSwitchParams = new MapSwitchParams(mAMap.getCameraPosition().target.latitude,
                    mAMap.getCameraPosition().target.longitude,
                    mAMap.getCameraPosition().zoom);
        }
        return mapSwitchParams;
    }

    @Override
    public void setRunDetails(List<RunDetail> runDetails) {
        // Points are appended to those already held, so a second call adds its list after the
        // first rather than replacing it; a null or empty list triggers no redraw.
        if (runDetails != null && runDetails.size() > 0) {
            for (RunDetail runDetail : runDetails) {
                mPolylineOptions.add(new LatLng(runDetail.getLatitude(), runDetail.getLongitude()));
            }
            updateMapView();
        }
    }

    @Override
    public void addRunDetail(RunDetail runDetail) {
        if (runDetail != null) {
            mPolylineOptions.add(new LatLng(runDetail.getLatitude(), runDetail.getLongitude()));
            updateMapView();
        }
    }

    private void updateMapView() {
        // Needs both a map and at least one point; the first call that passes sets up the camera,
        // polyline and markers, and later calls only refresh them.
        if (mAMap != null && mPolylineOptions.getPoints().size() > 0) {
            if (mPolyline == null) {

                // Starts two levels below the map's maximum zoom, so a maximum of 19 gives 17; a
                // maximum of 2 or less is used unchanged.
                float defZoom = mAMap.getMaxZoomLevel();
                if (defZoom > 2) {
                    defZoom -= 2;
                }
                mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(mPolylineOptions.getPoints().get(0)).zoom(defZoom).build()));
                mPolyline = mAMap.addPolyline(mPolylineOptions);

                MarkerOptions startMarkerOptions = new MarkerOptions();
                startMarkerOptions.position(mPolylineOptions.getPoints().get(0));
                startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
                        R.drawable.ico_start)));
                mAMap.addMarker(startMarkerOptions);

                MarkerOptions endMarkerOptions = new MarkerOptions();
                endMarkerOptions.position(mPolylineOptions.getPoints().get(mPolylineOptions.getPoints().size() - 1));
                // mDrawEndPoint picks the end icon for the last point; otherwise the location icon
                // marks the latest position.
                if (mDrawEndPoint) {
                    endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
                            R.drawable.ico_end)));
                } else {
                    endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView.getResources(),
                            R.drawable.ico_location)));
                }
                mEndMarker = mAMap.addMarker(endMarkerOptions);

            } else {
                // Replaces the whole point list, not just the newest point, and moves the end
                // marker to the last point; this relies on mEndMarker being set together with
                // mPolyline.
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
        // getMap is called only after the view's onCreate, so the map is available at once; points
        // received before this are drawn only on the next set or add call.
        mAMap = mMapView.getMap();
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Dropping the map turns later updates into no-ops and makes getMapSwitchParams return
        // null.
        mAMap = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}

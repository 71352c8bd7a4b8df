/*
 * Wraps the AMap location client as a RunComponent that reports fixes to a single Listener.
 * onCreate builds and starts the client in high-accuracy mode with a 90-second interval; onDestroy
 * stops and destroys it, and pause/resume only gate the callback. The first successful fix chooses
 * the coordinate system for the session: GCJ-02 when AMap data covers the point, otherwise WGS-84.
 * Later fixes in the other system are dropped.
 */
package cn.lorrovel.htwatch.run;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 获取用户位置的RunComponent */
public class LocationComponent implements RunComponent {

    /**
     * Source-only marker for ints that should be one of the two constants below; the shown code
     * does not check it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CoordinateType {}
    public static final int COORDINATE_TYPE_GCJ_02 = 0;//国测局高德定位
    public static final int COORDINATE_TYPE_WGS_84 = 1;//WGS-84坐标

    private static final String TAG = LocationComponent.class.getSimpleName();

    public interface Listener {
        /** 定位回调 */
        void onLatLngUpdated(@CoordinateType int type, double lat, double lng, double altitude);

        void onCoordinateTypeUpdated(@CoordinateType int type);
    }

    private int mCoordinateType = COORDINATE_TYPE_GCJ_02;//默认高德定位
    /**
     * Stays true until the first successful fix, which locks mCoordinateType.
     */
    private boolean mCoordinateChangeable = true;

    private Context mContext;
    private AMapLocationClient mLocationClient;
    private Listener mListener;
    /**
     * While true, fixes are discarded, but the client keeps running.
     */
    private boolean mPaused;

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (mPaused) return;
            if (aMapLocation != null) {
                // A non-zero error code means a failed fix, which is ignored without notifying
                // anyone.
                if (aMapLocation.getErrorCode() == 0) {
                    double latitude = aMapLocation.getLatitude();
                    double longitude = aMapLocation.getLongitude();
                    int type;
                    if (!CoordinateConverter.isAMapDataAvailable(latitude, longitude)) {//如果是国外定位
                        type = COORDINATE_TYPE_WGS_84;
                    } else {
                        //默认高德国内定位
                        type = COORDINATE_TYPE_GCJ_02;
                    }
                    /*坐标系初始化*/
                    if (mCoordinateChangeable) {
                        // Runs once: the first fix sets the type and notifies the listener. For
                        // example, if the first fix is inside the covered area, GCJ-02 is locked,
                        // and any later fix taken abroad is WGS-84 and is skipped below.
                        mCoordinateType = type;
                        if (mListener != null) {
                            mListener.onCoordinateTypeUpdated(mCoordinateType);
                        }
                        mCoordinateChangeable = false;
                    }
                    //根据坐标系返回坐标
                    if (type == mCoordinateType) {
                        double altitude = aMapLocation.getAltitude();//海拔高度
                        // Negative altitudes are clamped to 0 before being reported.
                        if (altitude < 0) {
                            altitude = 0;//出现负数
                        }

                        Log.e(TAG, "定位成功：longitude：" + longitude +
                                "    latitude：" + latitude);
                        if (mListener != null) {
                            mListener.onLatLngUpdated(mCoordinateType, latitude, longitude, altitude);
                        }
                    }
                }
            }
        }
    };

    public LocationComponent(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        // onDestroy uses mLocationClient without a null check, so it must only be called after
        // this method.
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔90秒
        mOption.setInterval(90000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        mLocationClient.stopLocation();//停止定位
        mLocationClient.onDestroy();//销毁客户端
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void pause() {
        // Only silences callbacks; the client is not stopped, so the 90-second polling continues.
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }
}

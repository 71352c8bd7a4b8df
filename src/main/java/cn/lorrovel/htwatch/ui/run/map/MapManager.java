/*
 * Owns the map view shown for a run and swaps between the AMap and Google delegates in place. The
 * chosen provider is saved in shared preferences and read back in the constructor. Lifecycle calls
 * go to the current delegate and are recorded in mLifeState, so a delegate created later by
 * setCoordinateType is brought to the same stage. Track data calls are logged and then passed to
 * the delegate.
 */
package cn.lorrovel.htwatch.ui.run.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import cn.lorrovel.htwatch.bean.RunDetail;
import cn.lorrovel.htwatch.utils.DebugSp;

import java.util.List;

/**
 * 描述：地图管理类，支持无缝切换
 */
public class MapManager {
    private Context mContext;
    private ViewGroup mParent;
    private MapDelegate mMapDelegate;
    private static final String KEY_COORDINATE_TYPE = "coordinate_type";
    private static final String SP_NAME = "map";
    private int mCoordinateType;
    private boolean mDrawEndPoint;

    /**
     * 0: 初始或onDestroy之后
     * 1: onCreate或onStop之后
     * 2: onStart或onPause之后
     * 3: onResume之后
     * 作用是，切换地图时，状态与父状态一致
     **/
    private int mLifeState = 0;

    public MapManager(Context context, ViewGroup parent, boolean drawEndPoint) {
        mContext = context;
        mParent = parent;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Any value other than 0 selects the Google delegate in newMapDelegate.
        mCoordinateType = sp.getInt(KEY_COORDINATE_TYPE, 0);//0-高德；1-谷歌

        mDrawEndPoint = drawEndPoint;
        newMapDelegate();
    }

    private void newMapDelegate() {
        // The new delegate is built while the old one is still live so it can read the old camera,
        // and only then is the old one faded out; the new delegate starts with no track points.
        MapDelegate oldMapDelegate = mMapDelegate;
        if (mCoordinateType == 0) {
            mMapDelegate = new AMapDelegate(mContext, mParent, oldMapDelegate, mDrawEndPoint);
        } else {
            mMapDelegate = new GoogleMapDelegate(mContext, mParent, oldMapDelegate, mDrawEndPoint);
        }
        if (oldMapDelegate != null) {
            oldMapDelegate.dismissRelease();
        }
        // Replays the lifecycle up to the recorded stage, so state 3 leads to onCreate(null),
        // onStart and onResume in that order, while state 0 leaves the new view uncreated; no
        // saved state is passed on.
        if (mLifeState >= 1) {
            mMapDelegate.onCreate(null);
        }
        if (mLifeState >= 2) {
            mMapDelegate.onStart();
        }
        if (mLifeState >= 3) {
            mMapDelegate.onResume();
        }
    }

    public void setCoordinateType(int coordinateType) {
        // 调试选项：强制使用谷歌地图
        if (DebugSp.getInstance().getOption(6)) {
            coordinateType = 1;
        }
        // Only a real change saves the choice and rebuilds the view; passing the current type
        // again does nothing.
        if (mCoordinateType != coordinateType) {
            mCoordinateType = coordinateType;

            SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            sp.edit().putInt(KEY_COORDINATE_TYPE, mCoordinateType).apply();

            newMapDelegate();
        }
    }

    public void setRunDetails(List<RunDetail> runDetails) {
        Log.e("Rennelio", "跑步开始，设置RunDetails");
        if (runDetails != null) {
            for (RunDetail runDetail : runDetails) {
                Log.e("Rennelio", "detail:" + runDetail.getLongitude() + "   ->  " + runDetail.getLatitude());
            }
        }

        // The delegate does the drawing; this method only logs each point first.
        mMapDelegate.setRunDetails(runDetails);
    }

    public void addRunDetail(RunDetail runDetail) {
        Log.e("Rennelio", "添加RunDetails");
        Log.e("Rennelio", "detail:" + runDetail.getLongitude() + "   ->  " + runDetail.getLatitude());

        mMapDelegate.addRunDetail(runDetail);
    }


    public void onCreate(Bundle savedInstanceState) {
        mMapDelegate.onCreate(savedInstanceState);
        mLifeState = 1;
    }


    public void onResume() {
        mMapDelegate.onResume();
        mLifeState = 3;
    }

    public void onStart() {
        mMapDelegate.onStart();
        mLifeState = 2;
    }

    public void onStop() {
        mMapDelegate.onStop();
        mLifeState = 1;
    }

    public void onPause() {
        mMapDelegate.onPause();
        mLifeState = 2;
    }

    public void onDestroy() {
        mMapDelegate.onDestroy();
        mLifeState = 0;
    }

    public void onLowMemory() {
        // Low-memory and save-state calls are forwarded without changing mLifeState.
        mMapDelegate.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapDelegate.onSaveInstanceState(outState);
    }
}

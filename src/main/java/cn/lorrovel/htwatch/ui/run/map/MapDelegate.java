/*
 * Base for a provider-specific map holder. The constructor builds the view through the subclass's
 * initMapView, using the camera of the delegate being replaced when that delegate reports one, and
 * inserts the view into the parent. The lifecycle hooks here do nothing, so each subclass forwards
 * only what its view needs. dismissRelease fades the view out, removes it and destroys it.
 */
package cn.lorrovel.htwatch.ui.run.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import cn.lorrovel.htwatch.bean.RunDetail;

import com.github.rennelio.sport.entity.MapSwitchParams;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 描述：地图View代理类
 */
public abstract class MapDelegate<T extends View> {
    final T mMapView;
    /**
     * Held weakly so that a pending fade does not keep the parent alive; dismissRelease skips the
     * removal if the parent has been collected.
     */
    private WeakReference<ViewGroup> mParentReference;
    boolean mDrawEndPoint;

    public MapDelegate(Context context, ViewGroup parent, MapDelegate oldMapDelegate, boolean drawEndPoint) {
        mParentReference = new WeakReference<>(parent);

        // The old delegate is asked for its camera while it is still live, so the new view can
        // open where the old one was.
        MapSwitchParams mapSwitchParams = oldMapDelegate == null ? null : oldMapDelegate.getMapSwitchParams();
        if (mapSwitchParams == null) {
            // initMapView runs inside this constructor, before any subclass field initialisers, so
            // implementations can rely only on their arguments.
            mMapView = initMapView(context);
        } else {
            mMapView = initMapView(context, mapSwitchParams);
        }
        // Index 0 places the new view behind the existing children, so an old map that is fading
        // out stays on top until it is removed.
        parent.addView(mMapView, 0);
        mDrawEndPoint = drawEndPoint;
    }

    protected abstract T initMapView(Context context);

    protected abstract T initMapView(Context context, @NonNull MapSwitchParams mapSwitchParams);

    public abstract MapSwitchParams getMapSwitchParams();

    public abstract void setRunDetails(List<RunDetail> runDetails);

    public abstract void addRunDetail(RunDetail runDetail);

    public void onCreate(Bundle savedInstanceState){

    }

    public void onResume(){

    }

    public void onStart(){

    }

    public void onStop(){

    }

    public void onPause(){

    }

    public void onDestroy(){

    }

    public void onLowMemory() {

    }

    public void dismissRelease() {
        // After a 500 ms fade to transparent, the view is hidden, removed from the parent if the
        // parent still exists, and its map is released through onDestroy.
        mMapView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMapView.setVisibility(View.GONE);
                ViewGroup parent = mParentReference.get();
                if (parent != null) {
                    parent.removeView(mMapView);
                }
                onDestroy();
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {

    }
}

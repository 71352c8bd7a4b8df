/*
 * Shows the recorded route on a map, together with distance, duration, pace and calories, for the
 * workout held by SportDetailActivity. initView builds a MapManager over the map container and
 * passes it the unit setting and the stored track points, converted to the map library's point
 * type. It also sets the initial display flags. Two image buttons toggle the map layer and the
 * distance markers on the manager, and after each toggle the matching icon is refreshed from the
 * manager's state. Each fragment lifecycle callback shown is forwarded to the manager once it
 * exists.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;

import com.github.rennelio.sport.SportManager;
import com.github.rennelio.sport.SportManagerKtxKt;
import com.github.rennelio.sport.map.BaseMapManager;
import com.github.rennelio.sport.map.MapManager;
import com.github.rennelio.sport.utils.SportUtil;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.SportingActivity;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SportTrackFragment extends CompatBaseFragment {

    @BindView(R.id.fl_map_container)
    FrameLayout mFlMapContainer;
    @BindView(R.id.img_show_map)
    ImageView mImgShowMap;
    @BindView(R.id.tv_use_time)
    TextView mTvUseTime;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_distance_unit)
    TextView mTvDistanceUnit;
    @BindView(R.id.img_show_distance)
    ImageView mImgShowDistance;
    @BindView(R.id.tv_pace)
    TextView mTvPace;
    @BindView(R.id.tv_calories)
    TextView mTvCalories;


    /**
     * Stays null until initView creates it, and stays null for good if the activity or the entity
     * is missing.
     */
    private MapManager mMapManager;

    @Override
    public int getSwitchType() {
        return 2;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView(savedInstanceState);
    }

    /**
     * Returns before any map work when the fragment is detached or has no entity.
     */
    private void initView(Bundle savedInstanceState) {
        SportDetailActivity activity = (SportDetailActivity) getActivity();
        if (activity == null) {
            return;
        }
        final boolean lengthMetric = activity.isLengthUnitMetric();
        final FontsHelper fontsHelper = activity.getFontsHelper();
        final SportEntity sportEntity = activity.getSportEntity();
        if (sportEntity == null) {
            return;
        }

        // The size arguments are converted from dp to pixels for the current display with dip2px.
        BaseMapManager.MapConfig mapConfig = new BaseMapManager.MapConfig(
                requireContext(),
                SportManagerKtxKt.getDefaultEngine(SportManager.INSTANCE),
                0xBB00A0E9,
                SportUtil.Companion.dip2px(requireContext(), 5),
                R.drawable.ic_current_location,
                R.drawable.ic_sport_start,
                R.drawable.ic_sport_end,
                SportUtil.Companion.dip2px(requireContext(), 12),
                SportUtil.Companion.dip2px(requireContext(), 10),
                0xFF20202A,
                Color.WHITE);

        // The lifecycle overrides below skip mMapManager while it is null, as this assignment is
        // not reached when there is no entity.
        mMapManager = new MapManager(mapConfig, mFlMapContainer);
        // The saved state is passed in here because initView runs inside onCreateView.
        // onSaveInstanceState below writes the bundle this reads back when the fragment is
        // recreated.
        mMapManager.onCreate(savedInstanceState);

        if (lengthMetric) {
            mTvDistanceUnit.setText(R.string.global_unit_km);
        } else {
            mTvDistanceUnit.setText(R.string.global_unit_mi);
        }

        mTvDistance.setTypeface(fontsHelper.getSportTypeFace());
        mTvPace.setTypeface(fontsHelper.getSportTypeFace());
        mTvCalories.setTypeface(fontsHelper.getSportTypeFace());
        mTvUseTime.setTypeface(fontsHelper.getSportTypeFace());

        // All four figures come from the entity totals, not from the track points, so they appear
        // even when the route is empty.
        mTvDistance.setText(NumberDisplayUtil.distanceStr((float) sportEntity.getDistance(), lengthMetric));
        mTvUseTime.setText(NumberDisplayUtil.second2SportDuration(sportEntity.getTime()));
        mTvPace.setText(NumberDisplayUtil.paceStr((float) sportEntity.getDistance(), sportEntity.getTime(), lengthMetric));
        mTvCalories.setText(NumberDisplayUtil.calorieStr((float) sportEntity.getCalorie()));

        // The coordinate type comes from the same locationTypeToCoordType mapping used when the
        // splits are measured.
        mMapManager.setCoordType(SportingActivity.locationTypeToCoordType(sportEntity.getLocationType()));
        List<SportLatLng> sportLatLngs = sportEntity.getLatLngs();
        if (sportLatLngs != null && sportLatLngs.size() > 0) {
            List<com.github.rennelio.sport.entity.SportLatLng> list = new ArrayList<>(sportLatLngs.size());
            // Each stored point is copied field by field. The integer restart flag becomes a
            // boolean that is true only for 1, and the fourth argument is passed as 0.
            for (SportLatLng sportLatLng : sportLatLngs) {
                list.add(new com.github.rennelio.sport.entity.SportLatLng(
                        sportLatLng.getLat(),
                        sportLatLng.getLng(),
                        sportLatLng.getDate(),
                        0,
                        sportLatLng.getIsRestart() == 1));
            }
            mMapManager.setSportLatLngs(list);
        }

        // The unit has to be set before updateShowDistanceUI, which reads it back from the manager
        // to choose kilometre or mile icons.
        mMapManager.setLengthUnitMetric(lengthMetric);
        mMapManager.setShowMap(true);
        mMapManager.setDrawSportEndMarker(true);
        // The starting state is map shown, end marker drawn and distance markers hidden. The two
        // update calls below bring the icons in line with it.
        mMapManager.setShowDistanceMarker(false);

        updateShowMapUI();
        updateShowDistanceUI();
    }

    @OnClick({R.id.img_show_map, R.id.img_show_distance})
    public void onClick(View view) {
        // Clicks that arrive before the manager exists are ignored, because both update methods
        // use mMapManager without a null check.
        if (mMapManager == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_show_map:
                // Toggles by reading the current flag back from the manager, so the manager, not
                // this fragment, holds the display state.
                mMapManager.setShowMap(!mMapManager.isShowMap());
                updateShowMapUI();
                break;
            case R.id.img_show_distance:
                mMapManager.setShowDistanceMarker(!mMapManager.isShowDistanceMarker());
                updateShowDistanceUI();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the flag from the manager, so it has to be called after every change to keep the icon
     * in step.
     */
    private void updateShowMapUI() {
        if (mMapManager.isShowMap()) {
            mImgShowMap.setImageResource(R.drawable.running_detail_show_map);
        } else {
            mImgShowMap.setImageResource(R.drawable.running_detail_hide_map);
        }
    }

    /**
     * Picks one of four icons from two manager flags: whether distance markers are shown and
     * whether units are metric.
     */
    private void updateShowDistanceUI() {
        if (mMapManager.isShowDistanceMarker()) {
            if (mMapManager.isLengthUnitMetric()) {
                mImgShowDistance.setImageResource(R.drawable.running_detail_track_kilometer_show);
            } else {
                mImgShowDistance.setImageResource(R.drawable.running_detail_track_mile_show);
            }
        } else {
            if (mMapManager.isLengthUnitMetric()) {
                mImgShowDistance.setImageResource(R.drawable.running_detail_track_kilometer_hide);
            } else {
                mImgShowDistance.setImageResource(R.drawable.running_detail_track_mile_hide);
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_track;
    }

    @Override
    public void onResume() {
        // Each lifecycle override calls super first and then forwards the call to the manager when
        // it exists.
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapManager != null) {
            mMapManager.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapManager != null) {
            mMapManager.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapManager != null) {
            mMapManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapManager != null) {
            mMapManager.onLowMemory();
        }
    }
}

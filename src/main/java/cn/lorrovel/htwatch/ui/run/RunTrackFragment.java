/*
 * Shows the track tab of a run's details: a map of the route, plus distance, pace, calories and
 * elapsed time read from the RunBean of the hosting RunDetailActivity. A MapManager is built in
 * the container layout during view creation. Each fragment lifecycle callback is then passed on to
 * it, so the map view follows the fragment's state.
 */
package cn.lorrovel.htwatch.ui.run;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.basic.fragment.EasyFragment;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.ui.run.map.MapManager;
import cn.lorrovel.htwatch.utils.NumberUtil;

import java.util.Locale;

/**
 * 运动详情中的轨迹fragment
 */

public class RunTrackFragment extends EasyFragment {
    private TextView mDistanceTv;
    private TextView mDistanceUnitTv;
    private TextView mPaceTv;
    private TextView mCaloriesTv;
    private TextView mUseTimeTv;

    private MapManager mMapManager;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_track;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if(createView){
            initView(savedInstanceState);
        }
    }

    private void initView(@Nullable Bundle savedInstanceState){
        mDistanceTv = (TextView)findViewById(R.id.distance_tv);
        mDistanceUnitTv = (TextView)findViewById(R.id.distance_unit_tv);
        mPaceTv = (TextView)findViewById(R.id.pace_tv);
        mCaloriesTv = (TextView)findViewById(R.id.calories_tv);
        mUseTimeTv = (TextView)findViewById(R.id.use_time_tv);

        // The map must receive onCreate with the saved state before any of the other lifecycle
        // calls forwarded below.
        mMapManager = new MapManager(getActivity(),(ViewGroup)findViewById(R.id.map_container_layout),true);
        mMapManager.onCreate(savedInstanceState);

        // Same precondition as the pace tab: the host must be a RunDetailActivity. A null RunBean
        // leaves the texts at their defaults and the map without a route.
        RunBean runBean = ((RunDetailActivity)getActivity()).getRunBean();
        if(runBean!=null){
            double distance = NumberUtil.round_half_up(runBean.getDistance(),2);
            mDistanceTv.setText(String.valueOf(distance));

            double pace = runBean.getPace();
            // Minutes are turned into whole seconds, truncating; e.g. 6.25 gives 375, shown as 06'
            // 15".
            int pace_x = (int) (pace*60);
            String paceStr = String.format(Locale.getDefault(),"%02d' %02d\"",pace_x/60,pace_x%60);
            mPaceTv.setText(paceStr);

            double calorie = NumberUtil.round_half_up(runBean.getCalorie(),2);
            mCaloriesTv.setText(String.valueOf(calorie));

            int time = runBean.getTime();
            String timeStr = String.format(Locale.getDefault(),"%02d:%02d:%02d",time/3600,time%3600/60,time%3600%60);
            mUseTimeTv.setText(timeStr);

            // The coordinate type is given before the points, the same order RunningActivity uses
            // when it connects to the service.
            mMapManager.setCoordinateType(runBean.getLocationType());
            mMapManager.setRunDetails(runBean.getList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapManager.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapManager.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapManager.onStop();
    }

    @Override
    public void onDestroyView() {
        // This only logs; the map is torn down in onDestroy, not here.
        super.onDestroyView();
        Log.e("RunLog","onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its state into the same bundle that initView later passes back to
        // MapManager.onCreate.
        mMapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapManager.onLowMemory();
    }
}

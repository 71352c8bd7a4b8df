/*
 * Drives the live run screen. It starts RunService and binds to it. Once connected, it registers a
 * callback and loads the points and figures recorded so far. From then on it keeps the map and
 * text views current as the service reports new points, time ticks and coordinate type changes.
 * The pause, resume and stop buttons call the service, and stopping hands the finished RunBean to
 * RunDetailActivity. A progress image tracks a distance or time goal passed in the starting
 * intent.
 */
package cn.lorrovel.htwatch.ui.run;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.RunDetail;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.run.IRunService;
import cn.lorrovel.htwatch.run.IRunServiceCallback;
import cn.lorrovel.htwatch.run.RunService;
import cn.lorrovel.htwatch.ui.run.map.MapManager;
import cn.lorrovel.htwatch.utils.LayoutUtil;
import cn.lorrovel.htwatch.utils.NumberUtil;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.activity.FullScreenActivityUtil;
import com.garmetor.wristband.app.compat.util.DisplayUtil;
import com.garmetor.wristband.app.ui.run.RunStartActivity;
import com.garmetor.wristband.app.ui.widget.GpsStatusLayout;
import com.garmetor.wristband.app.utils.SystemUtils;

import java.util.Locale;

/**
 * 运动中界面
 */

public class RunningActivity extends RunToolbarActivity implements View.OnClickListener{
    private GpsStatusLayout mGpsStatusLayout;
    private ImageView mSpeakerImg;
    private TextView mDistanceTv;
    private TextView mDistanceUnitTv;
    private TextView mPaceTv;
    private TextView mPaceUnitTv;
    private TextView mCaloriesTv;
    private TextView mUseTimeTv;
    private ImageView mProgressImg;
    private ImageView mFlowerImg;
    private View mPauseView;
    private View mResumeView;
    private View mStopView;

    /**
     * The goal is read from the intent in onCreate. Type 1 compares distance and type 2 compares
     * time; any other value, including the default 0, keeps the progress at level 0.
     */
    private int mGoalType = 0;
    private double mGoalDistance = 0;
    private int mGoalTime=0;

    private MapManager mMapManager = null;

    /**
     * Holds the result of bindService, so onDestroy only unbinds a binding that was actually made.
     */
    private boolean mServiceBinded = false;
    private IRunService mRunService;
    /**
     * Service callbacks arrive on binder threads, so each one posts its work to the UI thread
     * before touching views or the map.
     */
    private IRunServiceCallback.Stub mRunServiceCallback = new IRunServiceCallback.Stub() {
        @Override
        public void onAddRunDetail(final RunDetail detail) throws RemoteException{

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new point goes to the map first; then every figure is read back from the
                    // service rather than from the point.
                    mMapManager.addRunDetail(detail);
                    try {
                        updateRunningUI();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onTimeUpdated(final int time) throws RemoteException{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Seconds are split into hours, minutes and seconds; e.g. 59 gives 00:00:59
                    // and 3600 gives 01:00:00.
                    String timeStr = String.format(Locale.getDefault(),"%02d:%02d:%02d",time/3600,time%3600/60,time%3600%60);
                    mUseTimeTv.setText(timeStr);
                }
            });
        }

        @Override
        public void onCoordinateTypeUpdated(final int type) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMapManager.setCoordinateType(type);
                }
            });
        }
    };
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mRunService = IRunService.Stub.asInterface(service);
            if(mRunService!=null){
                try {
                    // Registering first and then pulling the coordinate type, all recorded details
                    // and the current figures lets the screen catch up with what the service
                    // recorded before this binding.
                    mRunService.registerCallback(mRunServiceCallback);
                    // The coordinate type is applied only when the service reports it is known.
                    // Otherwise the map keeps its current type until onCoordinateTypeUpdated
                    // arrives.
                    if(mRunService.isCoordinateTypeAvailable()){
                        mMapManager.setCoordinateType(mRunService.getCoordinateType());
                    }
                    mMapManager.setRunDetails(mRunService.getRunDetails());
                    updateRunningUI();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if(mRunService!=null){
                try {
                    mRunService.unregisterCallback(mRunServiceCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Clearing the reference makes the button handlers and updateRunningUI skip
                // service calls from now on.
                mRunService = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running);
        // Full-screen mode is applied only on Lollipop and later; older versions keep the normal
        // window.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            FullScreenActivityUtil.setFullScreen(this,true,false);
        }
        if(getIntent()!=null){
            mGoalType = RunStartActivity.getGoalType(getIntent());
            mGoalDistance = RunStartActivity.getGoalDistance(getIntent());
            mGoalTime = RunStartActivity.getGoalTime(getIntent());
        }
        // initView runs before the map is made and the service is bound, because the callbacks and
        // onServiceConnected use these views.
        initView();
        mMapManager = new MapManager(this,(ViewGroup)findViewById(R.id.root_view),false);
        mMapManager.onCreate(savedInstanceState);

        //启动运动服务
        User user = MyApplication.getInstance().getLoginUser();
        // A logged-in user is required here. Its guest id and the stored weight go to the service
        // as start extras.
        Intent intentRunService = new Intent(this,RunService.class);
        intentRunService.putExtra("user_id",user.getGuestId());
        intentRunService.putExtra("user_weight",DataManagerHelper.getWeight());
        // Starting the service, not just binding to it, keeps it alive after this activity unbinds
        // in onDestroy, as Android keeps a started service running until it is stopped.
        startService(intentRunService);

        //绑定运动服务
        Intent intentBindingRunService = new Intent(this,RunService.class);
        mServiceBinded = bindService(intentBindingRunService,mServiceConnection,BIND_AUTO_CREATE);

        mGpsStatusLayout.setOnGpsEnabledChangedListener(new GpsStatusLayout.OnGpsEnabledChangedListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                setOnGpsEnabledChanged(enabled);
            }
        });
    }

    /**
     * Back presses are ignored, so the screen is left only through the stop button, which finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    private AlertDialog mGpsDisableDialog;
    /**
     * The warning dialog is built once and reused. Turning GPS back on only dismisses it, and its
     * positive button opens the location settings.
     */
    private void setOnGpsEnabledChanged(boolean enabled){
        //gps可用发生了改变，刷新界面状态
        if(enabled){
            Utils.dialogDismiss(mGpsDisableDialog);
        }else{
            if(mGpsDisableDialog==null){
                mGpsDisableDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.global_prompt)
                        .setMessage(R.string.run_gps_disabled_msg)
                        .setNegativeButton(R.string.global_cancel,null)
                        .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SystemUtils.openLocationSetting(RunningActivity.this);
                            }
                        }).create();
            }
            mGpsDisableDialog.show();
        }
    }

    private void initView(){
        mGpsStatusLayout = findViewById(R.id.gps_status_layout);
        mSpeakerImg = findViewById(R.id.speaker_img);
        mDistanceTv = findViewById(R.id.distance_tv);
        mDistanceUnitTv = findViewById(R.id.distance_unit_tv);
        mPaceTv = findViewById(R.id.pace_tv);
        mPaceUnitTv = findViewById(R.id.pace_unit_tv);
        mCaloriesTv = findViewById(R.id.calories_tv);
        mUseTimeTv = findViewById(R.id.use_time_tv);
        mProgressImg = findViewById(R.id.progress_img);
        mPauseView = findViewById(R.id.pause_view);
        mResumeView = findViewById(R.id.resume_view);
        mStopView = findViewById(R.id.stop_view);
        mFlowerImg = findViewById(R.id.flower_img);

        mPauseView.setOnClickListener(this);
        mResumeView.setOnClickListener(this);
        mStopView.setOnClickListener(this);

        // Top padding equal to the status bar height keeps the top layout clear of the status bar
        // in full-screen mode.
        LayoutUtil.addPadding(findViewById(R.id.top_layout),0, DisplayUtil.getStatusBarHeight(this),0,0);
    }

    private void pauseRun(){
        //暂停运动
        mPauseView.setVisibility(View.INVISIBLE);
        mResumeView.setVisibility(View.VISIBLE);
        mStopView.setVisibility(View.VISIBLE);
        Animation resumeInAnim = AnimationUtils.loadAnimation(this, R.anim.resume_btn_in);
        Animation stopInAnim = AnimationUtils.loadAnimation(this, R.anim.stop_btn_in);
        mResumeView.startAnimation(resumeInAnim);
        mStopView.startAnimation(stopInAnim);
        if(mRunService!=null){
            try {
                // stopRun checks the status returned here later. If the call fails or there is no
                // service, the previous status stays.
                mPauseRunStatus = mRunService.pauseRun();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void resumeRun(){
        //继续运动
        Animation resumeOutAnim = AnimationUtils.loadAnimation(this, R.anim.resume_btn_out);
        Animation stopOutAnim = AnimationUtils.loadAnimation(this, R.anim.stop_btn_out);
        // The buttons swap back only when the stop button's exit animation ends, so resume and
        // stop stay visible while they animate out.
        stopOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPauseView.setVisibility(View.VISIBLE);
                mResumeView.setVisibility(View.INVISIBLE);
                mStopView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mResumeView.startAnimation(resumeOutAnim);
        mStopView.startAnimation(stopOutAnim);
        if(mRunService!=null){
            try {
                // The service resumes at once, before the animation ends.
                mRunService.resumeRun();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any value other than 1 or 2, including the initial 0, stops the run without a warning.
     */
    private int mPauseRunStatus = 0;
    private void stopRun(){
        //停止运动，1=距离不足，2=时间不足
        if(mPauseRunStatus==1){
            showStopWarningDialog(true);
        }else if(mPauseRunStatus==2){
            showStopWarningDialog(false);
        }else {
            stopRunAndFinish();
        }
    }

    private void stopRunAndFinish(){
        if(mRunService!=null){
            RunBean runBean = null;
            try {
                runBean = mRunService.stopRun();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if(runBean!=null){
                RunDetailActivity.startRunDetailActivity(this,runBean);
            }
        }
        // The activity finishes in every case. With no service or no RunBean, no detail screen
        // opens.
        finish();
    }

    private void showStopWarningDialog(boolean isDistance){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.run_stop_warning_title);
        if(isDistance){
            builder.setMessage(R.string.run_stop_warning_message_distance);
        }else{
            builder.setMessage(R.string.run_stop_warning_message_time);
        }
        // The dialog can't be dismissed by back or an outside touch. Cancel just closes it and
        // leaves the run as it is.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopRunAndFinish();
            }
        });
        builder.setNegativeButton(R.string.global_cancel,null);

        builder.create().show();
    }

    private void updateRunningUI() throws RemoteException{
        //距离
        if(mRunService!=null){
            double distance = NumberUtil.round_half_up(mRunService.getRunDistance(),2);
            mDistanceTv.setText(String.valueOf(distance));
            //配速
            double pace = mRunService.getRunPace();
            int pace_x = (int) (pace*60);
            String paceStr = String.format(Locale.getDefault(),"%02d' %02d\"",pace_x/60,pace_x%60);
            mPaceTv.setText(paceStr);
            //卡路里
            double calories = NumberUtil.round_half_up(mRunService.getRunCalorie(),2);
            mCaloriesTv.setText(String.valueOf(calories));
            //时间
            int time = mRunService.getRunTime();
            String timeStr = String.format(Locale.getDefault(),"%02d:%02d:%02d",time/3600,time%3600/60,time%3600%60);
            mUseTimeTv.setText(timeStr);

            //设置进度，1=距离目标，2=时间目标
            boolean isFinishedGoal = mFlowerImg.getVisibility() == View.VISIBLE;
            // Once the flower is visible, the goal counts as met and the progress image is no
            // longer updated.
            if(!isFinishedGoal){
                int goalPress = 0;
                if(mGoalType==1){
                    // Uses the rounded distance; e.g. 2.5 of a 5.0 goal gives 50.
                    goalPress = (int) (distance*100/mGoalDistance);
                }else if(mGoalType==2){
                    // The 100L makes the product a long, so large times can't overflow int before
                    // the division; e.g. 900 s of an 1800 s goal gives 50.
                    goalPress = (int) (time*100L/mGoalTime);
                }
                if(goalPress<0) goalPress = 0;
                if(goalPress>100) goalPress = 100;

                // Drawable levels run from 0 to 10000, so the percent is scaled by 100; 50 gives
                // level 5000.
                mProgressImg.setImageLevel(goalPress*100);
                if(goalPress==100){
                    mFlowerImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if(mToolbar!=null){
            // This screen hides the toolbar that the base class sets up.
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Each lifecycle callback below passes the same event on to the map and to the GPS status
     * view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapManager.onResume();
        mGpsStatusLayout.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapManager.onStart();
        mGpsStatusLayout.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapManager.onStop();
        mGpsStatusLayout.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapManager.onPause();
        mGpsStatusLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapManager.onDestroy();

        // Unbinding does not stop the service, which was also started in onCreate.
        if(mServiceBinded){
            unbindService(mServiceConnection);
        }

        if(mRunService!=null){
            try {
                // The callback is unregistered after unbinding; a RemoteException here is only
                // printed.
                mRunService.unregisterCallback(mRunServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mRunService = null;
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapManager.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapManager.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id to the three control buttons; other ids do nothing.
        switch (id){
            case R.id.pause_view:
                pauseRun();
                break;
            case R.id.resume_view:
                resumeRun();
                break;
            case R.id.stop_view:
                stopRun();
                break;
        }
    }

}

/*
 * Runs the screen shown during a live workout: an optional countdown, then a normal data panel
 * and, except for sport type 2, a map panel that can be revealed over it. Workout events arrive
 * from SportServiceProxy callbacks, are posted with runOnUiThread, and flow into updateSportingUI
 * and updateSportGoalProgress, which write formatted text into the two view holders. The holders
 * and mMapManager exist only after startSport, so most paths null-check them. mStarted and
 * mResumed record the lifecycle so a map created late can catch up. The pause, resume and stop
 * buttons forward to the proxy, and stopping leads to a detail screen or the parent screen.
 */
package com.garmetor.wristband.app.ui.sport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.DataSp;

import com.github.rennelio.sport.SportManager;
import com.github.rennelio.sport.SportManagerKtxKt;
import com.github.rennelio.sport.entity.SportDataBasic;
import com.github.rennelio.sport.entity.SportLatLng;
import com.github.rennelio.sport.map.BaseMapManager;
import com.github.rennelio.sport.map.MapManager;
import com.github.rennelio.sport.proxy.SportServiceProxy;
import com.github.rennelio.sport.utils.GpsSignalMonitor;
import com.github.rennelio.sport.utils.SportUtil;
import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;
import com.garmetor.wristband.app.data.entity.SportGoalEntity;
import com.garmetor.wristband.app.mvp.contract.SportingContract;
import com.garmetor.wristband.app.ui.widget.GpsSignalView;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NavHelper;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

import io.codetail.animation.ViewAnimationUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SportingActivity extends SportBaseActivity<SportingContract.Presenter> implements SportingContract.View {

    /**
     * Raw type from the intent extra, defaulting to 0. The value 2 selects the step display with
     * no map, and toAppSportType converts the value for the presenter and for navigation.
     */
    private int mSportType;
    /**
     * True when the stored length unit equals 1. It selects the km or mi labels and is passed to
     * every distance and pace formatter and to the map.
     */
    private boolean isLengthUnitMetric;
    /**
     * Read once, when the activity object is constructed. Its guest id is used in onCreate, and
     * its guest id, sex, height and weight are used in startSport.
     */
    private final User mUser = MyApplication.getInstance().getLoginUser();

    @Inject
    FontsHelper mFontsHelper;

    private SportServiceProxy mSportServiceProxy;

    /**
     * Receives workout events from the proxy. Handlers that touch views post their work with
     * runOnUiThread. Several handlers return early while mMapManager is null, which holds before
     * startSport and always holds for sport type 2.
     */
    private final SportServiceProxy.SimpleCallback mServiceCallback = new SportServiceProxy.SimpleCallback() {
        @Override
        public void onServiceConnected() {
            // Called after the connect at the end of startSport, so the holders already exist. It
            // restores the stored track and totals so that a continued workout shows its earlier
            // data.
            SportDataBasic dataBasic = mSportServiceProxy.getSportDataBasic();
            if (dataBasic == null) {
                return;
            }

            if (mMapManager != null) {
                mMapManager.setCoordType(dataBasic.getCoordType());
                mMapManager.setSportLatLngs(mSportServiceProxy.getSportDataTrack());
            }
            updateSportingUI(dataBasic);

            // The buttons are set directly, without the pause and resume animations, to match a
            // workout that was already paused when the service connected.
            if (dataBasic.isPaused()) {
                if (mNormalViewHolder != null) {
                    mNormalViewHolder.mPauseView.setVisibility(View.INVISIBLE);
                    mNormalViewHolder.mResumeView.setVisibility(View.VISIBLE);
                    mNormalViewHolder.mStopView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mNormalViewHolder != null) {
                    mNormalViewHolder.mPauseView.setVisibility(View.VISIBLE);
                    mNormalViewHolder.mResumeView.setVisibility(View.INVISIBLE);
                    mNormalViewHolder.mStopView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onStepUpdate(final int step) {
            // Step events matter only for type 2. In that case the whole UI is refreshed from the
            // service's current data rather than from the step argument alone.
            if (mSportType != 2) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSportType == 2) {
                        SportDataBasic dataBasic = mSportServiceProxy.getSportDataBasic();
                        if (dataBasic != null) {
                            updateSportingUI(dataBasic);
                        }
                    } else {
                        mNormalViewHolder.mTvNormalLeftValue.setText(NumberDisplayUtil.stepSportStr(step));
                    }
                }
            });
        }

        @Override
        public void onDurationUpdate(final int duration) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String durationStr = NumberDisplayUtil.second2SportDuration(duration);
                    mNormalViewHolder.mTvNormalDuration.setText(durationStr);
                    if (mMapViewHolder != null) {
                        mMapViewHolder.mTvMapDuration.setText(durationStr);
                    }
                    // Durations are refreshed on every tick, but goal progress is recomputed only
                    // when the duration is a multiple of 5: for example at 0, 5 and 10, but not at
                    // 7.
                    if (duration % 5 == 0) {
                        updateSportGoalProgress();
                    }
                }
            });
        }

        @Override
        public void onLocationCameraUpdate(final double lat, final double lng) {
            if (mMapManager == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMapManager.setCameraLatLng(lat, lng);
                }
            });
        }

        @Override
        public void onLocationCoordTypeUpdate(final int coordType) {
            if (mMapManager == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMapManager.setCoordType(coordType);
                }
            });
        }

        @Override
        public void onLocationTrackUpdate(final SportLatLng location) {
            // The data snapshot is read on the calling thread and captured by the runnable, so the
            // totals shown are the ones read when the point arrived.
            final SportDataBasic dataBasic = mSportServiceProxy.getSportDataBasic();
            if (mMapManager == null || dataBasic == null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMapManager.addSportLatLng(location);
                    updateSportingUI(dataBasic);
                }
            });
        }
    };
    /**
     * Watches GPS signal quality. The lifecycle observer in onCreate starts and stops it, and
     * startSport feeds its live status into mGpsSignalView.
     */
    private GpsSignalMonitor mGpsSignalMonitor;
    /**
     * Assigned only in initMap, together with mMapViewHolder, so a non-null map manager also means
     * the map holder exists; updateSportingUI relies on this.
     */
    private MapManager mMapManager;

    @Override
    protected void onCreate(Bundle savedInstanceState, int sportStatus) {
        super.onCreate(savedInstanceState, sportStatus);
        setContentView(R.layout.activity_sporting);

        // The sport type and the unit setting are read before the start path is chosen, because
        // both the countdown and startSport depend on them.
        mSportType = getIntent().getIntExtra("sport_type", 0);
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;

        // The proxy is created here but connected only at the end of startSport, after the views
        // its callback writes to exist.
        mSportServiceProxy = new SportServiceProxy(this, mServiceCallback);
        mGpsSignalMonitor = new GpsSignalMonitor(this, null, true, true);
        // Ties the GPS monitor to this activity's start and stop; the other lifecycle events do
        // nothing.
        getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onCreate(LifecycleOwner owner) {

            }

            @Override
            public void onStart(LifecycleOwner owner) {
                mGpsSignalMonitor.onStart();
            }

            @Override
            public void onResume(LifecycleOwner owner) {

            }

            @Override
            public void onPause(LifecycleOwner owner) {

            }

            @Override
            public void onStop(LifecycleOwner owner) {
                mGpsSignalMonitor.onStop();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {

            }
        });

        SportManager sportManager = SportManager.INSTANCE;
        int unfinishedSportType = sportManager.getUnfinishedSportType(this, mUser.getGuestId());
        // If an unfinished workout of the same type is stored, it continues at once without a
        // countdown. Any other stored type shows the countdown first, and startSport runs when the
        // countdown ends.
        if (unfinishedSportType != mSportType) {
            startCountDown();
        } else {
            startSport();
        }
    }

    /**
     * Forwards the event to the map if it exists and records it in mResumed. initMap reads that
     * flag to replay onResume on a map created later, for example when the countdown ends about
     * five seconds after the activity resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        mResumed = true;
    }

    /**
     * Same pattern as onResume: mStarted lets a map created after this point receive onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mMapManager != null) {
            mMapManager.onStart();
        }
        mStarted = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapManager != null) {
            mMapManager.onPause();
        }
        mResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
        mStarted = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapManager != null) {
            mMapManager.onLowMemory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapManager != null) {
            mMapManager.onSaveInstanceState(outState);
        }
    }

    /**
     * Disposes a countdown that is still running so its timer cannot call startSport after
     * destruction. It then disconnects the proxy and releases the map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
        mSportServiceProxy.disconnect();
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.global_setting);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            // Marks the presenter for a refresh before opening the goal screen. That screen
            // receives the converted sport type and the current goal.
            mPresenter.setShouldUpdate();
            int appSportType = toAppSportType(mSportType);
            NavHelper.toGoalSetting(provideActivity(), appSportType, mPresenter.getSportGoal());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back works only while the countdown disposable is live. When an unfinished workout was
     * continued directly, mCountDownDisposable stays null, so back never closes this screen and
     * the stop button is the way out.
     */
    @Override
    public void onBackPressed() {
        //只有倒计时期间允许返回，运动开始后需要手动结束
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            super.onBackPressed();
        }
    }

    /**
     * Formats duration, distance, pace and calorie once and writes them to both panels; for type 2
     * the left slot shows steps instead of pace. The map branch is guarded by mMapManager because
     * initMap sets it together with mMapViewHolder. Goal progress is refreshed here only when a
     * map exists. Otherwise it relies on the every-fifth-second refresh in onDurationUpdate.
     * mNormalViewHolder must already be bound.
     */
    private void updateSportingUI(SportDataBasic dataBasic) {
        String durationStr = NumberDisplayUtil.second2SportDuration(dataBasic.getDuration());
        mNormalViewHolder.mTvNormalDuration.setText(durationStr);

        String distanceStr = NumberDisplayUtil.distanceStr(dataBasic.getDistance(), isLengthUnitMetric);
        mNormalViewHolder.mTvNormalMainValue.setText(distanceStr);

        String paceStr = NumberDisplayUtil.paceStr(dataBasic.getRealTimePace(), isLengthUnitMetric);
        if (mSportType == 2) {
            mNormalViewHolder.mTvNormalLeftValue.setText(NumberDisplayUtil.stepSportStr(dataBasic.getStep()));
        } else {
            mNormalViewHolder.mTvNormalLeftValue.setText(paceStr);
        }

        String calorieStr = NumberDisplayUtil.calorieStr(dataBasic.getCalorie());
        mNormalViewHolder.mTvNormalCalorieValue.setText(calorieStr);

        if (mMapManager != null) {
            mMapViewHolder.mTvMapDuration.setText(durationStr);

            mMapViewHolder.mTvMapDistance.setText(distanceStr);
            mMapViewHolder.mTvMapPace.setText(paceStr);
            mMapViewHolder.mTvMapCalorie.setText(calorieStr);

            updateSportGoalProgress();
        }
    }

    /**
     * Returns the converted app code, not the raw intent value.
     */
    @Override
    public int getSportType() {
        return toAppSportType(mSportType);
    }


    /**
     * Shows the share of the current goal that is done, as text on the normal panel and as a
     * drawable level on the map panel. It returns without change before startSport has bound the
     * normal holder.
     */
    @Override
    public void updateSportGoalProgress() {
        if (mNormalViewHolder == null) {
            return;
        }

        SportGoalEntity sportGoal = mPresenter.getSportGoal();
        // With no goal, or with goal type 0, both progress indicators are hidden and nothing is
        // computed.
        if (sportGoal == null || sportGoal.getGoalType() == 0) {
            mNormalViewHolder.mTvSportGoal.setVisibility(View.GONE);
            if (mMapViewHolder != null) {
                mMapViewHolder.mImgMapProgress.setVisibility(View.GONE);
            }
            return;
        }

        mNormalViewHolder.mTvSportGoal.setVisibility(View.VISIBLE);
        if (mMapViewHolder != null) {
            mMapViewHolder.mImgMapProgress.setVisibility(View.VISIBLE);
        }

        // The indicators stay visible but keep their old values when the service has no data yet.
        SportDataBasic dataBasic = mSportServiceProxy.getSportDataBasic();
        if (dataBasic == null) {
            return;
        }

        float progress;
        if (sportGoal.getGoalType() == 1 && sportGoal.getGoalDistance() > 0) {
            // Distance goal: 2.0 done of a 5.0 goal gives 0.4, shown as 40. A goal of type 1 or 2
            // whose target is not positive falls to the else branch and reads as fully done.
            progress = (float) (dataBasic.getDistance() / sportGoal.getGoalDistance());
        } else if (sportGoal.getGoalType() == 2 && sportGoal.getGoalTime() > 0) {
            // Time goal: a duration of 600 against a goal time of 1200 gives 0.5, shown as 50. The
            // float cast makes this a floating-point division, so the result is not truncated to
            // 0.
            progress = dataBasic.getDuration() / (float) sportGoal.getGoalTime();
        } else {
            progress = 1f;
        }
        // Clamped so that passing the goal still shows 100; for example, 6.0 done of a 5.0 goal
        // gives 1.2, which is clamped to 1.
        progress = Math.min(1, progress);
        // The cast truncates, so 0.999 shows 99, not 100.
        int percentage = (int) (progress * 100);

        mNormalViewHolder.mTvSportGoal.setText(getString(R.string.sport_goal_has_completed_percentage, String.valueOf(percentage)));

        if (mMapViewHolder != null) {
            // Android drawable levels run from 0 to 10000, so the percentage is scaled by 100; 40
            // percent gives level 4000.
            mMapViewHolder.mImgMapProgress.setImageLevel(percentage * 100);
        }
    }

    /**
     * Builds the workout UI and starts the workout; it is reached from onCreate or from the last
     * countdown tick. The steps run in order: inflate and bind the views, build the map, set
     * listeners and the toolbar, and only then call SportManager.startSport and connect the proxy,
     * because the service callbacks write into these holders.
     */
    private void startSport() {
        ((ViewGroup) mTsSportCountDown.getParent()).removeView(mTsSportCountDown);

        // A ViewStub can be inflated only once, so startSport must run at most once per activity.
        ViewStub stub = findViewById(R.id.view_stub_sporting_root);
        View contentView = stub.inflate();
        mNormalViewHolder = new NormalViewHolder();
        ButterKnife.bind(mNormalViewHolder, contentView);

        mNormalViewHolder.mTvNormalDuration.setTypeface(mFontsHelper.getSportTypeFace());
        mNormalViewHolder.mTvNormalMainValue.setTypeface(mFontsHelper.getSportTypeFace());
        mNormalViewHolder.mTvNormalLeftValue.setTypeface(mFontsHelper.getSportTypeFace());
        mNormalViewHolder.mTvNormalCalorieValue.setTypeface(mFontsHelper.getSportTypeFace());

        if (isLengthUnitMetric) {
            mNormalViewHolder.mTvNormalMainValueUnit.setText(R.string.global_unit_km);
        } else {
            mNormalViewHolder.mTvNormalMainValueUnit.setText(R.string.global_unit_mi);
        }

        // Type 2 shows steps, starting at 0, in the left slot with its own icon and hides the map
        // toggle. Every other type gets the map panel.
        if (mSportType == 2) {
            mNormalViewHolder.mImgNormalLeftIcon.setImageResource(R.drawable.ic_run_data_freq);
            mNormalViewHolder.mTvNormalLeftValue.setText(NumberDisplayUtil.stepSportStr(0));
            mNormalViewHolder.mImgChangeModeToMap.setVisibility(View.GONE);
        } else {
            initMap(contentView);
        }

        mNormalViewHolder.mPauseView.setOnClickListener(mOnClickListener);
        mNormalViewHolder.mResumeView.setOnClickListener(mOnClickListener);
        mNormalViewHolder.mStopView.setOnClickListener(mOnClickListener);
        mNormalViewHolder.mImgChangeModeToMap.setOnClickListener(mOnClickListener);

        // The title and navigation icon are cleared before the toolbar becomes the action bar, so
        // only mTitleTv shows the sport name and no up arrow appears.
        mNormalViewHolder.mToolbar.setTitle("");
        mNormalViewHolder.mToolbar.setNavigationIcon(null);
        setSupportActionBar(mNormalViewHolder.mToolbar);

        // Types 1 and 0 have their own title strings; every other type, including 2, uses the
        // climb string.
        if (mSportType == 1) {
            mNormalViewHolder.mTitleTv.setText(R.string.sport_type_od);
        } else if (mSportType == 0) {
            mNormalViewHolder.mTitleTv.setText(R.string.sport_type_walk);
        } else {
            mNormalViewHolder.mTitleTv.setText(R.string.sport_type_climb);
        }

        // Once the window's top inset is known, both panels are padded by it; the map panel is
        // padded only when it was created.
        getWindowInsetTop(new Consumer<Integer>() {
            @Override
            public void accept(Integer topInset) {
                FullScreenHelper.setViewPadding(mNormalViewHolder.mLayoutNormalMode, topInset);
                if (mMapViewHolder != null) {
                    FullScreenHelper.setViewPadding(mMapViewHolder.mLayoutMapData, topInset);
                }
            }
        });

        // The observer is bound to this activity's lifecycle, so updates stop once the activity is
        // destroyed.
        mGpsSignalMonitor.liveStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer gpsSignal) {
                if (mNormalViewHolder != null) {
                    mNormalViewHolder.mGpsSignalView.setGpsSignal(gpsSignal);
                }
            }
        });

        SportManager sportManager = SportManager.INSTANCE;
        // The fourth argument is true when the user's sex field equals 0.
        sportManager.startSport(this, mSportType, mUser.getGuestId(),
                mUser.getSex() == 0,
                mUser.getHeight(),
                mUser.getWeight());

        // Connecting last means onServiceConnected finds the holders and the map ready for the
        // restored track.
        mSportServiceProxy.connect();
    }

    /**
     * Inflates and binds the map panel, sets its fonts and unit labels, builds the MapManager over
     * mLayoutMapMode, and leaves the panel hidden. It is called from startSport only for
     * non-type-2 workouts.
     */
    private void initMap(View contentView) {
        ViewStub stub = contentView.findViewById(R.id.view_stub_map_container);
        View mapParent = stub.inflate();
        mMapViewHolder = new MapViewHolder();
        ButterKnife.bind(mMapViewHolder, mapParent);

        mMapViewHolder.mTvMapDistance.setTypeface(mFontsHelper.getSportTypeFace());
        mMapViewHolder.mTvMapPace.setTypeface(mFontsHelper.getSportTypeFace());
        mMapViewHolder.mTvMapCalorie.setTypeface(mFontsHelper.getSportTypeFace());
        mMapViewHolder.mTvMapDuration.setTypeface(mFontsHelper.getSportTypeFace());

        if (isLengthUnitMetric) {
            mMapViewHolder.mTvMapDistanceUnit.setText(R.string.global_unit_km);
            mMapViewHolder.mTvMapPaceUnit.setText(R.string.run_unit_min_per_km);
        } else {
            mMapViewHolder.mTvMapDistanceUnit.setText(R.string.global_unit_mi);
            mMapViewHolder.mTvMapPaceUnit.setText(R.string.run_unit_min_per_mi);
        }

        mMapViewHolder.mImgChangeModeToNormal.setOnClickListener(mOnClickListener);

        BaseMapManager.MapConfig config = new BaseMapManager.MapConfig(this,
                SportManagerKtxKt.getDefaultEngine(SportManager.INSTANCE),
                0xbb00a0e9,
                SportUtil.Companion.dip2px(this, 5.0F), //5dp线宽
                R.drawable.ic_current_location,
                R.drawable.ic_sport_start,
                R.drawable.ic_sport_end,
                SportUtil.Companion.dip2px(this, 12.0F), //12dp锚点宽
                SportUtil.Companion.dip2px(this, 10.0F), //10dp锚点高
                0xff20202a,
                Color.WHITE

        );

        mMapManager = new MapManager(config, mMapViewHolder.mLayoutMapMode);
        mMapManager.setLengthUnitMetric(isLengthUnitMetric);
        mMapManager.setDrawSportEndMarker(false); //不显示结束位置标记
        mMapManager.onCreate(null);

        // The map may be created after the activity is already started and resumed, for example
        // when the countdown ends. These calls replay onStart and then onResume so the map does
        // not wait for the next lifecycle change.
        if (mStarted) {
            mMapManager.onStart();
        }

        if (mResumed) {
            mMapManager.onResume();
        }

        // The panel starts hidden; changeToMap reveals mLayoutMapMode.
        mapParent.setVisibility(View.GONE);
    }

    /**
     * Shows the countdown digits; startSport removes it from the layout.
     */
    @BindView(R.id.ts_sport_count_down)
    TextSwitcher mTsSportCountDown;
    /**
     * Set only by startCountDown. onBackPressed also reads it to decide whether the countdown is
     * still active.
     */
    private Disposable mCountDownDisposable;
    private NormalViewHolder mNormalViewHolder;
    private MapViewHolder mMapViewHolder;
    /**
     * mResumed and mStarted track the activity's own lifecycle callbacks so that initMap can bring
     * a late-created map up to the same state.
     */
    private boolean mResumed = false;
    private boolean mStarted = false;

    /**
     * Shared by the five control views of both panels; it dispatches on the clicked view's id.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pause_view:
                    pauseSport();
                    break;
                case R.id.resume_view:
                    resumeSport();
                    break;
                case R.id.stop_view:
                    stopSport();
                    break;
                case R.id.img_change_mode_to_map:
                    changeToMap();
                    break;
                case R.id.img_change_mode_to_normal:
                    changeToNormal();
                    break;
            }
        }
    };

    /**
     * Switches to the paused layout at once, plays the entry animations for the resume and stop
     * buttons, and then asks the service to pause.
     */
    private void pauseSport() {
        mNormalViewHolder.mPauseView.setVisibility(View.INVISIBLE);
        mNormalViewHolder.mResumeView.setVisibility(View.VISIBLE);
        mNormalViewHolder.mStopView.setVisibility(View.VISIBLE);

        Animation resumeAnim = AnimationUtils.loadAnimation(this, R.anim.resume_btn_in);
        Animation stopAnim = AnimationUtils.loadAnimation(this, R.anim.stop_btn_in);

        mNormalViewHolder.mResumeView.startAnimation(resumeAnim);
        mNormalViewHolder.mStopView.startAnimation(stopAnim);

        mSportServiceProxy.pauseSport();
    }

    /**
     * Plays exit animations on the resume and stop buttons. The swap back to the pause button
     * waits until the stop animation ends, so both buttons stay visible while they animate out.
     * The service resumes immediately, not after the animation.
     */
    private void resumeSport() {

        Animation resumeAnim = AnimationUtils.loadAnimation(this, R.anim.resume_btn_out);
        Animation stopAnim = AnimationUtils.loadAnimation(this, R.anim.stop_btn_out);

        stopAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mNormalViewHolder.mPauseView.setVisibility(View.VISIBLE);
                mNormalViewHolder.mResumeView.setVisibility(View.INVISIBLE);
                mNormalViewHolder.mStopView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mNormalViewHolder.mResumeView.startAnimation(resumeAnim);
        mNormalViewHolder.mStopView.startAnimation(stopAnim);

        mSportServiceProxy.resumeSport();
    }

    /**
     * Asks for confirmation before ending a short workout, checking distance first. Distance 0.05
     * with duration 900 gives the distance warning. Distance 2 with duration 120 gives the time
     * warning, since 120 is under 300. Distance 2 with duration 400 stops directly. With no data
     * from the service, it stops without a warning.
     */
    private void stopSport() {
        SportDataBasic dataBasic = mSportServiceProxy.getSportDataBasic();
        if (dataBasic != null) {
            if (dataBasic.getDistance() < 0.1) {
                showStopWarningDialog(true);
                return;
            }

            if (dataBasic.getDuration() < 5 * 60) {
                showStopWarningDialog(false);
                return;
            }
        }
        stopSportAndFinish();
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch. Confirming stops the workout
     * anyway, while cancelling only closes the dialog and leaves the workout running.
     */
    private void showStopWarningDialog(boolean isDistanceWarning) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.run_stop_warning_title);

        if (isDistanceWarning) {
            builder.setMessage(R.string.run_stop_warning_message_distance);
        } else {
            builder.setMessage(R.string.run_stop_warning_message_time);
        }

        builder.setCancelable(false);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                stopSportAndFinish();
            }
        });
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.create().show();
    }

    /**
     * Ends the workout through the proxy and routes by the returned id. A positive number such as
     * "42" opens that sport's detail and closes this screen. An empty, non-numeric or non-positive
     * id such as "0" or "abc" leads to the parent screen. A parse error is printed and then falls
     * through to that same parent navigation.
     */
    private void stopSportAndFinish() {
        String sportId = mSportServiceProxy.finishSport();
        if (!TextUtils.isEmpty(sportId)) {
            try {
                int parsedSportId = Integer.parseInt(sportId);
                if (parsedSportId > 0) {
                    NavHelper.toSportDetail(this, parsedSportId);
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        navToParent();
    }

    /**
     * Reveals the map panel with a circle that grows from the toggle button's center. The start
     * radius is half the button's width, and the end radius is the distance from the origin to
     * that center. For a button spanning x 900 to 1000 and y 100 to 200, the center is (950, 150),
     * the start radius 50, and the end radius about 962. Without a map holder, as for type 2, it
     * does nothing.
     */
    private void changeToMap() {
        if (mNormalViewHolder == null || mMapViewHolder == null) {
            return;
        }
        float startRadius = mNormalViewHolder.mImgChangeModeToMap.getWidth() / 2f;

        int cx = (mNormalViewHolder.mImgChangeModeToMap.getLeft() + mNormalViewHolder.mImgChangeModeToMap.getRight()) / 2;
        int cy = (mNormalViewHolder.mImgChangeModeToMap.getTop() + mNormalViewHolder.mImgChangeModeToMap.getBottom()) / 2;

        float endRadius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(
                mMapViewHolder.mLayoutMapMode,
                (cx),
                (cy),
                startRadius,
                endRadius
        );

        animator.setDuration(240);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The panel becomes visible when the reveal begins, after the 40 ms start delay,
                // so it appears only as the circle starts to grow.
                mMapViewHolder.mLayoutMapMode.setVisibility(View.VISIBLE);
            }
        });
        animator.setStartDelay(40);
        animator.start();
        // While the map is shown, the GPS indicator gets this background; changeToNormal switches
        // it to the other drawable.
        mNormalViewHolder.mGpsSignalView.setBackgroundResource(R.drawable.shape_gps_status_layout_bg);
    }

    /**
     * Reverses changeToMap around the map toggle's center: the circle shrinks from the large
     * radius down to half the button's width. The panel is hidden only when the animation ends, so
     * it stays visible while it shrinks.
     */
    private void changeToNormal() {
        if (mNormalViewHolder == null || mMapViewHolder == null) {
            return;
        }
        float endRadius = mMapViewHolder.mImgChangeModeToNormal.getWidth() / 2f;

        int cx = (mMapViewHolder.mImgChangeModeToNormal.getLeft() + mMapViewHolder.mImgChangeModeToNormal.getRight()) / 2;
        int cy = (mMapViewHolder.mImgChangeModeToNormal.getTop() + mMapViewHolder.mImgChangeModeToNormal.getBottom()) / 2;

        float startRadius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(
                mMapViewHolder.mLayoutMapMode,
                (cx),
                (cy),
                startRadius,
                endRadius
        );

        animator.setDuration(240);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mMapViewHolder.mLayoutMapMode.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator.setStartDelay(40);
        animator.start();
        mNormalViewHolder.mGpsSignalView.setBackgroundResource(R.drawable.shape_gps_status_layout_bg_none);
    }

    /**
     * Counts down 3, 2, 1, GO! in the text switcher, then starts the workout.
     */
    private void startCountDown() {
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        // A TextSwitcher needs a factory to build its two TextViews. Each one gets the sport font,
        // white centered text and the countdown text size.
        mTsSportCountDown.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final Context context = SportingActivity.this;
                final TextView tv = new TextView(SportingActivity.this);
                tv.setLayoutParams(new FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_sport_count_down));
                tv.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                tv.setTypeface(mFontsHelper.getSportTypeFace());

                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        mTsSportCountDown.setInAnimation(animation);

        // intervalRange(0, 5, 1, 1, SECONDS) emits 0 to 4: the first value after 1 s and then one
        // every second, delivered on the main thread. Ticks 0 to 2 show 3 minus the index (3, 2,
        // 1), tick 3 shows GO!, and tick 4, at about 5 s, calls startSport.
        mCountDownDisposable = Observable.intervalRange(0, 5, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long index) {
                        int intValue = index.intValue();
                        switch (intValue) {
                            case 0:
                            case 1:
                            case 2:
                                setTsText(String.valueOf(3 - intValue));
                                break;
                            case 3:
                                setTsText("GO!");
                                break;
                            case 4:
                                startSport();
                                break;
                            default:
                        }
                    }
                });
    }

    /**
     * Writes into the switcher's hidden view and then flips to it, so the fade-in plays on the new
     * text. Only GO! is set in italics.
     */
    private void setTsText(String text) {
        TextView tsNextView = (TextView) mTsSportCountDown.getNextView();
        tsNextView.setText(text);
        if ("GO!".equals(text)) {
            tsNextView.setTypeface(mFontsHelper.getSportTypeFace(), Typeface.ITALIC);
        }
        mTsSportCountDown.showNext();
    }

    /**
     * Maps coord type 1 to location type 0, and any other value to 1.
     */
    public static int locationTypeFromCoordType(int coordType) {
        return coordType == 1 ? 0 : 1;
    }

    /**
     * Reverses the mapping above: location type 0 gives coord type 1, and anything else gives 0. A
     * round trip keeps coord types 0 and 1 only; coord type 5 becomes 1 and then 0.
     */
    public static int locationTypeToCoordType(int locationType) {
        return locationType == 0 ? 1 : 0;
    }

    /**
     * Views of the normal data panel, filled by ButterKnife.bind in startSport; the holder exists
     * only after that call.
     */
    static class NormalViewHolder {
        @BindView(R.id.tool_bar)
        Toolbar mToolbar;
        @BindView(R.id.tool_bar_title_tv)
        TextView mTitleTv;
        @BindView(R.id.layout_normal_mode)
        ConstraintLayout mLayoutNormalMode;
        @BindView(R.id.tv_normal_use_time)
        TextView mTvNormalDuration;
        @BindView(R.id.tv_normal_main_value)
        TextView mTvNormalMainValue;
        @BindView(R.id.tv_normal_main_value_unit)
        TextView mTvNormalMainValueUnit;
        @BindView(R.id.img_normal_left_icon)
        ImageView mImgNormalLeftIcon;
        @BindView(R.id.tv_normal_left_value)
        TextView mTvNormalLeftValue;
        @BindView(R.id.tv_normal_calorie_value)
        TextView mTvNormalCalorieValue;
        @BindView(R.id.pause_view)
        View mPauseView;
        @BindView(R.id.resume_view)
        View mResumeView;
        @BindView(R.id.stop_view)
        View mStopView;
        @BindView(R.id.tv_sport_goal)
        TextView mTvSportGoal;
        @BindView(R.id.img_change_mode_to_map)
        ImageView mImgChangeModeToMap;
        @BindView(R.id.gps_signal_view)
        GpsSignalView mGpsSignalView;
    }

    /**
     * Views of the map panel, filled in initMap; the holder stays null for sport type 2.
     */
    static class MapViewHolder {
        @BindView(R.id.layout_map_mode)
        FrameLayout mLayoutMapMode;
        @BindView(R.id.layout_map_data)
        ConstraintLayout mLayoutMapData;
        @BindView(R.id.tv_map_distance)
        TextView mTvMapDistance;
        @BindView(R.id.tv_map_distance_unit)
        TextView mTvMapDistanceUnit;
        @BindView(R.id.tv_map_pace)
        TextView mTvMapPace;
        @BindView(R.id.tv_map_pace_unit)
        TextView mTvMapPaceUnit;
        @BindView(R.id.tv_map_calorie)
        TextView mTvMapCalorie;
        @BindView(R.id.tv_map_use_time)
        TextView mTvMapDuration;
        @BindView(R.id.img_map_progress)
        ImageView mImgMapProgress;
        @BindView(R.id.img_change_mode_to_normal)
        ImageView mImgChangeModeToNormal;
    }

    /**
     * Converts the intent's sport type into the code used by getSportType and the goal screen: 0
     * gives 15, 1 gives 7, and every other value, including 2, gives 19.
     */
    public static int toAppSportType(int sportType) {
        switch (sportType) {
            case 0: {
                return 15;
            }
            case 1: {
                return 7;
            }
            default: {
                return 19;
            }
        }
    }
}

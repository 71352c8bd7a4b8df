/*
 * Shows the sport home screen with the total distance and session count that the presenter
 * supplies, a live GPS signal indicator, and buttons that start a sport session or open the
 * history. A GpsSignalMonitor runs in step with the activity's onStart and onStop and pushes its
 * status into GpsSignalView. That view's weak-signal flag later decides whether a start button
 * goes straight to the sporting screen or asks the user first. Starting is stopped with a dialog
 * when GPS is switched off.
 */
package com.garmetor.wristband.app.ui.sport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.DataSp;

import com.github.rennelio.sport.utils.GpsSignalMonitor;
import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;
import com.garmetor.wristband.app.mvp.contract.SportHomePageContract;
import com.garmetor.wristband.app.ui.sport.dialog.GPSDisabledDialogFragment;
import com.garmetor.wristband.app.ui.sport.dialog.GPSWeakDialogFragment;
import com.garmetor.wristband.app.ui.widget.GpsSignalView;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NavHelper;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

import javax.inject.Inject;

/**
 * The zero placeholders written in initView stay until the presenter calls updateBySportTotal.
 */
public class SportHomePageActivity extends SportBaseActivity<SportHomePageContract.Presenter> implements SportHomePageContract.View {

    /**
     * Injected field that must stay non-private, because the members injector assigns it directly.
     * initView reads it for the distance font, so it has to be set before onCreate reaches
     * initView.
     */
    @Inject
    FontsHelper mFontsHelper;

    @BindView(R.id.tv_sport_total_distance)
    TextView mTvSportTotalDistance;
    @BindView(R.id.tv_sport_total_distance_unit)
    TextView mTvSportTotalDistanceUnit;
    @BindView(R.id.tv_sport_cumulative)
    TextView mTvSportCumulative;
    @BindView(R.id.gps_signal_view)
    GpsSignalView mGpsSignalView;

    private GpsSignalMonitor mGpsSignalMonitor;

    /**
     * True when the stored length unit is 1 (kilometres). It is read once in initView and reused
     * by updateBySportTotal, so the number and its unit label agree.
     */
    private boolean isLengthUnitMetric;

    @Override
    protected void onCreate(Bundle savedInstanceState, int extra) {
        super.onCreate(savedInstanceState, extra);

        setContentView(R.layout.activity_sport_home_page);

        // Runs after setContentView because it writes to views of this layout.
        initView();

        mGpsSignalMonitor = new GpsSignalMonitor(this, null, true, true);
        // The monitor's onStart and onStop calls are tied to the activity's own lifecycle events,
        // so they always come in pairs.
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                mGpsSignalMonitor.onStart();
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                mGpsSignalMonitor.onStop();
            }
        });
        // Observed with this activity as owner, so status values reach the view only while the
        // activity is at least started. GpsSignalView keeps the last value, which
        // startSportCountDown reads through isGpsSignalWeak.
        mGpsSignalMonitor.liveStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mGpsSignalView.setGpsSignal(integer);
            }
        });
    }

    private void initView() {
        mTvSportTotalDistance.setTypeface(mFontsHelper.getSportTypeFace());
        mTvSportTotalDistance.setText("0");

        // Any stored value other than 1 falls back to miles.
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;
        if (isLengthUnitMetric) {
            mTvSportTotalDistanceUnit.setText(R.string.global_unit_km);
        } else {
            mTvSportTotalDistanceUnit.setText(R.string.global_unit_mi);
        }

        // The count shows 0 until the presenter delivers totals.
        mTvSportCumulative.setText(getString(R.string.sport_cumulative, 0));
    }

    @OnClick({R.id.tv_sport_type_od, R.id.tv_sport_type_walk, R.id.tv_sport_type_climb, R.id.tv_sport_cumulative})
    public void onViewClicked(View view) {
        // Each start button passes its own sport type code (walk 0, od 1, climb 2) and asks for
        // the GPS check. The cumulative label opens the history instead.
        int id = view.getId();
        if (id == R.id.tv_sport_cumulative) {
            NavHelper.toSportHistory(provideActivity());
        } else if (id == R.id.tv_sport_type_od) {
            startSportCountDown(1, true);
        } else if (id == R.id.tv_sport_type_walk) {
            startSportCountDown(0, true);
        } else if (id == R.id.tv_sport_type_climb) {
            startSportCountDown(2, true);
        }
    }

    /**
     * With checkGps false it navigates at once. With GPS off it only shows the disabled dialog and
     * does not navigate. With GPS on and a weak signal, the weak dialog's positive button
     * navigates. Otherwise it navigates directly.
     */
    private void startSportCountDown(int sportType, boolean checkGps) {
        if (checkGps) {
            if (SystemUtils.isGpsEnabled(this)) {
                //GPS已开启，信号弱时先提醒用户
                if (mGpsSignalView.isGpsSignalWeak()) {
                    // Only a positive listener is set, so only that button carries sportType on to
                    // toSporting.
                    GPSWeakDialogFragment.newInstance().setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toSporting(sportType);
                        }
                    }).show(getSupportFragmentManager(), null);
                } else {
                    toSporting(sportType);
                }
            } else {

                GPSDisabledDialogFragment.newInstance().show(getSupportFragmentManager(), null);

            }
        } else {
            toSporting(sportType);
        }
    }

    private void toSporting(int sportType) {
        NavHelper.toSporting(this, sportType);
    }

    @Override
    public void updateBySportTotal(SportTotalEntity item) {
        // Distance is narrowed to float for the formatter and shown in km or mi, following the
        // flag read in initView.
        mTvSportTotalDistance.setText(NumberDisplayUtil.distanceStr((float) item.getDistance(), isLengthUnitMetric));
        mTvSportCumulative.setText(getString(R.string.sport_cumulative, item.getCount()));
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.module_sport;
    }
}

/*
 * Shows one of three texts for GPS: off, weak, or strong, chosen by updateText from two pieces of
 * state. mGpsEnabled is kept current by a PROVIDERS_CHANGED receiver that the host attaches with
 * onStart and detaches with onStop. mSatellitesInFix is kept current by a GnssStatus callback that
 * the host attaches with onResume and detaches with onPause. Only the receiver notifies the
 * listener, and only when the switch actually changes state.
 */
package com.garmetor.wristband.app.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.util.SystemUtils;

/**
 * Shows the GPS state: off, weak signal, or good signal. The host forwards its lifecycle: between
 * onStart and onStop the GPS switch is watched (changes reach OnGpsEnabledChangedListener), between
 * onResume and onPause the satellites are counted. The signal is weak until at least
 * STRONG_SATELLITES satellites are used in a fix.
 */
public class GpsStatusLayout extends AppCompatTextView {

    /**
     * This is the minimum number of satellites used in the fix: 3 shows the weak text, and 4 or
     * more shows the strong text.
     */
    private static final int STRONG_SATELLITES = 4;

    private final LocationManager mLocationManager;
    /**
     * GNSS callbacks are posted to the main looper, so updateText calls setText on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGpsEnabledChangedListener mListener;
    private boolean mGpsEnabled;
    private int mSatellitesInFix;
    /**
     * This flag pairs onStart with onStop, so a repeated onStart does not register twice and an
     * onStop without an earlier onStart does not unregister.
     */
    private boolean mReceiverRegistered;

    public interface OnGpsEnabledChangedListener {
        void onEnabledChanged(boolean enabled);
    }

    private final BroadcastReceiver mProvidersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is not specific to GPS, so the switch is read again and anything other
            // than a real change is ignored.
            boolean enabled = SystemUtils.isGpsEnabled(getContext());
            if (enabled != mGpsEnabled) {
                mGpsEnabled = enabled;
                if (!enabled) {
                    // Clearing the count means re-enabling GPS starts at the weak text until a new
                    // satellite status arrives.
                    mSatellitesInFix = 0;
                }
                updateText();
                if (mListener != null) {
                    mListener.onEnabledChanged(enabled);
                }
            }
        }
    };

    private final GnssStatus.Callback mGnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(@NonNull GnssStatus status) {
            int count = 0;
            // Only satellites that were used in the fix are counted, not every satellite in view.
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    count++;
                }
            }
            mSatellitesInFix = count;
            updateText();
        }

        @Override
        public void onStopped() {
            // Once the GNSS engine stops, there is no fix, so the text falls back to weak (or
            // off).
            mSatellitesInFix = 0;
            updateText();
        }
    };

    public GpsStatusLayout(Context context) {
        this(context, null);
    }

    public GpsStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The initial state is read without calling the listener, because no listener can be set
        // yet.
        mGpsEnabled = SystemUtils.isGpsEnabled(context);
        updateText();
    }

    public void setOnGpsEnabledChangedListener(OnGpsEnabledChangedListener listener) {
        mListener = listener;
    }

    public boolean isGpsSignalWeak() {
        return mSatellitesInFix < STRONG_SATELLITES;
    }

    public void onStart() {
        // The switch is read again because changes made while stopped were not received. A change
        // found here updates the text but does not notify the listener.
        mGpsEnabled = SystemUtils.isGpsEnabled(getContext());
        updateText();
        if (!mReceiverRegistered) {
            getContext().registerReceiver(mProvidersReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            mReceiverRegistered = true;
        }
    }

    public void onResume() {
        if (mLocationManager == null) {
            return;
        }
        try {
            mLocationManager.registerGnssStatusCallback(mGnssCallback, mHandler);
        } catch (SecurityException e) {
            // No location permission: no satellites are counted, so the signal stays weak.
            e.printStackTrace();
        }
    }

    public void onPause() {
        // The location manager can be null, matching the check in onResume.
        if (mLocationManager != null) {
            mLocationManager.unregisterGnssStatusCallback(mGnssCallback);
        }
    }

    public void onStop() {
        if (mReceiverRegistered) {
            getContext().unregisterReceiver(mProvidersReceiver);
            mReceiverRegistered = false;
        }
    }

    private void updateText() {
        // The off state wins over the satellite count, whatever count is stored.
        if (!mGpsEnabled) {
            setText(R.string.gps_status_disabled);
        } else if (isGpsSignalWeak()) {
            setText(R.string.gps_status_weak);
        } else {
            setText(R.string.gps_status_strong);
        }
    }
}

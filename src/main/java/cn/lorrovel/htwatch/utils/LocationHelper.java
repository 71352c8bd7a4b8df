/*
 * Registers a receiver for location requests as soon as an instance is built, then drives one
 * attempt per request from the main thread: pick a fix, geocode it on a worker thread, broadcast
 * the end. mLocating is shared by the receiver, the single-update listener and the error path so
 * that only one fix is awaited at a time. Each path, whether success, no provider, no permission,
 * a disabled provider or a failed geocode, ends with exactly one finish broadcast. Readers should
 * call the getters only after that broadcast arrives.
 */
package cn.lorrovel.htwatch.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Answers WeatherManager's location request. On the broadcast
 * com.topstep.fitcloud.action.request_location it takes the phone's position (the last known
 * fix, else one new fix), turns it into country, province and city with Geocoder, and sends
 * com.topstep.fitcloud.action.location_finish. A failed attempt also ends with location_finish,
 * leaving the names as they were.
 */
public class LocationHelper {
    private static final String ACTION_REQUEST_LOCATION = "com.topstep.fitcloud.action.request_location";
    private static final String ACTION_LOCATION_FINISH = "com.topstep.fitcloud.action.location_finish";

    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * Volatile because the geocode thread writes these and other threads read them; they stay null
     * until a geocode succeeds.
     */
    private volatile String mCountry;
    private volatile String mProvince;
    private volatile String mCity;
    /**
     * Only touched on the main thread, since the receiver and the main-looper listener both run
     * there.
     */
    private boolean mLocating = false;

    public LocationHelper(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_REQUEST_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, RECEIVER_NOT_EXPORTED keeps other apps from sending this
            // request.
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public String getCountry() {
        return mCountry;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Field initializers run before the constructor body, so this is non-null when it is
     * registered.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_REQUEST_LOCATION.equals(intent.getAction())) {
                startLocation();
            }
        }
    };

    /**
     * A request that comes while a fix is awaited joins that one.
     */
    private void startLocation() {
        if (mLocating) {
            return;
        }
        if (mLocationManager == null) {
            sendFinish();
            return;
        }
        try {
            Location last = null;
            // Keeps the newest fix across enabled providers, e.g. network at t=1000 and gps at
            // t=2000 gives gps.
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            // A last known fix is used however old it is, so no new request is made.
            if (last != null) {
                geocode(last);
                return;
            }
            // Prefers the network provider; if it is off, GPS is tried, and if that is also off
            // the attempt finishes.
            String provider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (!mLocationManager.isProviderEnabled(provider)) {
                sendFinish();
                return;
            }
            // Set before the request so that any repeat broadcast returns early until the listener
            // clears it.
            mLocating = true;
            mLocationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // no location permission
            mLocating = false;
            sendFinish();
        }
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Cleared before geocoding, so a new request may start while this geocode still runs.
            mLocating = false;
            geocode(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
            // Acts only while a fix is awaited; it drops the listener and still sends the finish.
            if (mLocating) {
                mLocationManager.removeUpdates(this);
                mLocating = false;
                sendFinish();
            }
        }
    };

    /**
     * Geocoder blocks on the network, so it runs on its own thread.
     */
    private void geocode(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Geocoder.isPresent()) {
                        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                        // Asks for at most one address, so index 0 is the only candidate.
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            mCountry = address.getCountryName();
                            mProvince = address.getAdminArea();
                            // Falls back to the sub-admin area when the address has no locality.
                            mCity = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so a missing Geocoder, an empty result or an exception still
                // ends with the broadcast.
                sendFinish();
            }
        }).start();
    }

    private void sendFinish() {
        Intent intent = new Intent(ACTION_LOCATION_FINISH);
        // Limits delivery to receivers in this app.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}

/*
 * Wraps the Google Play services fused location provider as a singleton locator. The constructor
 * checks that Play services is available and only then builds the client, a high-accuracy request
 * with a 5000 ms interval, a callback that holds the locator weakly, and a looper thread whose
 * handler receives updates. `onStart` asks for updates only while not running. Each result's last
 * location goes to `onLocationChanged`, which drops null or NaN fixes and forwards the rest to the
 * listener with the current wall-clock time and a "GMS" provider name. `onStart` always returns
 * the GMS code 2, even when Play services is missing.
 */
package com.sankuai.meituan.location.core.locator;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

import java.lang.ref.WeakReference;

public class GmsLocator extends AbstractLocator {

    private static final String TAG = "GmsLocator ";
    private static volatile GmsLocator instance;

    private LocationRequest locationRequest = null;
    private LocationCallback locationCallback = null;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Stays false if the availability check throws. `onStart` then requests nothing and only
     * returns its type code.
     */
    private boolean isGooglePlayServicesAvailable = false;
    private LooperThread mInnerThread;
    private Handler mInnerHandler;

    private GmsLocator() {
        try {
            isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ContextProvider.getContext()) == ConnectionResult.SUCCESS;
            LocateLog.log(Log.INFO, "GmsLocator  isGooglePlayServicesAvailable = " + isGooglePlayServicesAvailable, true);
            if (isGooglePlayServicesAvailable) {
                mFusedLocationClient = new FusedLocationProviderClient(ContextProvider.getContext());

                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(5000);

                // The callback reaches this locator through a `WeakReference`, so the client's
                // hold on the callback does not by itself keep the locator reachable.
                locationCallback = new CustomLocationCallback(new WeakReference<>(GmsLocator.this));
                if (mInnerThread == null) {
                    mInnerThread = new LooperThread("on_gms_location_changed");
                }
                if (!mInnerThread.isAlive()) {
                    mInnerThread.start();

                    if (mInnerHandler == null) {
                        // Bound to the new thread's looper, and `onStart` passes that looper to
                        // the client so location results arrive off the caller's thread.
                        mInnerHandler = new Handler(mInnerThread.getLooper());
                    }
                }
            }
        } catch (Exception e) {
            LocateLog.reportException(GmsLocator.class.getName(), e);
        }
    }


    public static GmsLocator getInstance() {
        if (instance == null) {
            synchronized (GmsLocator.class) {
                if (instance == null) {
                    instance = new GmsLocator();
                }
            }
        }
        return instance;
    }


    private void onLocationChanged(Location location) {
        LocateLog.log(Log.DEBUG, "GmsLocator onLocationChanged");
        if (location == null) {
            return;
        }

        if (Double.isNaN(location.getLatitude())
                || Double.isNaN(location.getLongitude())) {
            //nan
            return;
        }
        if (locationListener != null) {
            try {
                // The timestamp is the time of delivery rather than the fix's own time, and the
                // bearing is passed as the direction.
                locationListener.onLocationChanged(location.getLatitude(), location.getLongitude()
                        , location.getAltitude(), location.getAccuracy(), location.getSpeed()
                        , System.currentTimeMillis(), location.getBearing()
                        , LocationUtils.getUTF8Str("GMS"));
            } catch (Throwable t) {
                LocateLog.reportException(GmsLocator.class.getName(), t);
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStart() {
        LocateLog.log(Log.INFO, "GmsLocator onStart isGooglePlayServicesAvailable = " + isGooglePlayServicesAvailable, true);
        if (!isRunning) {
            try {
                if (isGooglePlayServicesAvailable) {
                    // Set before the request is made. If `requestLocationUpdates` throws, the flag
                    // stays true and later `onStart` calls skip the request until `onStop` clears
                    // it.
                    isRunning = true;
                    mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, mInnerHandler.getLooper());
                }
            } catch (Exception e) {
                LocateLog.log(Log.ERROR, "GmsLocator onStart exception = " + e.getMessage(), true);
            }
        }


        return LocatorType.GMS.getType();
    }

    @Override
    public void onStop() {
        // Only clears the flag, so the next `onStart` makes a new request with the same callback.
        isRunning = false;
    }

    public static class CustomLocationCallback extends LocationCallback {

        private final WeakReference<GmsLocator> mwk;

        public CustomLocationCallback(WeakReference<GmsLocator> locatorWeakReference) {
            mwk = locatorWeakReference;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            // A null result is ignored.
            if (null != locationResult) {
                try {
                    LocateLog.d(TAG + locationResult.getLastLocation());
                    Location location = locationResult.getLastLocation();
                    // If the locator has been collected, the location is discarded.
                    if (mwk != null && mwk.get() != null) {
                        GmsLocator mGmsLocator = mwk.get();
                        mGmsLocator.onLocationChanged(location);
                    }
                } catch (Exception e) {
                    LocateLog.reportException(getClass().getName(), e);
                }
            }
        }
    }


}

/*
 * Wraps the Google Play services fused location client as a locator. The constructor checks Play
 * services availability once; if they are unavailable it builds nothing, and onStart and onStop
 * only log. onStart registers a high-accuracy request every 5 seconds on either a dedicated looper
 * thread or FakeMainThread. GmsLocationCallback turns each result into an MtLocation tagged as
 * fused, runs a reverse-geocode check and passes it to notifyLocatorMsg. The callback reaches the
 * locator only through a weak reference, and uses the static accessors at the end to read and
 * write its private firstRequest and startTime fields.
 */
package com.meituan.android.common.locate.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.location.core.collect.CollectorManager;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class GmsLocator extends AbstractLocator {
    /**
     * Extras keys: FIRST_GMS is set to 1 on the first result after each onStart, and
     * GMS_START_TIME carries that onStart's wall-clock time.
     */
    public static final String FIRST_GMS = "isFirstGms";
    public static final String GMS_START_TIME ="gmsstarttime";
    private static volatile GmsLocator instance;
    private FusedLocationProviderClient fusedClient;
    /**
     * Set once in the constructor; when it is false, fusedClient, locationRequest and
     * locationCallback stay null and are not used by onStart or onStop.
     */
    private boolean gmsAvailable = false;
    private LooperThread gmsThread = null;
    private Handler gmsHandler = null;

    private long startTime = 0;
    /**
     * onStart sets this to true and the callback clears it on its first result, so only that
     * result gets the FIRST_GMS mark.
     */
    private boolean firstRequest = true;
    /**
     * Lazily creates the single instance with a second check inside the lock; the context argument
     * matters only on the call that creates it.
     */
    public static GmsLocator getInstance(Context context) {
        if (null == instance) {
            synchronized (SystemLocator.class) {
                if (null == instance) {
                    instance = new GmsLocator(context);
                }
            }
        }
        return instance;
    }

    private LocationRequest locationRequest = null;

    private LocationCallback locationCallback = null;

    private GmsLocator(Context context) {
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            gmsAvailable = googleApiAvailability.isGooglePlayServicesAvailable(AppContextHolder.getContext()) == ConnectionResult.SUCCESS;

            LocateLogger.logWithLevel("GmsLocator  isGooglePlayServicesAvailable = " + gmsAvailable, Log.DEBUG);
            if (!gmsAvailable) {
                return;
            }
            fusedClient = new FusedLocationProviderClient(context);
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(5000); // 设置请求的时间间隔，5秒
            // The callback holds only a weak reference, so registering it does not by itself keep
            // this locator reachable.
            locationCallback = new GmsLocationCallback(new WeakReference<GmsLocator>(this));
            if (gmsThread == null) {
                gmsThread = new LooperThread("on_gms_location_changed");
            }
            if (!gmsThread.isAlive()) {
                gmsThread.start();
                if (gmsHandler == null) {
                    gmsHandler = new Handler(gmsThread.getLooper());
                }
            }
        } catch (Exception e) {
            LocateLogger.logWithLevel("GmsLocator  GmsLocator = " + e, Log.DEBUG);
        }
    }

    /**
     * Falls back to FakeMainThread unless the dedicated thread and its handler both exist, the
     * thread is alive and ReporterConfig enables the GMS looper thread.
     */
    private boolean shouldUseFakeMainThread() {
        boolean useFakeMainThread = !(gmsThread != null && gmsHandler != null && gmsThread.isAlive() && ReporterConfig.getInstance().gmsLooperThreadEnabled);
        LogUtils.log("GmsLocator useFakeMainThread: " + useFakeMainThread);
        return useFakeMainThread;
    }


    @Override
    public void forceRequest() {

    }

    /**
     * Records the start time and sets firstRequest again before registering, so the first callback
     * sees the new values. It always returns 7, the same code the callback writes as type into
     * each location's extras. Exceptions from the client are logged, not rethrown.
     */
    @SuppressLint("MissingPermission")
    @Override
    public int onStart() {
        LocateLogger.logWithLevel("GmsLocator onStart isGooglePlayServicesAvailable = " + gmsAvailable, Log.DEBUG);
        try {
            if (gmsAvailable) {
                startTime = System.currentTimeMillis();
                firstRequest = true;
                if (!shouldUseFakeMainThread()) {
                    fusedClient.requestLocationUpdates(locationRequest, locationCallback, gmsHandler.getLooper());
                } else {
                    fusedClient.requestLocationUpdates(locationRequest, locationCallback, FakeMainThread.getInstance().getLooper());
                }
            }
        } catch (Exception e) {
            LocateLogger.logWithLevel("GmsLocator onStart exception = " + e, Log.DEBUG);
        }
        return 7;
    }

    @Override
    public void onStop() {
        LocateLogger.logWithLevel("GmsLocator onStop isGooglePlayServicesAvailable = " + gmsAvailable, Log.DEBUG);
        try {
            if (gmsAvailable) {
                fusedClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception e) {
            LocateLogger.logWithLevel("GmsLocator  stop exception = " + e, Log.DEBUG);
        }
    }


    public static class GmsLocationCallback extends LocationCallback {
        private final WeakReference<GmsLocator> locatorRef;

        public GmsLocationCallback(WeakReference<GmsLocator> locatorRef) {
            this.locatorRef = locatorRef;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            Bundle extras = null;
            Reference<GmsLocator> gmsLocatorReference;
            try {
                LogUtils.log("GmsLocator " + locationResult.getLastLocation());
                Location lastLocation = locationResult.getLastLocation();
                if (lastLocation != null) {
                    extras = lastLocation.getExtras();
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putString("locationType", "gms");
                    lastLocation.setExtras(extras);
                    CollectorManager.getInstance().onLocationChanged(lastLocation);
                }
                MtLocation mtLocation = new MtLocation(lastLocation);
                LocateLogger.log("GmsLocator receive new Location " + LocationUtils.isValidLatLon(mtLocation));
                mtLocation.setProvider("fused");
                mtLocation.setFrom("fused");
                mtLocation.setCoordinateType(0);
                mtLocation.setStatusCode(0);
                mtLocation.setTime(System.currentTimeMillis());
                if (mtLocation.getExtras() == null) {
                    extras = new Bundle();
                } else {
                    extras = mtLocation.getExtras();
                }
                extras.putString("locationType", "gms");
                extras.putString("from", "fused");
                extras.putDouble("gpslat", lastLocation.getLatitude());
                extras.putDouble("gpslng", lastLocation.getLongitude());
                extras.putInt("step", 1);
                extras.putInt("type", 7);
                extras.putLong("time_got_location", System.currentTimeMillis());

                // If the locator has been collected, the first-request and start-time extras are
                // left out and no location is delivered.
                gmsLocatorReference = locatorRef;
                if(gmsLocatorReference != null && gmsLocatorReference.get() != null) {
                    if (isFirstRequest(locatorRef.get())) {
                        setFirstRequest(locatorRef.get(), false);
                        extras.putInt(FIRST_GMS, 1);
                    }
                    extras.putLong(GMS_START_TIME, getStartTime(locatorRef.get()));
                }

                // The extras are complete before checkAndGetReGeo receives them, and are attached
                // to the location only afterwards.
                GeoRequester.getInstance().checkAndGetReGeo(mtLocation, extras);
                mtLocation.setExtras(extras);
                gmsLocatorReference = locatorRef;
                if (gmsLocatorReference != null && gmsLocatorReference.get() != null) {
                    locatorRef.get().notifyLocatorMsg(mtLocation);
                }
            } catch (Exception e) {
                // A failure during conversion still notifies the locator, with a placeholder
                // location from the gmsdefault provider that carries only step and type, so
                // listeners still get a response for this result.
                LocateLogger.logWithLevel("GmsLocator onLocationChanged:: Exception = " + e, Log.DEBUG);
                gmsLocatorReference = locatorRef;
                if (gmsLocatorReference != null && gmsLocatorReference.get() != null) {
                    locatorRef.get().notifyLocatorMsg(new MtLocation(createDefaultLocation(), 7));
                }
            }
        }


        private Location createDefaultLocation() {
            Location defLocation = new Location("gmsdefault");
            Bundle bundle = new Bundle();
            bundle.putInt("step", 1);
            bundle.putInt("type", 7);
            defLocation.setExtras(bundle);
            return defLocation;
        }
    }

    public static boolean isFirstRequest(GmsLocator locator) {
        return locator.firstRequest;
    }

    public static boolean setFirstRequest(GmsLocator locator, boolean first) {
        return locator.firstRequest = first;
    }

    public static long getStartTime(GmsLocator locator) {
        return locator.startTime;
    }
}

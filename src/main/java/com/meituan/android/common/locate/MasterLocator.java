package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.cache.LocationCache2;
import com.meituan.android.common.locate.cache.LocationCacheUtils;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.locator.AbstractLocator;
import com.meituan.android.common.locate.locator.GmsLocator;
import com.meituan.android.common.locate.provider.CacheLocationInfoProvider;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.sankuai.meituan.location.core.collect.CollectorManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The locate core's hub, one per process (MasterLocatorFactoryImpl): it runs the system location
 * providers while an active listener is registered and hands every fix to all listeners, the
 * passive ones too, which only observe fixes that others cause. Listeners stay until removed. Each
 * fix is also the process's last location (CacheLocationInfoProvider), which the fingerprint reads, and
 * goes to the location cache (LocationCacheUtils) that the privacy-scoped last location serves, and to
 * the location data collector (CollectorManager), as the SDK's locators hand it on. While it locates it
 * also runs the SDK's fused locator (GmsLocator, which stays idle without Play services) and hands on
 * its fixes, reverse-geocoded by the locator, the same way. While a listener wants the address, the
 * system fixes are reverse-geocoded too (GeoRequester), on the SDK's looper thread.
 */
public class MasterLocator implements LocationListener, AbstractLocator.LocatorListener {

    private static final long MIN_INTERVAL = 1000;

    private final Context context;
    /** Value: the listener wants GPS fixes; null key entries are never stored. */
    private final Map<MtLocationInfo.MtLocationInfoListener, Boolean> activeListeners = new ConcurrentHashMap<>();
    private final Set<MtLocationInfo.MtLocationInfoListener> passiveListeners = ConcurrentHashMap.newKeySet();
    private final Set<MtLocationInfo.MtLocationInfoListener> addressListeners = ConcurrentHashMap.newKeySet();
    private final Set<String> runningProviders = new HashSet<>();
    private GmsLocator fusedLocator;
    private boolean fusedRunning;
    private volatile MtLocation lastLocation;
    private long locateStartTime;

    MasterLocator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean passive) {
        addListener(listener, passive, false);
    }

    public void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean passive, boolean needGps) {
        addListener(listener, passive, needGps, false);
    }

    public void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean passive, boolean needGps,
                            boolean needAddress) {
        if (listener == null) {
            return;
        }
        if (needAddress) {
            addressListeners.add(listener);
        }
        if (passive) {
            passiveListeners.add(listener);
        } else {
            activeListeners.put(listener, needGps);
            updateProviders(false);
        }
    }

    public void removeListener(MtLocationInfo.MtLocationInfoListener listener) {
        if (listener == null) {
            return;
        }
        passiveListeners.remove(listener);
        addressListeners.remove(listener);
        if (activeListeners.remove(listener) != null) {
            updateProviders(false);
        }
    }

    /** Starts the providers afresh, so that active listeners get a new fix soon. */
    public void forceRequest() {
        updateProviders(true);
    }

    /** The last fix handed on, else the freshest fix the system providers kept; null if none. */
    public MtLocation getLastMtLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        LocationManager manager = locationManager();
        Location best = null;
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (best == null || known.getTime() > best.getTime())) {
                        best = known;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: nothing kept
                }
            }
        }
        return best == null ? null : new MtLocation(best, 0);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        MtLocation mtLocation = new MtLocation(location, 0);
        mtLocation.from = location.getProvider();
        // The locators' extras, which the SDK's users read: where the fix came from, and its WGS84 point.
        Bundle extras = mtLocation.getExtras() == null ? new Bundle() : mtLocation.getExtras();
        extras.putString("from", mtLocation.from);
        extras.putString("locationType", mtLocation.from);
        extras.putDouble("gpslat", location.getLatitude());
        extras.putDouble("gpslng", location.getLongitude());
        mtLocation.setExtras(extras);
        CollectorManager.getInstance().onLocationChanged(mtLocation);
        if (addressListeners.isEmpty()) {
            handOn(mtLocation);
            return;
        }
        FakeMainThread.getInstance().post(() -> {
            Bundle geo = mtLocation.getExtras();
            GeoRequester.getInstance().checkAndGetReGeo(mtLocation, geo);
            mtLocation.setExtras(geo);
            handOn(mtLocation);
        });
    }

    /** A fix of the SDK's fused locator, which has filled its extras and given it to the collector. */
    @Override
    public void onLocatorMsg(MtLocation location) {
        if (location != null) {
            handOn(location);
        }
    }

    private void handOn(MtLocation mtLocation) {
        lastLocation = mtLocation;
        CacheLocationInfoProvider.cacheLocation(mtLocation, System.currentTimeMillis());
        MtLocationInfo info = new MtLocationInfo(mtLocation, false, locateStartTime, SystemClock.elapsedRealtime());
        LocationCacheUtils.updateLocation(info, LocationCache2.getInstance().isEnableLocateCache());
        for (MtLocationInfo.MtLocationInfoListener listener : activeListeners.keySet()) {
            listener.onLocationGot(info);
        }
        for (MtLocationInfo.MtLocationInfoListener listener : passiveListeners) {
            listener.onLocationGot(info);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private synchronized void updateProviders(boolean restart) {
        Set<String> wanted = new HashSet<>();
        for (Boolean needGps : activeListeners.values()) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
            if (needGps) {
                wanted.add(LocationManager.GPS_PROVIDER);
            }
        }
        if (!restart && wanted.equals(runningProviders) && fusedRunning == !wanted.isEmpty()) {
            return;
        }
        updateFusedLocator(!wanted.isEmpty());
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        manager.removeUpdates(this);
        runningProviders.clear();
        if (!wanted.isEmpty()) {
            locateStartTime = SystemClock.elapsedRealtime();
        }
        for (String provider : wanted) {
            try {
                manager.requestLocationUpdates(provider, MIN_INTERVAL, 0, this, Looper.getMainLooper());
                runningProviders.add(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider on this device
            }
        }
    }

    private void updateFusedLocator(boolean run) {
        fusedRunning = run;
        if (fusedLocator != null) {
            fusedLocator.stop();
        }
        if (run) {
            if (fusedLocator == null) {
                fusedLocator = GmsLocator.getInstance(context);
                fusedLocator.addListener(this);
            }
            fusedLocator.start();
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}

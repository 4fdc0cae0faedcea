/*
 * Wraps the platform network location provider. A singleton registers for NETWORK_PROVIDER updates
 * through a privacy-wrapped LocationManager and turns each update into an MtLocation: it converts
 * the coordinates, tags the extras and applies geocoding, then publishes the result and records it
 * as a track point. The constructor starts a looper thread for callbacks and, when both location
 * permissions are held, seeds lastLocation from CacheManager's network-provider entry. onStart()
 * registers only when isNlpEnabled() passes, and onStop() unregisters. getCachedLocation() returns
 * a copy built from lastLocation when it passes validity, age and enablement checks.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.CacheManager;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.geo.GeoProcessor;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.LocateConfigPreferences;
import com.meituan.android.common.locate.reporter.ReportConfig;
import com.meituan.android.common.locate.reporter.ThreadSwitch;
import com.meituan.android.common.locate.reporter.OverseaConfig;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil;
import com.meituan.android.common.locate.util.TaskExecutor;
import com.meituan.android.common.locate.util.CoordinateConverter2;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.sankuai.meituan.location.core.collect.CollectorManager;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

public class NLPLocator extends AbstractLocator implements LocationListener {
    /**
     * Reassigned from preferences on every isNlpEnabled() call; when true, each update schedules
     * stop() on FakeMainThread.
     */
    private boolean firstPointOnly = true;
    private Context context = null;
    private final PrivacyLocationManager locationManager;
    private final LocateController locateController;
    private LooperThread handlerThread;
    /**
     * Created only when the constructor starts handlerThread; shouldUseFakeMainThread falls back
     * to FakeMainThread when it is missing.
     */
    private Handler handler;
    private static volatile NLPLocator instance = null;
    /**
     * Wall-clock time of the last enabled onStart, written into every update's extras as
     * nlpstarttime.
     */
    private long nlpStartTime = 0;
    /**
     * Reset to true on each enabled onStart, so only the first update after it is tagged
     * isfirstnlp=1.
     */
    private boolean firstNlpPending = true;
    /**
     * Fallback that onLocationChanged wraps with 7 and publishes when processing throws.
     */
    private final Location defaultLocation = createDefaultLocation();
    /**
     * Latest converted network fix, or the seeded system-cache entry; getCachedLocation reads it.
     */
    private MtLocation lastLocation;

    private Location createDefaultLocation() {
        Location l = new Location("nlpdefault");
        Bundle bundle = new Bundle();
        bundle.putInt("step", 1);
        bundle.putInt("type", 6);
        l.setExtras(bundle);
        return l;
    }

    /**
     * Double-checked lazy singleton; the context from the first call is the one kept, and later
     * context arguments are ignored.
     */
    public static NLPLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new NLPLocator(context);
                }
            }
        }
        return instance;
    }

    private NLPLocator(Context context) {
        this.context = context;
        locationManager = Privacy.createLocationManager(AppContextHolder.getContext(), "pt-c140c5921e4d3392");
        locateController = LocateController.getInstance();

        // The looper thread and its handler are set up once here; if either is unusable later,
        // startNetworkRequest registers on FakeMainThread instead.
        if (handlerThread == null) {
            handlerThread = new LooperThread("on_nlp_location_changed");
        }
        if (!handlerThread.isAlive()) {
            handlerThread.start();
            if (handler == null) {
                handler = new Handler(handlerThread.getThreadLooper());
            }
        }

        // 尝试从系统缓存中获取位置信息
        if (PermissionUtil.hasFineLocationPermission(context) && PermissionUtil.hasCoarseLocationPermission(context)) {
            try {
                MtLocation mtLocation = CacheManager.getInstance(context).getLocation(LocationManager.NETWORK_PROVIDER);
                // The seeded fix gets the same from tag, raw gpslat/gpslng, coordinate conversion
                // and geocoding as live updates. Any exception is swallowed and leaves
                // lastLocation null.
                if (mtLocation != null) {
                    mtLocation.setFrom("system_cache");
                    if (mtLocation.getExtras() == null) {
                        mtLocation.setExtras(new Bundle());
                    }
                    Bundle extras = mtLocation.getExtras();
                    extras.putString("from", "system_cache");
                    // Unconverted coordinates are stored in extras before applyCoordinate runs.
                    extras.putDouble("gpslat", mtLocation.getLatitude());
                    extras.putDouble("gpslng", mtLocation.getLongitude());
                    CoordinateConverter2.applyCoordinate(mtLocation, mtLocation.getLatitude(),
                            mtLocation.getLongitude());
                    GeoProcessor.getInstance().process(mtLocation, extras, context, false);
                    lastLocation = mtLocation;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int onStart() {
        boolean isNlpEnabled = isNlpEnabled();
        LocateLogger.log("NLPLocator start ENABLE_NLP_DEFAULT_STRATEGY isNlpEnabled: " + isNlpEnabled);
        if (isNlpEnabled) {
            nlpStartTime = System.currentTimeMillis();
            firstNlpPending = true;
            startNetworkRequest();
        }
        // Returns 6 whether or not updates were registered.
        return 6;
    }

    @Override
    public void onStop() {
        try {
            LogUtils.log("NLPLocator " + "清空 handlerThread  Looper");
            ((PrivacyLocationManagerDef) locationManager).removeUpdates(this);
        } catch (Exception e) {
            // Unregister failures are only logged, so onStop never throws to its caller.
            LocateLogger.log("NLPLocator  stop exception = " + e.getMessage(), 3);
        }
    }

    private void reportPoint(final Location location, final MtLocation mtLocation) {
        if (locateController != null) {
            // The track point uses the platform Location's time, coordinates and accuracy, plus
            // the address id and POI data from the processed MtLocation.
            MtLocation point = new MtLocation(location);
            String addrId = mtLocation.getMtAddress() == null ? null : mtLocation.getMtAddress().getFormattedDetailId();
            LocatePoint locatePoint = new LocatePoint.NlpPoint(point.getTime(), point.getLatitude(), point.getLongitude(),
                    point.getAccuracy(), addrId);
            if (ReportConfig.getInstance().reportAltitude) {
                // Rounds to one decimal: 12.34 m gives round(123.4)=123, which becomes 12.3.
                locatePoint.setAltitude(Math.round(point.getAltitude()*10)/10.0);
            }

            String poiInfo = getPoiInfo(mtLocation.getExtras());
            if (!TextUtils.isEmpty(poiInfo)) {
                locatePoint.poi = poiInfo;
            }
            locateController.addPoint(locatePoint);
        }
    }

    @Override
    public void forceRequest() {
    }

    public MtLocation getCachedLocation() {
        if (lastLocation == null) {
            return null;
        }
        MtLocation cachedLocation = new MtLocation(lastLocation);
        boolean isValidLocation = LocationUtils.isValidLatLon(cachedLocation);
        // 1000 * 60 * 2 = 120000 ms, which is two minutes.
        long oneMin = 1000L * 60 * 2;
        boolean isInTime = true;
        // The age limit applies only when fine or coarse permission is missing; with both granted,
        // any age passes. A fix stamped 90 s ago passes and one stamped 150 s ago fails.
        if (!PermissionUtil.hasFineLocationPermission(context) || !PermissionUtil.hasCoarseLocationPermission(context)) {
            isInTime = System.currentTimeMillis() - cachedLocation.getTime() < oneMin;
        }
        boolean isNlpEnabled = isNlpEnabled();
        if (isValidLocation && isInTime && isNlpEnabled) {
            LocateLogger.log("NLPLocator NLPLocator getCachedLocation: " + cachedLocation.toString());
            return cachedLocation;
        }
        LocateLogger.log("NLPLocator getCachedLocation isValidLocation: " + isValidLocation + " isInTime: " + isInTime + " isNlpEnabled: " + isNlpEnabled);
        return null;
    }

    private void startNetworkRequest() {
        // Interval and distance come from preferences, defaulting to 1000 ms and 0 m; nothing is
        // registered if the network provider is disabled.
        long nlpMinTimeMillis = LocateConfigPreferences.getPreferences().getLong("nlpMinTime", 1000L);
        float nlpMinDistance = LocateConfigPreferences.getPreferences().getFloat("nlpMinDistance", 0.0F);
        LocateLogger.log("NLPLocator  start request nlpMinTime: " + nlpMinTimeMillis + " nlpMinDistance: " + nlpMinDistance);
        if (((PrivacyLocationManagerDef) locationManager).isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LocateLogger.log("NLPLocator  start request NETWORK_PROVIDER", 3);
            try {
                PrivacyLocationManager pLocationManager = locationManager;
                // Callbacks are delivered on handlerThread's looper when it is usable, otherwise
                // on FakeMainThread's looper.
                Looper mainLooper = shouldUseFakeMainThread() ?
                        FakeMainThread.getInstance().getLooper()
                        : handler.getLooper();
                ((PrivacyLocationManagerDef) pLocationManager).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, nlpMinTimeMillis, nlpMinDistance, this, mainLooper);
            } catch (Exception e) {
                LocateLogger.log("NLPLocator  start request NETWORK_PROVIDER exception = " + e.getMessage(), 3);
            }
        }

    }

    private boolean shouldUseFakeMainThread() {
        // Falls back when the thread or handler was never created, the thread has died, or the
        // nlpHandlerThreadEnabled switch is off.
        boolean shouldUseFakeMainThread = handlerThread == null || handler == null ||
                !handlerThread.isAlive() || !ThreadSwitch.getInstance().nlpHandlerThreadEnabled;
        LocateLogger.log("NLPLocator useFakeMainThread: " + shouldUseFakeMainThread, 2);
        return shouldUseFakeMainThread;
    }

    public boolean isNlpEnabled() {
        SharedPreferences prefs = LocateConfigPreferences.getPreferences();
        // Defaults to on when the key is missing, but counts as off when no preferences exist at
        // all.
        boolean isHornOpen = prefs != null && prefs.getBoolean("enable_nlp_default_strategy", true);
        boolean isPermissionGranted = PermissionUtil.hasLocationPermission(context);
        boolean isProviderEnabled = locationManager != null && ((PrivacyLocationManagerDef) locationManager).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Side effect: sets firstPointOnly to true when preferences are absent; otherwise it
        // follows the flag, which defaults to false.
        boolean isHornOnlyFirstPointOpen = firstPointOnly = prefs == null
                || prefs.getBoolean("enable_nlp_only_first_point_strategy", false);
        LocateLogger.log("NLPLocator isHornOpen: " + isHornOpen + " isProviderEnabled: "
                + isProviderEnabled + " isHornOnlyFirstPointOpen: " + isHornOnlyFirstPointOpen, 1);
        // All three must hold: the preference switch, location permission and an enabled network
        // provider.
        return isHornOpen && isPermissionGranted && isProviderEnabled;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // stop() is posted rather than called here, so this update is still fully processed below
        // before the locator stops.
        if (firstPointOnly) {
            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
        }

        try {
            // The collector receives the raw Location tagged locationType=nlp, before any
            // conversion.
            if (location != null && OverseaConfig.getInstance(context).isNlpLocatorTriggerCollector()) {
                Bundle extras = location.getExtras();
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putString("locationType", "nlp");
                location.setExtras(extras);
                CollectorManager.getInstance().onLocationChanged(location);
            }

            final MtLocation mtLocation = new MtLocation(location);
            LocateLogger.log("NLPLocator receive new Location " + LocationUtils.isValidLatLon(mtLocation), 2);
            // Updates from any other provider are dropped without touching lastLocation.
            if (!LocationManager.NETWORK_PROVIDER.equals(mtLocation.getProvider())) {
                LogUtils.log("NLPLocator " + "location got provider is " + mtLocation.getProvider());
                return;
            }

            CoordinateConverter2.applyCoordinate(mtLocation, mtLocation.getLatitude(),
                    mtLocation.getLongitude());
            mtLocation.setProvider(mtLocation.getProvider());
            mtLocation.setStatusCode(0);
            // The fix time is replaced with the receive time, which getCachedLocation's age check
            // compares against.
            mtLocation.setTime(System.currentTimeMillis());
            if (mtLocation.getExtras() == null) {
                mtLocation.setExtras(new Bundle());
            }
            mtLocation.setFrom("network");
            Bundle extras = mtLocation.getExtras();
            extras.putString("locationType", "network");
            extras.putString("from", "network");
            // gpslat/gpslng are read from the platform Location, so they keep the raw values
            // whatever applyCoordinate did to mtLocation.
            extras.putDouble("gpslat", location.getLatitude());
            extras.putDouble("gpslng", location.getLongitude());
            LogUtils.log("NLPLocator " + "System nlp coordinates: " + extras.getDouble("gpslat") + " "
                    + extras.getDouble("gpslng"));
            extras.putInt("step", 1);
            extras.putInt("type", 6);
            extras.putLong("time_got_location", System.currentTimeMillis());
            if (firstNlpPending) {
                firstNlpPending = false;
                extras.putInt("isfirstnlp", 1);
            }
            extras.putLong("nlpstarttime", nlpStartTime);

            GeoProcessor.getInstance().process(mtLocation, extras, AppContextHolder.getContext(), false);
            LocateLogger.log(mtLocation, "NLPLocator" + " ", null, 3);

            // Publishing depends on this config switch, but lastLocation and the track point are
            // updated either way.
            if (OverseaConfig.getInstance(context).isNlpLocatorTriggerSelector()) {
                notifyLocatorMsg(mtLocation);
            }

            lastLocation = mtLocation;

            // Track-point reporting runs on TaskExecutor, off the callback looper.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    reportPoint(location, mtLocation);
                }
            });

        } catch (Exception e) {
            // Any exception publishes the default location wrapped with 7, so downstream still
            // receives a result for this update.
            LocateLogger.log("NLPLocator" + " onLocationChanged:: Exception = " + e.getMessage(), 3);
            notifyLocatorMsg(new MtLocation(defaultLocation, 7));
        }
    }

    /**
     * Provider enable, disable and status callbacks are ignored; provider enablement is rechecked
     * in isNlpEnabled instead.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}

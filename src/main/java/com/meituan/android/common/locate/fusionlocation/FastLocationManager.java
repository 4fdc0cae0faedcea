/*
 * Gathers candidate locations from several sources and publishes one chosen location to registered
 * listeners. The sources are the system's last GPS and network locations, the master locator's
 * cached location, and points passed to submitLocation. start3 lazily creates the privacy location
 * manager and a looper thread, then resets timings and starts worker threads that read the caches.
 * Every source ends in rankAndPublish, which keeps the newest point per numeric source type and
 * asks SingleFusionRankerManager for a pick. It then converts coordinates when needed and notifies
 * listeners only if the triggering point passes age and accuracy filters. init supplies the
 * context and master locator that these steps read.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import androidx.camera.camera2.internal.StringBuildingAndLoggingSteps;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.locator.FastGearsLocator;
import com.meituan.android.common.locate.platform.logs.FusionBabelWrapper;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.FastLocationConfig;
import com.meituan.android.common.locate.util.CoordinateConverter2;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class FastLocationManager {

    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private static volatile FastLocationManager sInstance;

    /**
     * One map reused for every listener callback; notifyListener refills it with current timings
     * before each call, so listeners all receive this same instance.
     */
    private final Map<String, String> callbackExtras = new HashMap<>();
    /**
     * Newest candidate per source type (1 to 7 in this class); a point of the same type replaces
     * the previous one, and resetState does not clear the map, so points from earlier start3 runs
     * stay candidates.
     */
    private final ConcurrentHashMap<Integer, FusionCandiPoint> pointsByType =
            new ConcurrentHashMap<>();
    /**
     * register and unregister change this on the handler's looper thread, where rankAndPublish
     * also iterates it.
     */
    private final List<FastLocationListener> listeners =
            new ArrayList<>();
    private PrivacyLocationManager locationManager;
    /**
     * Last selection from rankAndPublish, already coordinate-converted; it is set even when
     * isAllowed rejects the trigger, so getLocation can return a location listeners never
     * received.
     */
    private volatile MtLocation fusedLocation;
    /**
     * Master locator's cached location; once non-null, mtCacheTask skips reading again, and
     * resetState does not clear it.
     */
    private MtLocation mtCacheLocation;
    private FastGearsLocator gearsLocator;
    private MasterLocator masterLocator; //sdk初始化时，传入主定位器
    /**
     * Loader start passed to register, compared against SystemClock.elapsedRealtime; 0 makes
     * firstLoaderTime record -2.
     */
    private long loaderStartTime;
    private volatile Handler handler;
    /**
     * Each timing below holds -1 until set, the negated validateLocation code when that source's
     * point is rejected (e.g. -3 for bad accuracy), or milliseconds since startTime when accepted.
     */
    private volatile AtomicLong fastGearsTime = new AtomicLong(-1);
    private volatile AtomicLong masterNlpTime = new AtomicLong(-1);
    private volatile AtomicLong masterGearsTime = new AtomicLong(-1);
    private volatile AtomicLong masterGpsTime = new AtomicLong(-1);
    private volatile AtomicLong fromCacheTime = new AtomicLong(-1);
    private volatile AtomicLong fromMtCacheTime = new AtomicLong(-1);
    private volatile AtomicLong lastNlpTime = new AtomicLong(-1);
    private volatile AtomicLong lastGpsTime = new AtomicLong(-1);
    private volatile AtomicLong firstTime = new AtomicLong(-1);
    private volatile AtomicLong firstLoaderTime = new AtomicLong(-1);
    private volatile AtomicLong fusionTime = new AtomicLong(-1);
    private volatile AtomicLong initTime = new AtomicLong(-1);
    private volatile AtomicBoolean isErrorLocation = new AtomicBoolean();
    private volatile AtomicInteger errorLocationType = new AtomicInteger(-1);
    /**
     * Elapsed-realtime of the last allowed publish; addListener replays fusedLocation to a new
     * listener only within 100 ms of it.
     */
    private volatile AtomicLong lastAllowedTime = new AtomicLong();
    /**
     * Elapsed-realtime of the latest resetState; all timings are measured from it and start3
     * throttles on it.
     */
    private volatile AtomicLong startTime = new AtomicLong();
    /**
     * Set when a type 1 point passes validateAndRecord; until the next reset, rankAndPublish then
     * stores points but stops ranking and publishing.
     */
    private volatile AtomicBoolean fromCacheHit = new AtomicBoolean();
    private Context context;

    /**
     * Runs on its own worker thread started by resetState; reads the system's last GPS location,
     * treats a thrown exception as none, and hands a valid one to the looper thread as type 6.
     */
    private final Runnable gpsCacheTask = new Runnable() {
        @Override
        public void run() {
            if (locationManager == null) {
                return;
            }
            Location lastLocation;
            try {
                lastLocation = ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("gps");
            } catch (Exception e) {
                lastLocation = null;
            }
            if (lastLocation != null) {
                MtLocation mtLocation = new MtLocation(lastLocation);
                int isValid = checkValid(FastLocationManager.this, mtLocation);
                // A rejected location records its negated code, e.g. an accuracy failure stores -3
                // in lastGpsTime, and nothing is published.
                if (isValid != 0) {
                    lastGpsTime.set(-isValid);
                    return;
                }
                mtLocation.setFrom("system_cache");
                lastGpsTime.set(SystemClock.elapsedRealtime() - startTime.get());
                final FusionCandiPoint candiPoint = new FusionCandiPoint(mtLocation,
                        FusionCandiPoint.PointKind.SYS_CACHE,
                        mtLocation.getFrom(), "fast");
                if (handler == null) {
                    return;
                }
                // rankAndPublish is posted to the looper thread instead of running on this worker
                // thread, keeping it serialized with other publications.
                handler.post(new Runnable() {
                    @Override public void run() {
                        rankAndPublish(6, candiPoint, false);
                    }
                });
            }
        }
    };

    /**
     * Same flow as gpsCacheTask for the system network provider, published as type 7 and timed in
     * lastNlpTime.
     */
    private final Runnable networkCacheTask = new Runnable() {
        @Override
        public void run() {
            if (locationManager == null) {
                return;
            }
            Location lastLocation;
            try {
                lastLocation = ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("network");
            } catch (Exception e) {
                lastLocation = null;
            }
            if (lastLocation != null) {
                MtLocation mtLocation = new MtLocation(lastLocation);
                int isValid = checkValid(FastLocationManager.this, mtLocation);
                if (isValid != 0) {
                    lastNlpTime.set(-isValid);
                    return;
                }
                mtLocation.setFrom("system_cache");
                lastNlpTime.set(SystemClock.elapsedRealtime() - startTime.get());
                final FusionCandiPoint candiPoint = new FusionCandiPoint(mtLocation,
                        FusionCandiPoint.PointKind.SYS_CACHE,
                        mtLocation.getFrom(), "fast");
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override public void run() {
                        rankAndPublish(7, candiPoint, false);
                    }
                });
            }
        }
    };

    /**
     * Publishes the master locator's last location as type 1 SDK_CACHE; unlike the system cache
     * tasks it runs no validateLocation check and does not set fromCacheHit.
     */
    private final Runnable mtCacheTask = new Runnable() {
        @Override
        public void run() {
            if (mtCacheLocation != null || masterLocator == null) {
                return;
            }
            MtLocation cachedLocation = masterLocator.getLastMtLocation();
            if (cachedLocation != null) {
                cachedLocation.setFrom("mt_cache");
                mtCacheLocation = cachedLocation;
                fromMtCacheTime.set(SystemClock.elapsedRealtime() - startTime.get());
                final FusionCandiPoint candiPoint = new FusionCandiPoint(cachedLocation,
                        FusionCandiPoint.PointKind.SDK_CACHE,
                        cachedLocation.getFrom(), "fast");
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override public void run() {
                        rankAndPublish(1, candiPoint, false);
                    }
                });
            }
        }
    };

    private FastLocationManager() {

    }

    /**
     * Static bridge used by the worker-thread tasks; returns validateLocation's code unchanged.
     */
    public static int checkValid(FastLocationManager fastLocationManager, MtLocation mtLocation) {
        return fastLocationManager.validateLocation(mtLocation);
    }

    /**
     * Returns 0 for a usable location, 1 for null, 2 when latitude and longitude are both exactly
     * 0.0, and 3 when accuracy is not below the configured maximum; checks run in that order, so
     * the first failure decides the code.
     */
    private int validateLocation(MtLocation mtLocation) {
        if (mtLocation == null) {
            LogUtils.log("isValid :location null");
            return 1;
        }
        double lat = mtLocation.getLatitude();
        double lng = mtLocation.getLongitude();
        if (lat == 0.0 && lng == 0.0) {
            LogUtils.log("isValid :latitude is 0 or NAN and longitude is 0 or NAN");
            return 2;
        }
        // Strict comparison: with a maximum of 100, an accuracy of exactly 100 gives code 3.
        boolean isValidAcc =
                mtLocation.getAccuracy() < FastLocationConfig.getInstance(AppContextHolder.getContext())
                        .getLocationMaxAccuracy();
        if (!isValidAcc) {
            LogUtils.log("isValid :invalid accuracy");
        }
        return !isValidAcc ? 3 : 0;
    }

    public static AtomicLong getStartTime(FastLocationManager fastLocationManager) {
        return fastLocationManager.startTime;
    }

    public static Handler getHandler(FastLocationManager fastLocationManager) {
        return fastLocationManager.handler;
    }

    public static MtLocation setCachedLocation(FastLocationManager fastLocationManager, MtLocation mtLocation) {
        fastLocationManager.mtCacheLocation = mtLocation;
        return mtLocation;
    }

    /**
     * The first start3 builds the privacy-wrapped location manager and a dedicated looper thread
     * whose handler serializes ranking; later calls reuse both.
     */
    private void ensureInitialized() {
        if (locationManager == null) {
            locationManager = Privacy.createLocationManager(context, "pt-placeholder");
        }
        if (handler == null) {
            LooperThread lt = new LooperThread("fast_location_manager");
            lt.start();
            handler = new Handler(lt.getLooper());
        }
    }

    /**
     * Clears every timing and error flag, stamps startTime, then launches three worker threads
     * that read cached locations in parallel and post results back; the fast gears locator is
     * created once and started only when the config enables it.
     */
    private void resetState() {
        isErrorLocation.set(false);
        errorLocationType.set(-1);
        firstLoaderTime.set(-1);
        fastGearsTime.set(-1);
        masterNlpTime.set(-1);
        masterGearsTime.set(-1);
        masterGpsTime.set(-1);
        fromCacheTime.set(-1);
        fromMtCacheTime.set(-1);
        lastNlpTime.set(-1);
        lastGpsTime.set(-1);
        firstTime.set(-1);
        fusionTime.set(-1);
        fromCacheHit.set(false);
        // startTime is stamped before the threads start so their elapsed values are measured from
        // this reset.
        startTime.set(SystemClock.elapsedRealtime());
        MrnUtils.newThread(gpsCacheTask, "get_system_last_gps_loc_thread").start();
        MrnUtils.newThread(networkCacheTask, "get_system_last_nlp_loc_thread").start();
        MrnUtils.newThread(mtCacheTask, "get_cached_location_loc_thread").start();

        FastLocationConfig fastLocationConfig = FastLocationConfig.getInstance(context);
        if (fastLocationConfig.isOpenFastGears()) {
            if (gearsLocator == null) {
                gearsLocator = new FastGearsLocator(context);
            }
            gearsLocator.start();
        }
    }

    /**
     * Returns the latest fused selection, null before any publish; when extras is given it is also
     * filled with the current timing and error values.
     */
    public MtLocation getLocation(Map<String, String> extras) {
        if (extras != null) {
            fillTimings(extras);
        }
        return fusedLocation;
    }

    public static FastLocationManager getInstance() {
        if (sInstance == null) {
            synchronized (FastLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new FastLocationManager();
                }
            }
        }
        return sInstance;
    }

    public static AtomicLong getLastGpsTime(FastLocationManager fastLocationManager) {
        return fastLocationManager.lastGpsTime;
    }

    /**
     * Ignores null and duplicates; a listener joining within 100 ms of the last allowed publish
     * gets fusedLocation at once, e.g. registering 40 ms after a publish replays it, 150 ms after
     * does not.
     */
    private void addListener(FastLocationListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        MtLocation currentFused = fusedLocation;
        long elapsed = SystemClock.elapsedRealtime() - lastAllowedTime.get();
        if (elapsed < 100 && currentFused != null) {
            notifyListener(listener, currentFused);
        }
        listeners.add(listener);
    }

    /**
     * Maps source types to candidate kinds: 2 to 5 are new points, 6 and 7 system cache, 1 SDK
     * cache, and any other value LAST_POINTS.
     */
    private FusionCandiPoint.PointKind pointKindOf(int type) {
        if (Arrays.asList(2, 3, 4, 5).contains(type)) {
            return FusionCandiPoint.PointKind.NEW_POINT;
        }
        if (Arrays.asList(6, 7).contains(type)) {
            return FusionCandiPoint.PointKind.SYS_CACHE;
        }
        if (Arrays.asList(1).contains(type)) {
            return FusionCandiPoint.PointKind.SDK_CACHE;
        }
        return FusionCandiPoint.PointKind.LAST_POINTS;
    }

    /**
     * Throttled: returns with no effect if the previous reset was 1000 ms or less ago, e.g. a
     * second call 600 ms after the first is dropped; otherwise initializes lazily and runs
     * resetState on the looper thread, directly when already on it.
     */
    public void start3() {
        long timeDiff = SystemClock.elapsedRealtime() - startTime.get();
        if (timeDiff <= 1000) return;

        long initStart = SystemClock.elapsedRealtime();
        ensureInitialized();
        if (handler != null) {
            long threadId = Thread.currentThread().getId();
            long looperThreadId = handler.getLooper().getThread().getId();
            if (threadId == looperThreadId) {
                resetState();
            } else {
                handler.post(new Runnable() {
                    @Override public void run() {
                        resetState();
                    }
                });
            }
        }
        // When resetState is posted, initTime covers only initialization and posting, not the
        // reset itself.
        initTime.set(SystemClock.elapsedRealtime() - initStart);
    }

    public static FusionCandiPoint.PointKind getPointKind(FastLocationManager fastLocationManager,
                                                          int type) {
        return fastLocationManager.pointKindOf(type);
    }

    private void removeListener(FastLocationListener listener) {
        if (!listeners.contains(listener)) return;
        listeners.remove(listener);
    }

    public static PrivacyLocationManager getLocationManager(FastLocationManager fastLocationManager) {
        return fastLocationManager.locationManager;
    }

    public static void removeListenerOnHandler(FastLocationManager fastLocationManager, FastLocationListener fastLocationListener) {
        fastLocationManager.removeListener(fastLocationListener);
    }

    /**
     * Records the point under its type, ranks all stored points, stores the pick in fusedLocation,
     * notifies listeners if the triggering point passes isAllowed, and reports the details map.
     * isRefreshInvoke marks a freshly submitted point, which the ranker treats as the preferred
     * entry; cache points only trigger a ranking of the stored set.
     */
    private void rankAndPublish(int type, FusionCandiPoint candiPoint, boolean isRefreshInvoke) {
        long invokeTs = System.currentTimeMillis();
        // Stored before the fromCacheHit check so later rankings still see this point.
        pointsByType.put(type, candiPoint);
        if (fromCacheHit.get()) {
            return;
        }
        ConcurrentHashMap<String, String> details = new ConcurrentHashMap<>();
        details.put("invokeTs", String.valueOf(invokeTs));
        details.put("refreshInvoke", String.valueOf(isRefreshInvoke));
        // A copy is passed because rank removes the entry from the list it gets; the map keeps all
        // points.
        ArrayList<FusionCandiPoint> allCandidates = new ArrayList<>(pointsByType.values());
        FusionCandiPoint entry = isRefreshInvoke ? candiPoint : null;
        FusionCandiPoint selection = SingleFusionRankerManager.getInstance()
                .rank(entry, allCandidates, invokeTs, details);
        // Runs after rank, so its selection entry overwrites the one rank wrote into details.
        setSelectionBabel(selection, details, invokeTs);
        FusionCandiPoint selected = selection;
        // With no usable pick, the triggering type is recorded as the error source, listeners are
        // not called and fusedLocation keeps its previous value.
        if (selected == null || selected.location == null) {
            isErrorLocation.set(true);
            errorLocationType.set(type);
        } else {
            MtLocation locationToProvide;
            // coordinate type 0 needs conversion; the original coordinates are kept in the extras
            if (selected.location.getCoordinateType() == 0) {
                // Converting a copy leaves the stored candidate's own location untouched for later
                // rankings.
                locationToProvide = new MtLocation(selected.location);
                CoordinateConverter2.applyCoordinate(locationToProvide,
                        locationToProvide.getLatitude(), locationToProvide.getLongitude());
                Bundle extras = locationToProvide.getExtras();
                if (extras == null) {
                    locationToProvide.setExtras(new Bundle());
                    extras = locationToProvide.getExtras();
                }
                extras.putDouble("gpslat", selected.location.getLatitude());
                extras.putDouble("gpslng", selected.location.getLongitude());
            } else {
                locationToProvide = selected.location;
            }
            fusedLocation = locationToProvide;
            // The allow check uses the point that triggered this call; listeners receive the
            // selection stored in fusedLocation.
            if (isAllowed(candiPoint, isRefreshInvoke, details)) {
                details.put("allow", String.valueOf(true));
                fusionTime.set(SystemClock.elapsedRealtime() - startTime.get());
                notifyListeners(locationToProvide);
                lastAllowedTime.set(SystemClock.elapsedRealtime());
            } else {
                details.put("allow", String.valueOf(false));
            }
            // Set once per reset, on the first non-null selection whether or not it was allowed.
            if (firstTime.get() == -1L) {
                firstTime.set(SystemClock.elapsedRealtime() - startTime.get());
            }
            if (firstLoaderTime.get() == -1L) {
                // Elapsed time since the loader start given to register; -2 marks that none was
                // given.
                firstLoaderTime.set(
                        loaderStartTime == 0 ? -2 : SystemClock.elapsedRealtime() - loaderStartTime);
            }
        }
        FusionBabelWrapper.getInstance().report(details, "QUICK-POSITION");
    }

    /**
     * Writes every timing and error field as strings into the caller's map, overwriting earlier
     * values under the same keys.
     */
    private void fillTimings(Map<String, String> extras) {
        extras.put("fastGearsTimeConsuming", String.valueOf(fastGearsTime.get()));
        extras.put("masterNlpTimeConsuming", String.valueOf(masterNlpTime.get()));
        extras.put("masterGearsTimeConsuming", String.valueOf(masterGearsTime.get()));
        extras.put("masterGpsTimeConsuming", String.valueOf(masterGpsTime.get()));
        extras.put("fromCacheTimeConsuming", String.valueOf(fromCacheTime.get()));
        extras.put("fromMtCacheTimeConsuming", String.valueOf(fromMtCacheTime.get()));
        extras.put("lastNlpTimeConsuming", String.valueOf(lastNlpTime.get()));
        extras.put("lastGpsTimeConsuming", String.valueOf(lastGpsTime.get()));
        extras.put("firstTimeConsuming", String.valueOf(firstTime.get()));
        extras.put("fusionTimeConsuming", String.valueOf(fusionTime.get()));
        extras.put("initTimeConsuming", String.valueOf(initTime.get()));
        extras.put("isErrorLocation", String.valueOf(isErrorLocation.get()));
        extras.put("errorLocationType", String.valueOf(errorLocationType.get()));
        extras.put("firstTimeConsumingLoader", String.valueOf(firstLoaderTime.get()));
    }

    /**
     * Validates a submitted point and records its timing under the type's field; types 1 to 5
     * store the negated code and return false on rejection, while any other type is accepted
     * without validation.
     */
    private boolean validateAndRecord(MtLocation mtLocation, int type) {
        int vlt = validateLocation(mtLocation);
        switch (type) {
            case 1:
                if (vlt != 0) {
                    fromCacheTime.set(-vlt);
                    return false;
                }
                // An accepted type 1 point is retagged as cache and sets fromCacheHit, which stops
                // publishing until the next reset, this point included, since rankAndPublish
                // checks the flag after storing it.
                mtLocation.setFrom("cache");
                fromCacheHit.set(true);
                fromCacheTime.set(SystemClock.elapsedRealtime() - startTime.get());
                return true;
            case 2:
                if (vlt != 0) {
                    masterGpsTime.set(-vlt);
                    return false;
                }
                // GPS points get provider mars and from gps; types 3 and 5 keep whatever provider
                // and from the caller set.
                mtLocation.setProvider("mars");
                mtLocation.setFrom("gps");
                masterGpsTime.set(SystemClock.elapsedRealtime() - startTime.get());
                return true;
            case 3:
                if (vlt != 0) {
                    masterGearsTime.set(-vlt);
                    return false;
                }
                masterGearsTime.set(SystemClock.elapsedRealtime() - startTime.get());
                return true;
            case 4:
                if (vlt != 0) {
                    masterNlpTime.set(-vlt);
                    return false;
                }
                mtLocation.setFrom("network");
                masterNlpTime.set(SystemClock.elapsedRealtime() - startTime.get());
                return true;
            case 5:
                if (vlt != 0) {
                    fastGearsTime.set(-vlt);
                    return false;
                }
                fastGearsTime.set(SystemClock.elapsedRealtime() - startTime.get());
                return true;
            default:
                return true;
        }
    }

    /**
     * Supplies the context used for config and the location manager, and the master locator read
     * by mtCacheTask; start3 depends on both.
     */
    public void init(Context context, MasterLocator masterLocator) {
        this.context = context;
        this.masterLocator = masterLocator;
    }

    /**
     * Indexed loop over the live list; listeners are called in registration order.
     */
    private void notifyListeners(MtLocation mtLocation) {
        for (int i = 0; i < listeners.size(); i++) {
            notifyListener(listeners.get(i), mtLocation);
        }
    }

    /**
     * Entry point for live locations from other locators; drops the point when it is null or the
     * handler does not exist yet. On the looper thread it copies the location so
     * validateAndRecord's retagging leaves the caller's object unchanged, then ranks it as a
     * refresh entry.
     */
    public void submitLocation(final MtLocation mtLocation, final int type) {
        if (handler == null || mtLocation == null) return;
        handler.post(new Runnable() {
            @Override public void run() {
                MtLocation boxed = new MtLocation(mtLocation);
                if (!recordLocationTiming(FastLocationManager.this, boxed, type)) return;
                FusionCandiPoint point = new FusionCandiPoint(boxed,
                        getPointKind(FastLocationManager.this, type),
                        boxed.getFrom(), "");
                rankAndPublishFromTask(FastLocationManager.this, type, point, true);
            }
        });
    }

    /**
     * Removes the listener on the looper thread, directly when already there and posted otherwise;
     * does nothing before the handler exists.
     */
    public void unregister(final FastLocationListener listener) {
        if (handler == null) return;
        long pid = Thread.currentThread().getId();
        long hid = handler.getLooper().getThread().getId();
        if (pid == hid) {
            removeListener(listener);
            return;
        }
        handler.post(new Runnable() {
            @Override public void run() {
                removeListenerOnHandler(FastLocationManager.this, listener);
            }
        });
    }

    /**
     * The loader start is stored even when there is no handler yet and the listener is dropped;
     * adding happens on the looper thread.
     */
    public void register(final FastLocationListener listener, final long loaderStart) {
        loaderStartTime = loaderStart;
        if (handler == null) return;
        long pid = Thread.currentThread().getId();
        long hid = handler.getLooper().getThread().getId();
        if (pid == hid) {
            addListener(listener);
            return;
        }
        handler.post(new Runnable() {
            @Override public void run() {
                addListenerOnHandler(FastLocationManager.this, listener);
            }
        });
    }

    /**
     * Each callback adds fusionTime_out, the milliseconds since the last reset at the moment of
     * the call, to the shared map.
     */
    private void notifyListener(FastLocationListener listener, MtLocation mtLocation) {
        if (listener != null) {
            fillTimings(callbackExtras);
            callbackExtras.put("fusionTime_out",
                    String.valueOf(SystemClock.elapsedRealtime() - startTime.get()));
            listener.onLocation(mtLocation, callbackExtras);
        }
    }

    public static void rankAndPublishFromTask(FastLocationManager fastLocationManager, int type,
            FusionCandiPoint fusionCandiPoint, boolean isRefreshInvoke) {
        fastLocationManager.rankAndPublish(type, fusionCandiPoint, isRefreshInvoke);
    }

    public static void addListenerOnHandler(FastLocationManager fastLocationManager, FastLocationListener fastLocationListener) {
        fastLocationManager.addListener(fastLocationListener);
    }

    /**
     * Stores the chosen point's JSON, with kind, score, score details and coordinate type, under
     * selection; a null selection leaves details unchanged.
     */
    private void setSelectionBabel(FusionCandiPoint selection, ConcurrentHashMap<String, String> details, long invokeTs) {
        if (selection == null) return;
        JSONObject selectedJson = new JSONObject();
        try {
            selectedJson = LogUtils.toJson(selection.location, invokeTs);
            if (selectedJson != null) {
                selectedJson.put("pkind", selection.getKind());
                selectedJson.put("score", selection.getScore());
                selectedJson.put("scoreDetail", selection.describe());
                selectedJson.put("coord", selection.getCoordinateType());
            }
        } catch (Exception e) {
            // If JSON building fails partway, whatever object was already built is still stored
            // below.
            StringBuildingAndLoggingSteps.logError(e, new StringBuilder("FastLocationManager::setSelectionBabel: "));
        }
        if (selectedJson != null) {
            details.put("selection", selectedJson.toString());
        }
    }

    public static boolean recordLocationTiming(FastLocationManager fastLocationManager,
                                               MtLocation mtLocation, int type) {
        return fastLocationManager.validateAndRecord(mtLocation, type);
    }

    /**
     * Age is wall-clock now minus the point's time in milliseconds. Refresh points use the fast
     * gears age and accuracy limits, cache points use the cache limits, and both bounds are
     * inclusive. For example, with an age limit of 5000, a point 4000 old within the accuracy
     * limit is allowed.
     */
    private boolean isAllowed(FusionCandiPoint fusionCandiPoint, boolean isRefreshInvoke, ConcurrentHashMap<String, String> details) {
        if (fusionCandiPoint == null || fusionCandiPoint.location == null) {
            return false;
        } else {
            long currentAge = System.currentTimeMillis() - fusionCandiPoint.location.getTime();
            final float acc = fusionCandiPoint.location.getAccuracy();
            boolean permitted;
            if (isRefreshInvoke) {
                permitted = currentAge <= FastLocationConfig.getInstance(context).getFastGearsFilterAge() && acc <= FastLocationConfig.getInstance(context).getFastGearsFilterAcc();
            } else {
                permitted = currentAge <= FastLocationConfig.getInstance(context).getCacheFilterAge() && acc <= FastLocationConfig.getInstance(context).getCacheFilterAcc();
            }
            return permitted;
        }
    }

    public static AtomicLong getLastNlpTime(FastLocationManager fastLocationManager) {
        return fastLocationManager.lastNlpTime;
    }

    public static MtLocation getMtCacheLocation(FastLocationManager fastLocationManager) {
        return fastLocationManager.mtCacheLocation;
    }

    public static MasterLocator getMasterLocator(FastLocationManager fastLocationManager) {
        return fastLocationManager.masterLocator;
    }

    public static AtomicLong getFromMtCacheTime(FastLocationManager fastLocationManager) {
        return fastLocationManager.fromMtCacheTime;
    }

    public static void resetStateFromTask(FastLocationManager fastLocationManager) {
        fastLocationManager.resetState();
    }

    /**
     * Receives the selected location and the shared callbackExtras map, which is refilled before
     * each call.
     */
    public interface FastLocationListener {
        void onLocation(MtLocation mtLocation, Map<String, String> map);
    }
}

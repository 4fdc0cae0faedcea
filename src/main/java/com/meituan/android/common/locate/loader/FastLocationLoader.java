/*
 * Runs one quick-location attempt for a locating request and hands the result back to the owning
 * MtLocationLoader. startLocating registers with the shared FastLocationManager and arms a
 * timeout. Whichever comes first passes the location to processLocation: a pushed onLocation
 * callback, or the timeout's locateNow pull. processLocation may reverse-geocode the location
 * before finishLocation marks the attempt done and delivers it. Every stage writes diagnostic keys
 * into the params map, which reportLocation sends through FastLocationReporter with the business
 * id, privacy token and decision id.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FastLocationManager;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.POI;
import com.meituan.android.common.locate.platform.logs.FastLocationReporter;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.FastLocationConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLocationLoader implements FastLocationManager.FastLocationListener {
    private final String privacyToken;
    private final Context context;
    private final Handler dispatchHandler;
    private final Handler mainHandler;
    /**
     * Cleared by startLocating and set by finishLocation. It is read from tasks posted to either
     * handler, and it stops later tasks from processing another location for the same attempt.
     */
    private volatile boolean finished;
    private final String businessId;
    private final LocationStrategy strategy;
    private final long locationTimeout;
    /**
     * Start time passed to startLocating; the fast timeout is measured from it, not from when the
     * timeout task is posted.
     */
    private long requestTime;
    private final boolean needAddress;
    private final MtLocationLoader locationLoader;
    /**
     * When false, scheduleTimeout and reportLocation do nothing, startLocating skips registration,
     * and locateNow returns null.
     */
    private final boolean openFastLocation;
    /**
     * Diagnostic pairs gathered over one attempt and sent together by reportLocation. Error "3"
     * marks an exception while fetching or copying a location, and "5" marks a fetch that returned
     * none.
     */
    private final Map<String, String> params = new HashMap<>();
    /**
     * When true, the constructor starts the manager early, and scheduleTimeout then leaves params
     * and the manager alone.
     */
    private final boolean cacheEnabled;
    /**
     * Shared by every loader in the process; it is false only until the first reportLocation call.
     */
    private static boolean hasHotStarted = false;

    /**
     * Flattens the location into a JSON string for the report, taking only the first POI and the
     * first AOI. A null location gives null, and if a put throws, the keys written so far are
     * still returned.
     */
    private String buildLocationJson(MtLocation location, long outTime, long startTime) {
        if (location == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("acc", location.getAccuracy());
            json.put("provider", location.getProvider());
            // "from" is written only when the location carries extras.
            if (location.getExtras() != null) {
                json.put("from", location.getFrom());
            }

            json.put("get_time", location.getTime());
            json.put("outTime", outTime);
            json.put("start_ts", startTime);
            MTAddress address = location.getMtAddress();
            if (address != null) {
                json.put("getDetail", address.getDetail());
            }

            List list = location.getPoiList();
            if (list != null && !list.isEmpty()) {
                POI poi = (POI) list.get(0);
                if (poi != null) {
                    json.put("poiId", String.valueOf(poi.getId()));
                    json.put("weight", String.valueOf(poi.getWeight()));
                    json.put("buildingId", poi.getBuildingId());
                    json.put("aoiId", poi.getPId());
                }
            }

            list = location.getAoiList();
            if (list != null && !list.isEmpty()) {
                AOI aoi = (AOI) list.get(0);
                if (aoi != null) {
                    json.put("rgcAoiId", String.valueOf(aoi.getId()));
                }
            }
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * Pulls the current fast location from the manager, passing params as input. It returns null
     * when fast location is off or already finished, when the fetch throws (error "3") or when it
     * yields nothing (error "5"). Otherwise it unregisters this listener and processes the
     * location on the calling thread before returning it.
     */
    public MtLocation locateNow(boolean isLoader) {
        if (openFastLocation && !finished) {
            // Drops the error and isLoader keys left by an earlier call, so only this call's
            // outcome is reported.
            this.params.remove("error");
            this.params.remove("isLoader");
            MtLocation location = null;
            try {
                location = FastLocationManager.getInstance().getLocation(params);
            } catch (Exception e) {
                this.params.put("error", "3");
                return null;
            }

            if (location != null) {
                this.params.put("is_time_out", String.valueOf(true));
                this.params.put("isLoader", String.valueOf(isLoader));
                FastLocationManager.getInstance().unregister(this);
                processLocation(location);

            } else {
                this.params.put("error", "5");
                return null;
            }
            return location;
        }
        return null;
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in the report.
     */
    public static Map getParams(FastLocationLoader loader) {
        return loader.params;
    }

    /**
     * Arms the fallback pull with delay = fastTimeOut + requestTime - now. With a timeout of 800,
     * requestTime 10000 and now 10300, the delay is 500. If that time has already passed, the
     * delay is zero or negative and postTask puts the task at the front of the queue.
     */
    private void scheduleTimeout() {
        if (!openFastLocation) {
            return;
        }
        // Without advance caching, the manager is only started here, and params from any earlier
        // attempt are dropped first.
        if (!cacheEnabled) {
            params.clear();
            FastLocationManager.getInstance().start3();
        }
        Runnable timeoutTask = new Runnable() {
            public void run() {
                // Timeout path: records is_fast_time_out. locateNow then does nothing if a pushed
                // location has already finished the attempt.
                params.put("is_fast_time_out", String.valueOf(true));
                FastLocationLoader.this.locateNow(false);
            }
        };
        long delay = FastLocationConfig.getInstance(context).getFastTimeOut() + this.requestTime - System.currentTimeMillis();
        this.params.put("delayTime", String.valueOf(delay));
        postTask(timeoutTask, delay);
    }


    /**
     * Works once per startLocating because of the finished flag. It marks the location as scene 1,
     * which reportLocation files under fastLocation. It hands the location to locationLoader only
     * when the config's sendOut is on, and the second argument is false only for an Instant
     * strategy.
     */
    private void finishLocation(MtLocation location) {
        if (finished) {
            return;
        }
        finished = true;
        location.setLocationScene(1);
        if (FastLocationConfig.getInstance(this.context).isSendOut()) {
            locationLoader.deliverLocation(location, !(strategy instanceof Instant));
        }

    }


    public void registerListener() {
        FastLocationManager.getInstance().unregister(this);
    }

    public static boolean isFinished(FastLocationLoader loader) {
        return loader.finished;
    }

    /**
     * Resets finished so the loader can be reused, then registers with the manager using the same
     * time that the timeout is measured from.
     */
    public void startLocating(long time) {
        this.requestTime = time;
        this.finished = false;
        if (this.openFastLocation) {
            FastLocationManager.getInstance().register(this, time);
            this.scheduleTimeout();
        }
    }

    /**
     * Skips geocoding when the location already has an address. Otherwise it makes sure an extras
     * Bundle exists for the geocoder call. It reverse-geocodes synchronously only when the request
     * needs an address or the config forces it, recording the elapsed milliseconds and the
     * returned error type.
     */
    private void processLocation(MtLocation location) {
        if (location.getMtAddress() != null) {
            params.put("is_no_need_geo", String.valueOf(true));
        } else {
            Bundle extras = location.getExtras();
            if (extras == null) {
                location.setExtras(new Bundle());
                extras = location.getExtras();
            }

            params.put("isForceGeo", String.valueOf(needAddress));
            if (needAddress || FastLocationConfig.getInstance(this.context).isForceReGeo()) {
                long startTime = SystemClock.elapsedRealtime();
                int errorType = GeoRequester.getInstance().checkAndGetReGeoLocation(location, extras, this.context, false);
                params.put("geo_time_consuming", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                params.put("geo_error_type", String.valueOf(errorType));
            }
        }

        finishLocation(location);
    }

    /**
     * Files the location under "location", or under "fastLocation" when its scene is 1, which
     * finishLocation sets. It then sends the whole params map.
     */
    public void reportLocation(MtLocation location, long outTime, long startTime) {
        if (this.openFastLocation) {
            params.put("isHotStart", String.valueOf(hasHotStarted));
            // isHotStart is recorded before the flag flips, so the first report in the process
            // sends false and every later one sends true.
            hasHotStarted = true;
            if (location.getLocationScene() != 1) {
                this.params.put("location", buildLocationJson(location, outTime, startTime));
            } else {
                this.params.put("fastLocation", buildLocationJson(location, outTime, startTime));
            }

            this.params.put("biz_name", businessId);
            this.params.put("privacy_token", privacyToken);
            String decisionId = strategy == null ? "" : strategy.getDecisionId();
            this.params.put("decisionId", decisionId);
            FastLocationReporter.report(this.params);
        }
    }

    @Override
    public void onLocation(MtLocation mtLocation, Map<String, String> map) {
        // Push path from FastLocationManager. It merges the manager's diagnostics into params
        // immediately, then does the real work in a task posted with zero delay.
        if (mtLocation == null) {
            return;
        }
        //不能再finish后设置
        params.putAll(map);
        // The task checks finished again because locateNow may have completed the attempt before
        // it runs. It works on a copy made by the MtLocation copy constructor, and a copy failure
        // records error "3".
        postTask(new Runnable() {
            public void run() {
                if (isFinished(FastLocationLoader.this)) {
                    return;
                }
                FastLocationLoader.getParams(FastLocationLoader.this).remove("error");
                FastLocationLoader.getParams(FastLocationLoader.this).remove("isLoader");
                MtLocation location;
                try {
                    location = new MtLocation(mtLocation);
                } catch (Exception e) {
                    FastLocationLoader.getParams(FastLocationLoader.this).put("error", "3");
                    return;
                }
                FastLocationLoader.applyLocation(FastLocationLoader.this, location);

            }
        }, 0L);
        // Stops the manager from pushing further locations to this loader for the attempt.
        FastLocationManager.getInstance().unregister(this);
    }

    public static void applyLocation(FastLocationLoader loader, MtLocation location) {
        loader.processLocation(location);
    }

    /**
     * Prefers dispatchHandler while its looper thread is alive, falling back to mainHandler when
     * there is no dispatch handler, when posting returns false or when it throws. When the
     * dispatch thread is dead, the task is only logged and never posted. A positive delay uses
     * postDelayed; zero or less uses postAtFrontOfQueue, so the task runs ahead of queued work.
     */
    private void postTask(Runnable task, long delay) {
        if (delay > 0L) {
            if (dispatchHandler != null) {
                try {
                    if (dispatchHandler.getLooper().getThread().isAlive()) {
                        if (!dispatchHandler.postDelayed(task, delay)) {
                            mainHandler.postDelayed(task, delay);
                        }

                    } else {
                        LocateLogger.log("mDispatchWorker dead", 1);
                    }
                } catch (Exception e) {
                    mainHandler.postDelayed(task, delay);
                }

            } else {
                mainHandler.postDelayed(task, delay);
            }

        } else {
            if (dispatchHandler != null) {
                try {
                    if (dispatchHandler.getLooper().getThread().isAlive()) {
                        if (!dispatchHandler.postAtFrontOfQueue(task)) {
                            mainHandler.postAtFrontOfQueue(task);
                        }

                    } else {
                        LocateLogger.log("mDispatchWorker dead", 1);
                    }
                } catch (Exception e) {
                    mainHandler.postAtFrontOfQueue(task);
                }

            } else {
                mainHandler.postAtFrontOfQueue(task);
            }

        }
    }

    /**
     * Copies request settings from the loader's strategy, which must be non-null here. Fast
     * location is on when the strategy forces it; otherwise the config decides by token, using
     * privacyToken, or businessId when that token is empty.
     */
    public FastLocationLoader(Context context, MtLocationLoader locationLoader, Handler dispatchHandler, Handler mainHandler) {
        this.context = context;
        this.locationLoader = locationLoader;
        this.strategy = locationLoader.getAdopter();
        this.businessId = this.strategy.getBusinessId();
        this.privacyToken = this.strategy.getPrivacyToken();
        this.locationTimeout = this.strategy.getLocationTimeout();
        this.dispatchHandler = dispatchHandler;
        this.mainHandler = mainHandler;
        this.needAddress = this.strategy.isNeedAddress();
        if (this.strategy.isOpenFastLocation()) {
            this.openFastLocation = this.strategy.isOpenFastLocation();
            LocateLogger.log("强制开启快速定位");
        } else {
            String token = TextUtils.isEmpty(this.privacyToken) ? this.businessId : this.privacyToken;
            this.openFastLocation = FastLocationConfig.getInstance(this.context).isAllowedToken(token);
        }
        this.cacheEnabled = FastLocationConfig.getInstance(this.context).isAdvanceGetCache();
        //缓存快速定位值
        if (openFastLocation && cacheEnabled) {
            FastLocationManager.getInstance().start3();
        }

    }

}

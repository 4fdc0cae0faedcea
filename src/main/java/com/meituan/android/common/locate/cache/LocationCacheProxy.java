/*
 * Serves cached locations, mostly by passing reads, clears and loads through to the LocationCache2
 * singleton. getLastCache is the one real decision: it compares a cached MtLocation from the
 * caller with the system's last known GPS and network fixes and returns whichever should win. It
 * then hands the inputs, the outcome and a set of epoch-millisecond timestamp strings to
 * reportCacheOpt, which builds and sends a report on a new thread when LocationCache2 enables it.
 * The singleton keeps one piece of state between calls, the lazily created PrivacyLocationManager.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.util.CoordinateConverter2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LocationCacheProxy {
    private static volatile LocationCacheProxy instance;
    private PrivacyLocationManager locationManager;

    public static String toJsonString(MtLocation mtLocation) {
        return buildJson(mtLocation);
    }

    public MtLocation getCache() {
        return LocationCache2.getInstance().getLastLocation();
    }

    public MtLocation getMemCache() {
        return LocationCache2.getInstance().getLastLocation();
    }

    /**
     * Parameters other than the three locations and result are phase timestamps, recorded partly
     * by the caller and partly by getLastCache, and are only copied into the report.
     */
    private void reportCacheOpt(String token, MtLocation sysGps, MtLocation sysNlp, MtLocation mtCache, int result, String getLocFirstStart, String getLocFirstEnd, String loadSpStart,
                                String loadSpEnd, String getLocSecondEnd, String funStart, String initLocManager, String getSysGps, String getSysNlp, String compareStart, String funEnd) {
        // The whole report, coordinate conversion included, runs on a new thread, so getLastCache
        // returns without waiting for it.
        if (LocationCache2.getInstance().isEnableOptBabelReport()) {
            MrnUtils.newThread(new Runnable() {
                @Override
                public void run() {
                    // The GPS and network objects here are fresh copies made by getLastCache, so
                    // converting them in place leaves the caller's returned location untouched.
                    if (sysGps != null) {
                        CoordinateConverter2.applyCoordinate(sysGps, sysGps.getLatitude(), sysGps.getLongitude());
                    }
                    if (sysNlp != null) {
                        CoordinateConverter2.applyCoordinate(sysNlp, sysNlp.getLatitude(), sysNlp.getLongitude());
                    }
                    // ConcurrentHashMap rejects null values, so token and every timestamp must be
                    // non-null; missing fixes are safe because toJsonString turns null into an
                    // empty string.
                    ConcurrentHashMap<String, String> snapshot = new ConcurrentHashMap<>();
                    snapshot.put("token", token);
                    snapshot.put("result", String.valueOf(result));

                    snapshot.put("getLocFirstStart", getLocFirstStart);
                    snapshot.put("getLocFirstEnd", getLocFirstEnd);
                    snapshot.put("loadSpStart", loadSpStart);
                    snapshot.put("loadSpEnd", loadSpEnd);
                    snapshot.put("getLocSecondEnd", getLocSecondEnd);
                    snapshot.put("funStart", funStart);
                    snapshot.put("initLocManager", initLocManager);
                    snapshot.put("getSysGps", getSysGps);
                    snapshot.put("getSysNlp", getSysNlp);
                    snapshot.put("compareStart", compareStart);
                    snapshot.put("funEnd", funEnd);

                    snapshot.put("sysGps", LocationCacheProxy.toJsonString(sysGps));
                    snapshot.put("sysNlp", LocationCacheProxy.toJsonString(sysNlp));
                    snapshot.put("mtCache", LocationCacheProxy.toJsonString(mtCache));
                    snapshot.put("logType", "cacheOpt");
                    LogUtils.log("LocationCacheProxyTAG reportBabel opt cache " + snapshot);
                    BabelReporter.report("maplocatesdksnapshot", snapshot);
                }
            }, "reportGeoMatchResult").start();
        }
    }

    public MtLocation getCache(final String token) {
        return LocationCache2.getInstance().getLocationWithAutoUpdate(token);
    }

    public MtLocation getMemCache(final String token) {
        return LocationCache2.getInstance().getLocationWithAutoUpdate(token);
    }

    private LocationCacheProxy() {
    }

    private static String buildJson(MtLocation mtLocation) {
        // A null location yields an empty string rather than null, which keeps it valid as a map
        // value in reportCacheOpt.
        if (mtLocation == null) return "";
        try {
            JSONObject o = new JSONObject();
            o.put("type", mtLocation.getProvider());
            o.put("acc", mtLocation.getAccuracy());
            o.put("ts", mtLocation.getTime());
            o.put("lat", mtLocation.getLatitude());
            o.put("lng", mtLocation.getLongitude());
            return o.toString();
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            return "";
        }
    }

    public static LocationCacheProxy getInstance() {
        // Double-checked locking on the volatile field creates the instance once, taking the lock
        // only while it is still null.
        if (instance == null) {
            synchronized (LocationCacheProxy.class) {
                if (null == instance) {
                    instance = new LocationCacheProxy();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        AppContextHolder.setContext(context);
    }

    public void clearMemCache() {
        LocationCache2.getInstance().clearLastLocation();
    }

    /**
     * Returns the caller's cache unless a newer system fix lies at least the configured distance
     * away from it; result codes sent in the report are 1 for cache, 2 for GPS, 3 for network.
     */
    public MtLocation getLastCache(String token, Context context, MtLocation cache, String getLocFirstStart, String getLocFirstEnd, String loadSpStart,
                                   String loadSpEnd, String getLocSecondEnd) {
        // Each timestamp is taken as the current epoch millis in string form, marking when a phase
        // began.
        String funStart = String.valueOf(System.currentTimeMillis());
        try {
            Location gpsLocation;
            String initLocManager = String.valueOf(System.currentTimeMillis());
            // Created on first use and reused by later calls on this instance.
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
            }
            // If the manager still could not be created, the method falls through and returns
            // cache unchanged.
            if (locationManager != null) {
                String getSysGps = String.valueOf(System.currentTimeMillis());
                // getLastKnownLocation is reached through the PrivacyLocationManagerDef type;
                // either provider may give null.
                gpsLocation = ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("gps");
                String getSysNlp = String.valueOf(System.currentTimeMillis());
                Location nLocation = ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("network");
                String compareStart = String.valueOf(System.currentTimeMillis());

                // 比较当前sys的last locate，选择最新的gps包装成mt返回；如果gps为null，则取nlp
                Location sysLocation;
                int result = 3;
                // GPS wins only when strictly newer than the network fix; on equal times the
                // network fix is chosen. Example: GPS at 1000 ms and network at 900 ms gives
                // result 2.
                if (gpsLocation != null && (nLocation == null || gpsLocation.getTime() > nLocation.getTime())) {
                    result = 2;
                    sysLocation = gpsLocation;
                } else {
                    sysLocation = nLocation;
                }

                if (sysLocation != null) {
                    //当cache的时间更新时，无需判断coord和stamp
                    if (cache != null) {
                        // A cache stamped 1200 ms beats a 1000 ms system fix outright; equal times
                        // fall to the distance check.
                        if (cache.getTime() > sysLocation.getTime()) {
                            result = 1;
                        } else {
                            MtLocation currentLocation = new MtLocation(sysLocation);
                            CoordinateConverter2.applyCoordinate(currentLocation, currentLocation.getLatitude(), currentLocation.getLongitude());
                            double mDistanceThreshold = LocationCache2.getInstance().getMaxDistanceThreshold();
                            double distance = LocationUtils.meterDistanceBetweenPoints(cache.getLatitude(), cache.getLongitude(), currentLocation.getLatitude(),
                                    currentLocation.getLongitude());
                            // Example: with a 100 m threshold, a newer fix 40 m from the cache
                            // still returns the cache, while one 150 m away is returned instead.
                            if (distance < mDistanceThreshold) {
                                result = 1;
                            }
                        }
                    }
                } else {
                    // With no system fix at all the cache is returned, which may itself be null.
                    result = 1;
                }
                String funEnd = String.valueOf(System.currentTimeMillis());
                // Raw GPS and network fixes are wrapped in new MtLocations for the report, keeping
                // them apart from sysLocation.
                getInstance().reportCacheOpt(token, gpsLocation == null ? null : new MtLocation(gpsLocation), nLocation == null ? null : new MtLocation(nLocation), cache, result, getLocFirstStart, getLocFirstEnd, loadSpStart, loadSpEnd, getLocSecondEnd,
                        funStart, initLocManager, getSysGps, getSysNlp, compareStart, funEnd);
                if (result == 1) {
                    return cache;
                } else {
                    // sysLocation is non-null here, because every null case sets result to 1.
                    MtLocation currentLocation = new MtLocation(sysLocation);
                    CoordinateConverter2.applyCoordinate(currentLocation, currentLocation.getLatitude(), currentLocation.getLongitude());
                    return currentLocation;
                }
            }
        } catch (Exception ex) {
            // Any failure, including in the report call, is logged and the caller's cache is
            // returned.
            LogUtils.log("LocationCacheProxy getLastCache Exception: " + ex.getLocalizedMessage());
        }
        return cache;
    }

    public MtLocation getLatestCache(Context context) {
        return LocationCache2.getInstance().refreshAndGetLocation(context);
    }

    public boolean isHornEnabled() {
        return LocationCache2.getInstance().isEnableLocateCache();
    }

    public boolean isPermissionCheck() {
        return LocationCache2.getInstance().isPermissionCheck();
    }

    public void updateMemCacheFromLocal(Context context) {
        LocationCache2.getInstance().loadLocation(context);
    }
}

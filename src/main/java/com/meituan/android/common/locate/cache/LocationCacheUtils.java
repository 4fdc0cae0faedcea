/*
 * Persists and restores the last location through two SharedPreferences stores, "locate_cache" and
 * "multi_pro_locate_cache", both under the key "last_loc_locate". updateLocation filters a new fix
 * and puts copies into the static cachedLocation and into LocationCache2's memory. At most once
 * per 15 seconds it then writes the fix to each enabled store on a background thread.
 * loadBestLocation reads both stores and keeps the one with the later timestamp. In
 * LocationCache2's single-load mode it reads only while firstLoad is set and afterwards returns
 * cachedLocation. The store switches are refreshed from "privacy_horn_config" on each
 * updateLocation.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.LocationSourceFilter;
import com.meituan.android.common.locate.util.LocateSharedPreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationCacheUtils {

    /**
     * Both stores are created once, on first use, by double-checked locking; volatile makes the
     * assignment visible to other threads.
     */
    private static volatile SharedPreferences sLocateCacheSp;
    private static volatile SharedPreferences sMultiProCacheSp;

    private static volatile boolean enableMultiProSp = true;
    private static volatile boolean enablePrivateProSp = true;

    /**
     * Latest known location, shared by loadBestLocation and updateLocation. In single-load mode it
     * is what loadBestLocation returns after the first read.
     */
    private static volatile MtLocation cachedLocation;
    private static AtomicBoolean firstLoad = new AtomicBoolean(true);
    /**
     * elapsedRealtime at which the last write thread was started. Being 0 at first, it lets the
     * first qualifying update write to the stores.
     */
    private static long lastSpSaveTime;

    @WorkerThread
    public static MtLocation loadBestLocation(Context context) {
        if (LocationCache2.getInstance().isOnlyLoadSpOnce()) {
            // firstLoad starts true and is set to true again by LocationCache2's constructor or by
            // setFirstLoad, so only then are the stores read.
            if (firstLoad.get()) {
                MtLocation spLocation = readLocationFromSp(context);
                MtLocation multiProLocation = readLocationFromMultiProSp(context);
                MtLocation spBest;
                // isNewerLocation needs a strictly later time, so a tie or two nulls pick the
                // multi-process copy. Example: both at time 1000 gives multiProLocation.
                if (isNewerLocation(spLocation, multiProLocation)) {
                    spBest = spLocation;
                } else {
                    spBest = multiProLocation;
                }
                // A stored value older than what updateLocation already put in cachedLocation does
                // not replace it.
                if (isNewerLocation(spBest, cachedLocation)) {
                    cachedLocation = spBest;
                }
                // Cleared after the read, so later calls skip the disk until setFirstLoad(true).
                firstLoad.set(false);
            }
            // May be null when neither store nor any update has supplied a location.
            return cachedLocation;
        } else {
            // Outside single-load mode each call reads both stores again and ignores
            // cachedLocation.
            MtLocation spLocation = readLocationFromSp(context);
            MtLocation multiProLocation = readLocationFromMultiProSp(context);
            if (isNewerLocation(spLocation, multiProLocation)) {
                return spLocation;
            } else {
                return multiProLocation;
            }
        }
    }

    private static SharedPreferences getMultiProSp(Context context) {
        // The context only decides whether the store is created; the store itself is fetched by
        // name from LocateSharedPreferences.
        if (context == null) return null;
        if (sMultiProCacheSp == null) {
            synchronized (LocationCacheUtils.class) {
                if (sMultiProCacheSp == null) {
                    sMultiProCacheSp = LocateSharedPreferences.getPrefs("multi_pro_locate_cache");
                }
            }
        }
        return sMultiProCacheSp;
    }

    private static SharedPreferences getDefaultMultiProSp() {
        return getMultiProSp(AppContextHolder.getContext());
    }

    private static SharedPreferences getLocateCacheSp(Context context) {
        if (context == null) return null;
        if (sLocateCacheSp == null) {
            synchronized (LocationCacheUtils.class) {
                if (sLocateCacheSp == null) {
                    // Unlike the multi-process store, this one comes from getUserPrefs.
                    sLocateCacheSp = LocateSharedPreferences.getUserPrefs("locate_cache");
                }
            }
        }
        return sLocateCacheSp;
    }

    private static SharedPreferences getDefaultLocateCacheSp() {
        return getLocateCacheSp(AppContextHolder.getContext());
    }

    public static SharedPreferences.Editor getLocateCacheEditor() {
        return getDefaultLocateCacheEditor();
    }

    public static SharedPreferences.Editor getMultiProEditor() {
        return getDefaultMultiProEditor();
    }
    private static SharedPreferences.Editor getDefaultLocateCacheEditor() {
        return getDefaultLocateCacheSp().edit();
    }

    private static SharedPreferences.Editor getDefaultMultiProEditor() {
        // Returns null when AppContextHolder has no context, so callers must check the editor.
        if (getDefaultMultiProSp() == null) {
            return null;
        }
        return getDefaultMultiProSp().edit();
    }

    public static void updateLocation(MtLocationInfo mtLocationInfo, boolean enableLocateCache) {
        if (!enableLocateCache) {
            return;
        }
        // Nothing is cached when the switch is off or the info carries no location.
        if (mtLocationInfo == null || mtLocationInfo.location == null)
            return;
        // Reloads the per-store switches so the write below uses current settings.
        updatePrivacyConfig();
        MtLocation needSaveLoc = mtLocationInfo.location;
        if (!LocationSourceFilter.getInstance().shouldReport(needSaveLoc))
            return;
        // An identity check, not equality: only the very same object as the in-memory one is
        // skipped.
        if (LocationCache2.getInstance().getLastLocation() == needSaveLoc) {
            LogUtils.log("LocationCacheUtils location is the same as memCache");
            return;
        }
        // Runs before the copies are made and before serialization, so both caches and the stored
        // string see the prepared location.
        LocationUtils.prepareForCache(needSaveLoc);
        cachedLocation = new MtLocation(needSaveLoc);
        LocationCache2.getInstance().setLastLocation(new MtLocation(needSaveLoc));
        // 节流优化，只在15s以后再入sp
        if (SystemClock.elapsedRealtime() - lastSpSaveTime > 15 * 1000) {
            // Writes run off the caller's thread. Each store has its own try block, so a failure
            // writing one does not stop the other.
            MrnUtils.newThread(new Runnable() {
                @Override
                public void run() {
                    if (isEnablePrivateProSp()) {
                        try {
                            LogUtils.log("LocationCacheUtils updateLocation2Sp");
                            SharedPreferences.Editor ed = getLocateCacheEditor();
                            ed.putString("last_loc_locate", LocationCacheHelper.serializeLocation(needSaveLoc));
                            ed.apply();
                        } catch (Exception e) {
                            LocateLogger.log("LocationCacheUtils saveLocation2Sp Exception: " + Log.getStackTraceString(e));
                        }
                    }
                    if (isEnableMultiProSp()) {
                        try {
                            LogUtils.log("LocationCacheUtils saveLocation2MultiProSp");
                            SharedPreferences.Editor ed = getMultiProEditor();
                            if (ed == null) {
                                // Returning here ends the runnable; the multi-process write is its
                                // last step.
                                return;
                            }
                            ed.putString("last_loc_locate", LocationCacheHelper.serializeLocation(needSaveLoc));
                            ed.apply();
                        } catch (Exception e) {
                            LocateLogger.log("LocationCacheUtils saveLocation2MultiProSp Exception: " + Log.getStackTraceString(e));
                        }
                    }
                }
            }, "last_loc_thread").start();
            // Stamped when the thread is started, not when its writes finish.
            lastSpSaveTime = SystemClock.elapsedRealtime();
        }
    }

    public static boolean isEnableMultiProSp() {
        return enableMultiProSp;
    }

    public static boolean isEnablePrivateProSp() {
        return enablePrivateProSp;
    }

    @WorkerThread
    private static MtLocation readLocationFromSp(Context context) {
        // A null context falls back to the application context from AppContextHolder.
        SharedPreferences prefs = getLocateCacheSp(context == null ? AppContextHolder.getContext() : context);
        if (prefs == null) {
            return null;
        }
        String json = prefs.getString("last_loc_locate", "");
        MtLocation location = LocationCacheHelper.parseLocation(json);
        return location;
    }

    @WorkerThread
    private static MtLocation readLocationFromMultiProSp(Context context) {
        SharedPreferences prefs = getMultiProSp(context == null ? AppContextHolder.getContext() : context);
        if (prefs == null) {
            return null;
        }
        String json = prefs.getString("last_loc_locate", "");
        MtLocation location = LocationCacheHelper.parseLocation(json);
        return location;
    }

    public static void setFirstLoad(boolean firstLoad) {
        LocationCacheUtils.firstLoad.set(firstLoad);
    }

    /**
     * A null location counts as time -1, so any location with a non-negative time beats null, and
     * two nulls give false. Example: new 2000 against old 1500 gives true; equal times give false.
     */
    public static boolean isNewerLocation(MtLocation newLocation, MtLocation oldLocation) {
        long aTime = newLocation == null ? -1L : newLocation.getTime();
        long bTime = oldLocation == null ? -1L : oldLocation.getTime();
        if (aTime <= bTime) {
            LogUtils.log("LocationCacheUtils location is older than bTime");
            // newLocation时间戳较旧
            return false;
        }
        return true;
    }

    private static void updatePrivacyConfig() {
        //兼容privacy_horn_config sp为空
        SharedPreferences sp = LocateSharedPreferences.getPrefs("privacy_horn_config");
        // When the preferences are missing, both switches keep their previous values, which are
        // true by default.
        if (sp == null) {
            LogUtils.log("LocationCacheUtils updatePrivacyConfig sp is null processName:" + ProcessUtils.getCurrentProcessName());
            return;
        }
        enableMultiProSp = sp.getBoolean("enable_multi_pro_sp", true);
        enablePrivateProSp = sp.getBoolean("enable_private_pro_sp", true);
    }
}

/*
 * Holds the latest location and its time in static fields, with every access synchronized on the
 * class. Snapshots from getCachedLocation share the MtLocation object, so setGpsQuality changes
 * show through earlier snapshots.
 */
package com.meituan.android.common.locate.provider;

import android.os.BaseBundle;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.LocateLogger;

public class CacheLocationInfoProvider {

    private static MtLocation cachedLocation;
    /**
     * -1 until cacheLocation first runs, while the location is still null.
     */
    private static long cachedTime = -1;

    public static synchronized CachedLocation getCachedLocation() {
        return new CachedLocation(CacheLocationInfoProvider.cachedLocation, cachedTime);
    }

    public static synchronized void setGpsQuality(int gpsQuality) {
        try {
            if (CacheLocationInfoProvider.cachedLocation != null) {
                // Writes the quality both to the extras bundle, when present, and to the location
                // field; exceptions are logged and swallowed.
                BaseBundle bundle = CacheLocationInfoProvider.cachedLocation.getExtras();
                if (bundle != null) {
                    bundle.putInt("gpsQuality", gpsQuality);
                }
                CacheLocationInfoProvider.cachedLocation.setGpsQuality(gpsQuality);
            }
        } catch (Exception e) {
            LocateLogger.log("CacheLocationInfoProvider exception::"+ Log.getStackTraceString(e));
        }
    }

    public static synchronized void cacheLocation(MtLocation location, long time) {
        CacheLocationInfoProvider.cachedLocation = location;
        CacheLocationInfoProvider.cachedTime = time;
    }

    public static class CachedLocation {

        public MtLocation location;

        public long time;

        public CachedLocation(MtLocation location, long time) {
            this.location = location;
            this.time = time;
        }
    }
}

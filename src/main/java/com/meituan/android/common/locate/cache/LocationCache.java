package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.LocationManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * The reverse-geocoded points by geohash, newest first, at most GeoMatchConfig's geo records limit. A point matches a
 * kept one that shares its geohash's first n characters: n is the config's first-GPS value for a first GPS fix, else
 * its GPS, NLP or other value by the fix's provider. Each point is also written to the SDK's geo record store
 * (LocationDbManager), which the first use in a process loads back.
 */
public final class LocationCache {

    private static volatile LocationCache instance;
    private final Context context;
    private final ArrayDeque<GearsInfo> geoInfos = new ArrayDeque<>();
    private final LocationDbManager store;

    private LocationCache(Context context) {
        this.context = context;
        this.store = new LocationDbManager(context);
        store.loadAllGearsInfo((wifiNlpList, gpsGeoNlpList) -> {
            for (GearsInfo info : gpsGeoNlpList) {
                keep(info);
            }
        });
    }

    public static LocationCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationCache.class) {
                if (instance == null) {
                    instance = new LocationCache(context != null ? context.getApplicationContext() : AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public synchronized MtLocation getLocation(String geoHash, boolean firstGps, String provider) {
        if (geoHash == null) {
            return null;
        }
        GeoMatchConfig config = GeoMatchConfig.getInstance(context);
        int length = firstGps ? config.getFirstGpsGeoHashMinValue()
                : LocationManager.GPS_PROVIDER.equals(provider) ? config.getGpsGeoHashMinValue()
                : LocationManager.NETWORK_PROVIDER.equals(provider) ? config.getNlpGeoHashMinValue()
                : config.getOtherGeoHashMinValue();
        length = Math.min(length, geoHash.length());
        String prefix = geoHash.substring(0, length);
        for (GearsInfo info : geoInfos) {
            if (info.getGeoHash() != null && info.getGeoHash().startsWith(prefix)) {
                return info.getLocation();
            }
        }
        return null;
    }

    public synchronized void saveGearsInfo(GearsInfo info) {
        if (keep(info)) {
            store.addGeoInfo(info);
        }
    }

    private boolean keep(GearsInfo info) {
        if (info == null || info.getGeoHash() == null || info.getLocation() == null) {
            return false;
        }
        for (Iterator<GearsInfo> it = geoInfos.iterator(); it.hasNext(); ) {
            if (info.getGeoHash().equals(it.next().getGeoHash())) {
                it.remove();
            }
        }
        geoInfos.addFirst(info);
        while (geoInfos.size() > Math.max(1, GeoMatchConfig.getInstance(context).getDbGeoRecordsLimit())) {
            geoInfos.removeLast();
        }
        return true;
    }
}

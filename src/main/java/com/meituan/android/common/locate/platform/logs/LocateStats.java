package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;

import java.util.concurrent.ConcurrentHashMap;

/** Reports locate timings: how long the platform geocoder took and the result type it gave. */
public final class LocateStats {

    private static final LocateStats INSTANCE = new LocateStats();

    private LocateStats() {
    }

    public static LocateStats getInstance() {
        return INSTANCE;
    }

    public void reportSystemGeo(long costTime, int geoType) {
        ConcurrentHashMap<String, String> log = new ConcurrentHashMap<>();
        log.put("geoCostTime", String.valueOf(costTime));
        log.put("geoType", String.valueOf(geoType));
        BabelReporter.report("locate_system_geo", log);
    }
}

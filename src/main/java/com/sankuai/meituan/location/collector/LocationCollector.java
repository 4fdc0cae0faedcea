package com.sankuai.meituan.location.collector;

import android.content.Context;

/**
 * The location data collector's entry (CollectModule): startReportNew starts collecting the fixes
 * that the location core hands on, stopCollector ends it. One collection a process.
 */
public final class LocationCollector {
    private static volatile Context myContext;
    private static LocationCollectorMananger manager;

    private LocationCollector() {
    }

    public static synchronized void startReportNew(Context context) {
        if (context == null || manager != null) {
            return;
        }
        myContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = new LocationCollectorMananger();
        manager.start();
    }

    public static synchronized void stopCollector() {
        if (manager != null) {
            manager.stop();
            manager = null;
        }
    }

    public static Context getMyContext() {
        return myContext;
    }
}

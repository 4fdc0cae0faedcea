package com.sankuai.meituan.location.collector;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.collector.locator.CollectorLocator;
import com.sankuai.meituan.location.collector.locator.LocatorEvent;
import com.sankuai.meituan.location.collector.provider.CollectorGpsReportInfoCache;

/**
 * Runs one collection: a CollectorLocator takes the fixes the location core hands on and posts
 * them to MyHandler on the collector's own thread, which records each in the GPS report cache.
 */
public class LocationCollectorMananger {
    private HandlerThread thread;
    private CollectorLocator locator;

    void start() {
        thread = new HandlerThread("location_collector");
        thread.start();
        locator = new CollectorLocator(new MyHandler(thread.getLooper()));
        locator.start();
    }

    void stop() {
        locator.stop();
        thread.quitSafely();
    }

    /** Message what: a LocatorEvent step; arg1: a LocatorEvent type; obj: the fix. */
    public static class MyHandler extends Handler {
        final CollectorGpsReportInfoCache gpsReportInfoCache = new CollectorGpsReportInfoCache();

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LocatorEvent.LOCATIONGETLOCATION && msg.obj instanceof Location) {
                gpsReportInfoCache.recordLocationInfo(new MtLocation((Location) msg.obj, 0));
            }
        }
    }
}

package com.sankuai.meituan.location.collector.locator;

import android.location.Location;

import com.sankuai.meituan.location.collector.LocationCollectorMananger;

/**
 * A collector locator: between start and stop, each fix it is given goes to the collector's
 * handler as a LOCATIONGETLOCATION event of type GPS.
 */
public abstract class CollectorBaseLocator {
    private final LocationCollectorMananger.MyHandler handler;
    private volatile boolean started;

    protected CollectorBaseLocator(LocationCollectorMananger.MyHandler handler) {
        this.handler = handler;
    }

    public void start() {
        started = true;
        handler.obtainMessage(LocatorEvent.LOCATIONSTARTING, LocatorEvent.TYPEGPS, 0).sendToTarget();
    }

    public void stop() {
        started = false;
        handler.obtainMessage(LocatorEvent.LOCATIONSTOP, LocatorEvent.TYPEGPS, 0).sendToTarget();
    }

    public void onLocationChanged(Location location) {
        if (started && location != null) {
            handler.obtainMessage(LocatorEvent.LOCATIONGETLOCATION, LocatorEvent.TYPEGPS, 0, location).sendToTarget();
        }
    }
}

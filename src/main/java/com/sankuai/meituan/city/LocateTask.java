package com.sankuai.meituan.city;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.base.LocationCallback2;
import com.meituan.android.common.locate.MtLocation;

/**
 * One locate's result on its way to the city controller and the caller: a missing result, or one
 * whose status the SDK marks as no fix (usable are 0 and 9, as for web pages' getLocation), goes to
 * the failure path (CityTask mode 0, posted to the main thread), a fix to the controller first.
 */
public final class LocateTask implements Runnable {
    public final LocateController2 controller;
    public final MtLocation location;
    public final LocationCallback2 callback;

    public LocateTask(LocateController2 controller, MtLocation location, LocationCallback2 callback) {
        this.controller = controller;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (location == null || (location.getStatusCode() != 0 && location.getStatusCode() != 9)) {
            new Handler(Looper.getMainLooper()).post(new CityTask(this, 0));
            callback.onFailure();
            return;
        }
        LocateController2.handleLocationResult(controller, location);
        callback.onLocation(location);
    }
}

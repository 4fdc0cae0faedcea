/*
 * Runs continuous location as a lazily created singleton. The constructor stores the device uuid
 * as the manager's name and builds the providers, which feed a GpsLocationListener. startLocating
 * starts them with the configured interval and distance; in the daemon process, when the switch is
 * on, it also starts a net locator whose fixes go to a NetworkLocationListener. stopLocating
 * undoes both. GpsLocationListener writes lastFixTime, lastLocation and lastLocationTime back into
 * this object, and isLocationStale and getLastLocation read them.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier;

import android.content.Context;

import com.bumptech.glide.AppHelpers;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierNetLocator;
import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.LocationUpdateListener;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public final class CourierLocationService {
    /**
     * volatile so the double-checked getInstance hands other threads a fully constructed service.
     */
    public static volatile CourierLocationService instance;
    public final Context context;
    /**
     * Wall-clock milliseconds of the last non-empty fix, or of the last startLocating call.
     * isLocationStale measures from this value.
     */
    public long lastFixTime;
    public NetworkLocationListener networkListener;
    public CourierNetLocator locationTracker;
    public LocationInfo lastLocation;
    public long lastLocationTime;
    /**
     * Set by setReporting. When true, GpsLocationListener skips LocationReportManager and sends
     * report=true in its broadcast.
     */
    public boolean reporting = false;
    /**
     * Defaults are 30000 ms and 10. The providers receive these after the manager raises anything
     * below 5000 ms and 5.
     */
    public int intervalMs = 30000;
    public int minDistance = 10;
    public ArrayList<LocationProvider2> listeners = new ArrayList<>();
    public LocationProvider2.OnLocationChangedListener listener;

    public CourierLocationService() {
        final String uuid = PlatformInfo.getInstance().getUuid();
        CourierLocationManager.getInstance().setName(uuid);
        context = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext();

        // listener has no initializer, so it is still null here and a GpsLocationListener is
        // always installed.
        if (listener == null) {
            listener = new GpsLocationListener(this);
        }
        listeners = CourierLocationManager.getInstance().createProviders(context, listener);
    }

    /**
     * Turns six fields into strings; for example, latitude 39.9 becomes "39.9". The provider is
     * put in as it is and may be null.
     */
    public static HashMap toFeatureMap(LocationInfo info) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("time", String.valueOf(info.getTime()));
        hashMap.put("lng", String.valueOf(info.getLongitude()));
        hashMap.put("lat", String.valueOf(info.getLatitude()));
        hashMap.put("provider", info.getProvider());
        hashMap.put("accuracy", String.valueOf(info.getAccuracy()));
        hashMap.put("speed", String.valueOf(info.getSpeed()));
        return hashMap;
    }

    public static CourierLocationService getInstance() {
        if (instance == null) {
            synchronized (CourierLocationService.class) {
                if (instance == null) {
                    instance = new CourierLocationService();
                }
            }
        }
        return instance;
    }

    /**
     * Only 1 turns reporting on. Any other value, such as 0 or 2, turns it off.
     */
    public final void setReporting(int value) {
        boolean on = false;
        if (value == 1) {
            on = true;
        }
        reporting = on;
    }

    public final LocationInfo getLastLocation() {
        return lastLocation;
    }

    /**
     * True once more than 90000 ms have passed since the last fix or start. For example, a fix at
     * t checked at t+90001 gives true, and checked at t+90000 gives false.
     */
    public final boolean isLocationStale() {
        return System.currentTimeMillis() - lastFixTime > 90000;
    }

    public final void restartLocating() {
        stopLocating();
        startLocating();
    }

    /**
     * Takes effect on the next startLocating or restartLocating; providers already running keep
     * their old settings.
     */
    public final void setInterval(int millis, int distance) {
        minDistance = distance;
        intervalMs = millis;
    }

    /**
     * Providers already started are stopped before the list is replaced; the new ones start on
     * the next startLocating.
     */
    public final void setListener(LocationUpdateListener onLocationChangedListener) {
        CourierLocationManager.stopListeners(listeners);
        listener = onLocationChangedListener;
        listeners = CourierLocationManager.getInstance().createProviders(context, listener);
    }

    public final void setTag(String tag) {
    }

    public final void startLocating() {
        // Resetting here makes staleness count from this start rather than from a fix before the
        // restart.
        lastFixTime = System.currentTimeMillis();
        CourierLocationManager.startListeners(listeners, (long) intervalMs, (long) minDistance);
        // The net locator runs only in the daemon process and when the net locator switch is on. It is created
        // once and reused across restarts.
        if (com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService.isNetLocatorOn() && ProcessUtil2.isDaemonProcess()) {
            if (locationTracker == null) {
                locationTracker = new CourierNetLocator(context);
            }
            if (locationTracker != null) {
                if (networkListener == null) {
                    networkListener = new NetworkLocationListener(this);
                }
                locationTracker.setCallback(networkListener);
            }
            // The net locator receives intervalMs as it is, without the 5000 ms floor the
            // providers get.
            locationTracker.startNetLocating(intervalMs);
        }
        // Only the daemon process raises this flag, and stopLocating lowers it under the same
        // check.
        if (ProcessUtil2.isDaemonProcess()) {
            AppHelpers.setLocating(true);
        }
        CourierMonitor.getInstance().logEvent("startContinueLocation");
    }

    /**
     * Stops the net locator whenever one exists, without the switch and process checks used to
     * start it. The tracker and its callback are kept for the next start.
     */
    public final void stopLocating() {
        CourierLocationManager.stopListeners(listeners);
        CourierNetLocator courierNetLocator = locationTracker;
        if (courierNetLocator != null) {
            courierNetLocator.stopNetLocating();
        }
        if (ProcessUtil2.isDaemonProcess()) {
            AppHelpers.setLocating(false);
        }
        CourierMonitor.getInstance().logEvent("stopContinueLocation");
    }
}

/*
 * Holds the process-wide last known courier location and the static entry points around it. These
 * cover config switches read from CourierConfig, duration metrics, starting and stopping
 * continuous collection on the courier-package service of the same name, and one-shot locating
 * through MtLocationProvider. Fixes enter through updateLocation, which drops empty ones and
 * appends the rest to LocationCache. Readers get lastLocation directly, as an MtLocation or
 * request params, or from the cache first when the SP-cache switch is on. The singleton lives in
 * Holder, and the active flag marks a one-shot locate that is still running.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.api.BaseLocationSource;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.LocationCache;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.LocationUpdateListener;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;

import java.util.HashMap;

public final class CourierLocationService extends BaseLocationSource {
    public LocationInfo lastLocation;
    /** True while a one-shot locate of this service runs: its own fix is coming (LocationReceiver waits for it). */
    public volatile boolean active;

    public static boolean isContinuousLocatePermitted(Context context) {
        int granted = Privacy.createPermissionGuard().checkPermission(
                context,
                "Locate.continuous",
                "sailor_d_privacy_token"
        );
        // Only a positive guard result counts as granted; zero or a negative value means denied.
        return granted > 0;
    }

    public static boolean isSpCacheSwitchOn() {
        return CourierConfig.getInstance().getBoolean("locationConfig/switchSpCache", true);
    }

    /**
     * A fix at exactly (0, 0) is treated as no fix. For example, latitude 0.0 with longitude 12.3
     * is not empty, but 0.0 with 0.0 is.
     */
    public static boolean isEmptyLocation(LocationInfo location) {
        return location == null
                || (location.getLatitude() == 0.0D && location.getLongitude() == 0.0D);
    }

    /** Minutes a network-location feature stays cached for the matrix model (5 unless configured). */
    public static int getNetworkFeatureCacheMinutes() {
        return CourierConfig.getInstance().getInt(5, "locationConfig/networkFeatureCacheMinutes");
    }

    /** Whether the daemon runs the network locator beside GPS (off unless configured). */
    public static boolean isNetLocatorOn() {
        return CourierConfig.getInstance().getBoolean("locationConfig/switchNetLocator", false);
    }

    /**
     * Reports how long a locate took to its first fix, tagged with its provider and with once: true
     * for a one-shot locate, false for the first fix of continuous locating.
     */
    public static void reportOnceLocateDuration(long durationMs, boolean once, LocationInfo info) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("provider", info == null ? "" : info.getProvider());
        tags.put("once", once ? "1" : "0");
        CourierMonitor.getInstance().reportValue("locateOnceDuration", durationMs, tags);
    }

    /** Reports how long the first GPS fix after a start took. */
    public static void reportFirstFixDuration(long durationMs, LocationInfo info) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("provider", info == null ? "" : info.getProvider());
        CourierMonitor.getInstance().reportValue("gpsFirstFixDuration", durationMs, tags);
    }

    /** 启动持续定位 */
    public static void startCollecting(LocationUpdateListener listener) {
        com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService.getInstance().setListener(listener);
        // Values of zero or below fall back to defaults: a config returning 0 for both gives a
        // 30000 ms interval and 10 m. The listener, tag and interval are all set on the courier
        // service before startLocating is called.
        int interval = CourierConfig.getInstance().getInt(
                "locationConfig/collectTime");
        int distance = CourierConfig.getInstance().getInt(
                "locationConfig/collectDistance");
        if (distance <= 0) {
            distance = 10; // 默认10米
        }
        if (interval <= 0) {
            interval = 1000 * 30; // 默认30秒
        }
        com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService.getInstance().setTag(PlatformInfo.getInstance().getUserId());
        com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService.getInstance().setInterval(interval, distance);
        com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService.getInstance().startLocating();
    }

    public static void stopCollecting() {
        com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService.getInstance().stopLocating();
    }

    public static void locateOnce(
            Context context, LocationProvider2.OnLocationChangedListener listener) {
        // Each call builds a new provider. Its callback clears active, stores the fix through
        // updateLocation (which ignores empty fixes), and then forwards the fix to listener, even
        // when it was empty.
        MtLocationProvider provider = new MtLocationProvider(context.getApplicationContext(), info -> {
            Holder.INSTANCE.active = false;
            Holder.INSTANCE.updateLocation(info);
            if (listener != null) {
                listener.onLocationChanged(info);
            }
        });
        // active is raised before the loader starts, so it is already true when a fix can arrive.
        Holder.INSTANCE.active = true;
        provider.locateOnce();
        // no loader could be made: no fix of its own comes
        if (provider.onceLoader == null) {
            Holder.INSTANCE.active = false;
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only lastLocation is used here, wrapped in a new MtLocation; the cache is not consulted, and
     * null is returned before the first non-empty fix.
     */
    @Override
    public MtLocation getLocation() {
        if (this.lastLocation != null) {
            MtLocation mtLocation = new MtLocation(this.lastLocation.toLocation());
            return mtLocation;
        }
        return null;
    }

    /**
     * Both coordinate pairs come from the same lastLocation as strings. For example, latitude 31.2
     * gives "31.2" under both latitude and actualLatitude, and the map is empty when there is no
     * fix yet.
     */
    public HashMap buildLocationParams() {
        HashMap locationParams = new HashMap();
        if (this.lastLocation != null) {
            locationParams.put("latitude", "" + this.lastLocation.getLatitude());
            locationParams.put("longitude", "" + this.lastLocation.getLongitude());
        }
        if (this.lastLocation != null) {
            locationParams.put("actualLatitude", "" + this.lastLocation.getLatitude());
            locationParams.put("actualLongitude", "" + this.lastLocation.getLongitude());
        }
        return locationParams;
    }


    public LocationInfo getLastLocation() {
        return this.lastLocation;
    }

    /**
     * The cache is preferred when the switch is on (it defaults to true) and holds a location;
     * otherwise lastLocation is returned, which may be null.
     */
    public LocationInfo getLocationOrCached() {
        if (isSpCacheSwitchOn()) {
            LocationInfo cached = LocationCache.getInstance().getLatestLocation();
            if (cached != null) {
                return cached;
            }
        }
        return this.lastLocation;
    }

    /**
     * An empty fix leaves both lastLocation and the cache unchanged, so the previous good fix
     * survives.
     */
    public void updateLocation(LocationInfo location) {
        if (isEmptyLocation(location)) {
            return;
        }

        this.lastLocation = location;
        LocationCache.getInstance().addLocation(location);
    }

    /**
     * The JVM runs this initializer once, on first access to Holder. The logout subscription is
     * made only in the main process, before INSTANCE is published.
     */
    public static final class Holder {
        public static final CourierLocationService INSTANCE;

        static {
            CourierLocationService instance = new CourierLocationService();
            Context context = PushLogger.getContext();
            if (ProcessUtil2.isMainProcess(context)) {
                LoginManager.getInstance().observeLogout().subscribe(new UserLoginSubscriber());
            }
            INSTANCE = instance;
        }
    }

    public static CourierLocationService getInstance() {
        return Holder.INSTANCE;
    }
}

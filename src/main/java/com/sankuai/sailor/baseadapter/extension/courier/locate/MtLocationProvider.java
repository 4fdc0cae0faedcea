/*
 * Wraps the location SDK's loaders behind LocationProvider2, with two independent paths that share
 * one loader wrapper. The continuous path uses a timer-strategy loader started by startLocating;
 * the one-shot path uses a normal-strategy loader started by locateOnce or locateWithTimeout. Both
 * convert each MtLocation with toLocationInfo, hand it to the listener given at construction, and
 * report the result and timing to CourierMonitor. The wrapper must come from initLoaderWrapper
 * before any loader exists; while it is null, both start methods return without starting anything.
 * OnceLocateListener tears down the one-shot path after its first fix by clearing onceLoader and
 * onceListener.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.android.time.ServerClock;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

import java.util.ArrayList;


public final class MtLocationProvider implements LocationProvider2 {
    public final Context context;
    /**
     * These fields belong to the continuous path; startLocating and stopLocating create and clear
     * them.
     */
    public Loader<MtLocation> continuousLoader;
    public Loader.OnLoadCompleteListener<MtLocation> continuousListener;

    /**
     * These fields belong to the one-shot path; locateWithTimeout creates them and
     * OnceLocateListener clears them.
     */
    public OnceLocateListener onceListener;
    public Loader<MtLocation> onceLoader;

    public MtLocationLoaderWrapper loaderWrapper;

    public int requestId = 1;

    public final LocationProvider2.OnLocationChangedListener listener;

    public MtLocationProvider(
            Context context, LocationProvider2.OnLocationChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null location gives a LocationInfo with only default fields. The time comes from
     * ServerClock rather than the device clock.
     */
    public static LocationInfo toLocationInfo(
            MtLocationProvider provider, MtLocation location) {
        LocationInfo info = new LocationInfo();
        if (location != null) {
            info.setTimeValue(ServerClock.currentTimeMillis());
            info.setLatitude(location.getLatitude());
            info.setLongitude(location.getLongitude());
            info.setProvider(location.getProvider());
            info.setHasAccuracy(location.hasAccuracy());
            info.setAccuracy(location.getAccuracy());
            info.setHasSpeed(location.hasSpeed());
            info.setSpeedValue(location.getSpeed());
            info.setBearing(location.getBearing());
            info.setAltitude(location.getAltitude());
            info.setErrorCode(location.getStatusCode());
            info.markFromMeituan();
            info.fromMockProvider = location.isFromMockProvider();
            try {
                BaseBundle bundle =
                        location.getExtras();
                if (bundle != null) {
                    // When extras are present, their errorCode replaces the status code set
                    // earlier, and Bundle.getInt returns 0 if the key is missing. An exception
                    // here is ignored, and the fields set earlier are kept.
                    int errorCode = bundle.getInt("errorCode");
                    info.setErrorCode(errorCode);
                    String locateMethod = bundle.getString("from", "");
                    info.setProviderMethod(locateMethod);
                }
            } catch (Exception e) {
            }
        }
        return info;
    }

    @Override
    public void stopLocating() {
        // Only the continuous loader is stopped here; a one-shot locate in progress carries on.
        Loader<MtLocation> loader = continuousLoader;
        if (loader != null) {
            if (continuousListener != null && loader.isStarted()) {
                try {
                    continuousLoader.unregisterListener(continuousListener);
                } catch (Exception e) {
                    ExceptionReporter.reportException(MtLocationProvider.class, e);
                }
            }
            continuousLoader.stopLoading();
            continuousListener = null;
            continuousLoader = null;
        }
    }

    @Override
    public void startLocating(long timeInterval, long distanceInterval) {
        // The wrapper is created lazily. If it is still null, the method returns after building
        // the config, and no loader is created.
        if (loaderWrapper == null) {
            initLoaderWrapper(context);
        }

        if (continuousLoader == null) {
            LoadConfigImpl config = new LoadConfigImpl();
            config.set("deliverInterval", String.valueOf(timeInterval));
            config.set("business_id", "biz_sailor");
            config.set("need_address", "FALSE");
            if (loaderWrapper == null) {
                return;
            }
            continuousLoader = loaderWrapper.createMtLocationLoader(context,
                    com.meituan.android.common.locate.LocationLoaderFactory.LoadStrategy.timer, config);
        }
        if (continuousLoader == null) {
            return;
        }

        // 匿名监听器只能捕获final变量，这里用ArrayList保存可修改的开始时间
        final ArrayList<Long> onSuccessTime = new ArrayList<>();
        onSuccessTime.add(System.currentTimeMillis());

        if (continuousListener == null) {
            continuousListener = new Loader.OnLoadCompleteListener<MtLocation>() {
                @Override
                public void onLoadComplete(Loader<MtLocation> loader, MtLocation location) {
                    if (location != null) {
                        LocationInfo info = toLocationInfo(MtLocationProvider.this, location);

                        LocationProvider2.OnLocationChangedListener listener = MtLocationProvider.this.listener;
                        if (listener != null) {
                            listener.onLocationChanged(info);
                        }

                        boolean isSuccess = location.getStatusCode() == 0;
                        CourierMonitor.getInstance().reportLocate(
                                "mt",
                                location.getProvider(),
                                String.valueOf(location.getStatusCode()),
                                "continue",
                                isSuccess
                        );
                        // Only the first non-null fix after the listener was built reports a
                        // duration, with once=false, and this happens whatever its status code.
                        // The slot is then set to 0 so later fixes skip it. For example, a start
                        // at 1000 ms and a fix at 3500 ms reports 2500.
                        if (onSuccessTime.size() > 0 && onSuccessTime.get(0) > 0) {
                            long startTime = onSuccessTime.get(0);
                            long duration = System.currentTimeMillis() - startTime;
                            if (duration > 0) {
                                CourierLocationService.reportOnceLocateDuration(duration, false, info);
                            }
                            onSuccessTime.set(0, 0L);
                        }
                    }
                }
            };
        }

        // Re-registering after unregistering a started loader keeps exactly one registration under
        // id 0, and errors are only reported.
        try {
            if (continuousLoader.isStarted()) {
                continuousLoader.unregisterListener(continuousListener);
            }
            continuousLoader.registerListener(0, continuousListener);
            continuousLoader.startLoading();
        } catch (Exception e) {
            ExceptionReporter.reportException(MtLocationProvider.class, e);
        }
    }

    /**
     * Sets the SDK channel and uuid, and sets the user id only when it is non-empty, before the
     * wrapper is obtained. Any Throwable is wrapped and reported, and loaderWrapper keeps its
     * previous value, which is null on the first call.
     */
    public void initLoaderWrapper(Context context) {
        try {
            LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
            LocationUtils.setUuid(CourierLocationManager.getInstance().getName());
            if (!TextUtils.isEmpty(PlatformInfo.getInstance().getUserId())) {
                LocationUtils.setUserid(PlatformInfo.getInstance().getUserId());
            }

            loaderWrapper = LocationLoaderProvider.Holder.INSTANCE.getLocationLoader(context);
        } catch (Throwable e) {
            ExceptionReporter.reportException(MtLocationProvider.class, new Exception(e));
        }
    }

    /**
     * An empty timeout means no locationTimeout is put in the config.
     */
    public void locateOnce() {
        locateWithTimeout("");
    }

    public void locateWithTimeout(String timeout) {
        long startTime = System.currentTimeMillis();
        if (loaderWrapper == null) {
            initLoaderWrapper(context);
        }
        if (onceLoader == null) {
            LoadConfigImpl config = new LoadConfigImpl();
            config.set("need_address", "FALSE");
            // The timeout is applied only if it parses to a positive long: "5000" is set, while
            // "0" or "abc" is skipped. It is also ignored when onceLoader already exists.
            if (!TextUtils.isEmpty(timeout) && NumberUtils.parseLong(timeout, -1L) > 0L) {
                config.set("locationTimeout", timeout);
            }
            if (loaderWrapper == null) {
                return;
            }
            onceLoader = loaderWrapper.createMtLocationLoader(context,
                    com.meituan.android.common.locate.LocationLoaderFactory.LoadStrategy.normal, config);
        }
        if (onceLoader == null) {
            return;
        }

        // The start time is captured only when the listener is created. A call made while a
        // previous one-shot locate has not finished keeps the older start time.
        if (onceListener == null) {
            onceListener = new OnceLocateListener(this, startTime);
        }

        // The id resets to 1 when it reaches 2147483646, so registered ids run from 1 to
        // 2147483645 and never overflow. For example, after 2147483645 is used, the next call
        // registers 1.
        if (requestId == 2147483646) {
            requestId = 1;
        }
        try {
            if (onceLoader.isStarted()) {
                onceLoader.unregisterListener(onceListener);
            }
            onceLoader.registerListener(requestId++, onceListener);
            onceLoader.startLoading();
        } catch (Exception e) {
            ExceptionReporter.reportException(MtLocationProvider.class, e);
        }
    }

}

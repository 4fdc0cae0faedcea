/*
 * Adapts a location SDK to the IMTLocationManager interface as a lazily created singleton. init
 * stores the context and builds one shared MasterLocator, then attaches a static watch listener
 * that copies each location info it receives into InnerMTLocationManager as the newest last
 * location. Update requests are keyed by MTLocationRequest. Observer-scene requests hang a passive
 * listener on the MasterLocator. Other requests build a Loader from a LoadConfig filled from
 * LocateRequestConfig and the request, then start it; each MtLocation it delivers is wrapped in
 * OldMTLocation inside MTLocation for the caller's listener. Three concurrent maps hold the caller
 * listener, the loader and the passive listener for each request, and removeMTLocationUpdates uses
 * them to stop loaders or detach listeners.
 */
package com.sankuai.meituan.location.old;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.autolocate.AutoLocateMTLocationListener;
import com.sankuai.meituan.location.core.config.LocateRequestConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

/**
 * The only instance comes from instance(), since the constructor is private, so the maps and
 * masterLocator below are process-wide state.
 */
public class OldMTLocationManager implements IMTLocationManager {
    /**
     * Declared volatile so that the double-checked locking in instance() publishes a fully
     * constructed object to other threads.
     */
    private static volatile OldMTLocationManager manager;
    /**
     * Stays null until initMasterLoader succeeds. Observer requests made while it is null are
     * recorded but never attached to it.
     */
    private MasterLocator masterLocator;
    private Context context;
    /**
     * Holds the loader created for each request, including loaders from
     * requestSingleMTLocationUpdate. A later request that the map treats as the same key restarts
     * that loader instead of building a new one.
     */
    private Map<MTLocationRequest, Loader<MtLocation>> loaderMap = new ConcurrentHashMap<>();
    /**
     * Holds the caller's listener for both loader and observer requests. removeMTLocationUpdates
     * scans it by reference identity to find what to tear down.
     */
    private Map<MTLocationRequest, MTLocationListener> locationListenerMap = new ConcurrentHashMap<>();
    /**
     * Filled only for observer-scene requests whose passive listener was actually added to
     * masterLocator.
     */
    private Map<MTLocationRequest, MtLocationInfo.MtLocationInfoListener> passiveLocationListenerMap = new ConcurrentHashMap<>();
    /**
     * Static and created at most once, so the watch listener is attached to the MasterLocator a
     * single time and finalize can detach that same object.
     */
    private static MtLocationInfo.MtLocationInfoListener locationInfoListener;
    /**
     * Set only after initMasterLoader returns, so later init calls are ignored.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);

    /**
     * Target of the callback registered by requestMTLocationUpdates. It forwards unchanged to
     * notifyLocation.
     */
    public static void notifyMTLocationChanged(MTLocationListener wrappedListener, MTLocationRequest request, Loader mLoader, final MtLocation location) {
        notifyLocation(wrappedListener, request, mLoader, location);
    }

    /**
     * Called only from initMasterLoader right after masterLocator is created, so masterLocator is
     * non-null here. The null check on the static field keeps a second call from adding a
     * duplicate listener.
     */
    private void addLocationWatchListener() {
        if (locationInfoListener == null) {
            locationInfoListener = new MtLocationInfo.MtLocationInfoListener() {
                @Override
                public boolean onLocationGot(MtLocationInfo info) {
                    // The fix is always wrapped with the extra-info flag set to true, regardless
                    // of any request's setting.
                    InnerMTLocationManager.updateNewLastLocation(new OldMTLocation(info.location, true));
                    return false;
                }
            };
            masterLocator.addListener(locationInfoListener, true);
        }
    }

    /**
     * Target of the callback registered by requestSingleMTLocationUpdate. It forwards unchanged to
     * notifySingleLocation.
     */
    public static void notifySingleMTLocationChanged(MTLocationListener wrappedListener, MTLocationRequest request, Loader mLoader, final MtLocation location) {
        notifySingleLocation(wrappedListener, request, mLoader, location);
    }

    /**
     * Synchronized so that init and getMasterLocator racing on different threads cannot both
     * create a MasterLocator. Any failure is reported and leaves masterLocator null, so a later
     * getMasterLocator call retries.
     */
    private synchronized void initMasterLoader(Context context) {
        try {
            // Keeps the first non-null context, so a context from a later call does not replace
            // one already stored.
            if (this.context == null) {
                this.context = context;
            }
            if (null == masterLocator) {
                MasterLocatorFactory masterLocatorFactory = new MasterLocatorFactoryImpl();
                String key = LocationUtils.getLocAuthkey(context);
                // The locator is built with the application context rather than the given context,
                // using an auth key read from LocationUtils. The other arguments are passed as
                // shown.
                masterLocator = masterLocatorFactory.createMasterLocator(context.getApplicationContext(),
                        (OkHttpClient) null, key, 1);
                addLocationWatchListener();
            }
        } catch (Throwable e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the class lock once the
     * instance exists.
     */
    public static OldMTLocationManager instance() {
        if (manager == null) {
            synchronized (OldMTLocationManager.class) {
                if (manager == null) {
                    manager = new OldMTLocationManager();
                }
            }
        }
        return manager;
    }

    private OldMTLocationManager() {
    }

    /**
     * Dereferences request to read its extra-info flag, so request must be non-null. A null
     * listener drops the location silently.
     */
    private static void notifyLocation(MTLocationListener wrappedListener, MTLocationRequest request, Loader mLoader, final MtLocation location) {
        if (wrappedListener != null) {
            wrappedListener.onMTLocationChanged(new MTLocation(new OldMTLocation(location, request.isNeedExtraInfo())));
        }
    }

    /**
     * Wraps the location exactly as notifyLocation does.
     */
    private static void notifySingleLocation(MTLocationListener wrappedListener, MTLocationRequest request, Loader mLoader, final MtLocation location) {
        if (wrappedListener != null) {
            wrappedListener.onMTLocationChanged(new MTLocation(new OldMTLocation(location, request.isNeedExtraInfo())));
        }
    }

    @Override
    public long distance(double lat1, double lng1, double lat2, double lng2) {
        long distance;
        try {
            distance = (long) com.meituan.android.common.locate.util.LocationUtils.meterDistanceBetweenPoints(lat1, lng1, lat2, lng2);
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
            distance = 0;
        }
        return distance;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (masterLocator != null && locationInfoListener != null) {
                masterLocator.removeListener(locationInfoListener);
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        super.finalize();
    }

    @Override
    public MTLocation getLastMTorSystemLocation(String privacyToken) {
        try {
            MtLocation location = MtLocationCache.getInstance().getEnhanceLastKnowLocation(privacyToken, context == null ? ContextProvider.getContext() : context);
            if(location != null){
                return new MTLocation(new OldMTLocation(location, true));
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        return new MTLocation(null);
    }

    @Override
    public MTLocation getMTLocation(String privacyToken) {
        try {
            MtLocation location = MtLocationCache.getInstance().getLastKnownLocationSync(privacyToken, ContextProvider.getContext());
            if (location != null) {
                return new MTLocation(new OldMTLocation(location, true));
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        return new MTLocation(null);
    }

    /**
     * Lazily initializes with the ContextProvider context if init was never called. It can still
     * return null when creation fails.
     */
    public MasterLocator getMasterLocator() {
        if (masterLocator == null) {
            initMasterLoader(ContextProvider.getContext());
        }
        return masterLocator;
    }

    @Override
    public void init(@NonNull Context context) {
        if(inited.get()){
            return;
        }
        this.context = context;
        initMasterLoader(context);
        inited.set(true);
    }

    @Override
    public String locationFingerprint(String privacyToken, boolean withGzip) {
        return locationFingerprint(privacyToken, withGzip, null);
    }

    @Override
    public void removeMTLocationUpdates(@NonNull MTLocationListener listener) {
        try {
            if (listener == null || locationListenerMap.isEmpty()) {
                return;
            }
            Set<MTLocationRequest> set = locationListenerMap.keySet();
            Iterator<MTLocationRequest> iterator = set.iterator();
            while (iterator.hasNext()) {
                MTLocationRequest request = iterator.next();
                MTLocationListener wrappedListener = locationListenerMap.get(request);
                if (wrappedListener != null && wrappedListener
                        == listener) {
                    // Observer requests own a passive listener instead of a loader, so the branch
                    // picks which map to clean.
                    if (request.getLocationScene() == MTLocationRequest.LocationScene.OBSERVER.getScene()) {
                        MtLocationInfo.MtLocationInfoListener wrappedListener1 = passiveLocationListenerMap.remove(request);
                        if (wrappedListener1 != null) {
                            // masterLocator is non-null here, because a passive listener is stored
                            // only after it was added to masterLocator.
                            masterLocator.removeListener(wrappedListener1);
                        }
                    } else {
                        Loader<MtLocation> loader = loaderMap.remove(request);
                        if (loader != null) {
                            loader.stopLoading();
                        }
                    }
                    // Removing through the keySet iterator of the ConcurrentHashMap removes the
                    // entry from locationListenerMap itself.
                    iterator.remove();
                }
            }
        }catch (Exception e){
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    @Override
    public void requestMTLocationUpdates(@NonNull MTLocationRequest request, @NonNull MTLocationListener listener, Looper looper) {
        if (request == null) return;
        if(listener instanceof AutoLocateMTLocationListener){
            requestSingleMTLocationUpdate(request, listener, looper);
            return;
        }
        try {
            if (request.getLocationScene() == MTLocationRequest.LocationScene.OBSERVER.getScene()) {
                // A repeated observer request is ignored, and the first listener stays registered.
                if (locationListenerMap.containsKey(request)) {
                    return;
                }
                // The listener is recorded before the masterLocator check. If the locator is
                // missing, the request is remembered but receives nothing, and later calls with it
                // return early at the check above.
                locationListenerMap.put(request, listener);
                if (masterLocator == null) {
                    return;
                }
                final MtLocationInfo.MtLocationInfoListener wrappedListener = new MtLocationInfo.MtLocationInfoListener() {
                    @Override
                    public boolean onLocationGot(MtLocationInfo info) {
                        if (info != null && info.location != null) {
                            listener.onMTLocationChanged(new MTLocation(new OldMTLocation(info.location, true)));
                        }
                        return false;
                    }
                };
                masterLocator.addListener(wrappedListener, true);
                passiveLocationListenerMap.put(request, wrappedListener);
                return;
            }
            // An existing loader is only restarted. The listener passed in this call is not
            // registered, and the original one keeps receiving updates.
            if (loaderMap.containsKey(request)) {
                Loader<MtLocation> locationLoader = loaderMap.get(request);
                if (locationLoader != null) {
                    locationLoader.startLoading();
                    return;
                }
            }
            LoadConfig loadConfig = new LoadConfigImpl();
            // LoadConfig takes only strings, so numeric settings from LocateRequestConfig and the
            // request are converted with String.valueOf.
            String cacheTime = String.valueOf(LocateRequestConfig.getInstance().getCacheValidTime(request.getPrivacyToken()));
            String needAddress = "FALSE";
            loadConfig.set("cacheValidTime", cacheTime);
            loadConfig.set("gpsFixFirstWait", String.valueOf(LocateRequestConfig.getInstance().getGpsWaitTime(request.getPrivacyToken())));
            loadConfig.set("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getTimeout(request.getPrivacyToken())));
            loadConfig.set("gpsMinTime", String.valueOf(request.getMinTimeInterval()));
            loadConfig.set("gpsMinDistance", String.valueOf(request.getMinDistanceInterval()));
            loadConfig.set("business_id", String.valueOf(request.getPrivacyToken()));
            loadConfig.set("gpsMinDataTakeEffect", "TRUE");
            loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
            loadConfig.set("need_address", request.isNeedExtraInfo() ? "TRUE" : needAddress);
            // Scene 0 keeps instant and adds high-accuracy mode. Scene 1 switches to navi_instant.
            // Any other scene keeps instant without a location_mode entry.
            LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.instant;
            switch (request.getLocationScene()) {
                case 0:
                    loadStrategy = LocationLoaderFactory.LoadStrategy.instant;
                    loadConfig.set("location_mode", "Hight_Accuracy");
                    break;
                case 1:
                    loadStrategy = LocationLoaderFactory.LoadStrategy.navi_instant;
                    break;
            }
            // Context is null when init was never called, because this path, unlike the cache
            // reads, does not fall back to ContextProvider.
            if (context == null) {
                LocateLog.log(Log.ERROR, "Context 为空，无法发起定位更新！", true);
                return;
            }
            // getMasterLocator may initialize the locator here if init was skipped, though the
            // null-context check above normally stops that case first.
            Loader<MtLocation> loader = MtLocationLoaderWrapper.withLifecycle(null, request.getPrivacyToken(), getMasterLocator()).createMtLocationLoader(context, loadStrategy, loadConfig,looper);
            if (loader == null) {
                LocateLog.log(Log.ERROR, "loader 为 null，隐私创建 Loader 失败", true);
                return;
            }
            // The callback captures this call's listener and request, so each delivered MtLocation
            // is wrapped using this request's extra-info flag.
            loader.registerListener(loader.getId(), (l, location) -> notifyMTLocationChanged(listener, request, l, location));
            if (listener != null) {
                // The loader is stored only with a non-null listener, so a null listener leaves
                // the loader running with no map entry for removal.
                loaderMap.put(request, loader);
                locationListenerMap.put(request, listener);
            }
            loader.startLoading();
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    @Override
    public void requestSingleMTLocationUpdate(@NonNull MTLocationRequest request, @NonNull MTLocationListener listener, Looper looper) {
        if (request == null) return;
        try {
            if (loaderMap.containsKey(request)) {
                Loader<MtLocation> locationLoader = loaderMap.get(request);
                if (locationLoader != null) {
                    locationLoader.startLoading();
                    return;
                }
            }
            LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.normal;
            String needAddress = "FALSE";
            LoadConfig loadConfig = new LoadConfigImpl();
            if(listener instanceof AutoLocateMTLocationListener){
                // Auto-locate listeners take cache time and timeout from the auto settings and add
                // their own fast-locate flag and decision id. Other listeners use the per-token
                // values.
                loadConfig.set("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getAutoCacheTime()));
                // Upper-casing turns Java's true or false into TRUE or FALSE, matching the other
                // flag values in this config.
                loadConfig.set("force_fast_location", String.valueOf(((AutoLocateMTLocationListener)listener).needFastLocate()).toUpperCase());
                loadConfig.set("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getAutoTimeout()));
                loadConfig.set("decision_id", ((AutoLocateMTLocationListener)listener).getDecisionId());
            }else{
                String cacheTime = String.valueOf(LocateRequestConfig.getInstance().getCacheValidTime(request.getPrivacyToken()));
                loadConfig.set("cacheValidTime", cacheTime);
                loadConfig.set("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getTimeout(request.getPrivacyToken())));
            }
            loadConfig.set("gpsFixFirstWait", String.valueOf(LocateRequestConfig.getInstance().getGpsWaitTime(request.getPrivacyToken())));
            loadConfig.set("business_id", String.valueOf(request.getPrivacyToken()));
            loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
            loadConfig.set("need_address", request.isNeedExtraInfo() ? "TRUE" : needAddress);
            // Only scene 0 changes the config, by adding high-accuracy mode. Other scenes use the
            // SDK's default mode.
            switch (request.getLocationScene()) {
                case 0:
                    loadConfig.set("location_mode", "Hight_Accuracy");
                    break;
            }
            if (context == null) {
                LocateLog.log(Log.ERROR, "Context 为空，无法发起定位！", true);
                return;
            }
            Loader<MtLocation> loader = MtLocationLoaderWrapper.withLifecycle(null, request.getPrivacyToken(), getMasterLocator()).createMtLocationLoader(context, loadStrategy, loadConfig,looper);
            if (loader == null) {
                LocateLog.log(Log.ERROR, "loader 为 null，隐私创建 Loader 失败", true);
                return;
            }
            loader.registerListener(loader.getId(), (l, location) -> notifySingleMTLocationChanged(listener, request, l, location));
            if (listener != null) {
                loaderMap.put(request, loader);
                locationListenerMap.put(request, listener);
            }
            loader.startLoading();
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
    }

    @Override
    public void setLanguage(String language) {
        com.meituan.android.common.locate.util.LocationUtils.setLanguage(language);
    }

    @Override
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        if (channel == LocationConstants.CHANNEL.MEITUAN) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.MEITUAN);
        } else if (channel == LocationConstants.CHANNEL.DIANPING) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.DIANPING);
        }
        com.meituan.android.common.locate.util.LocationUtils.setUuid(uuid);
    }

    @Override
    public void setUserID(@NonNull LocationConstants.CHANNEL channel, @NonNull String userId) {
        if (channel == LocationConstants.CHANNEL.MEITUAN) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.MEITUAN);
        } else if (channel == LocationConstants.CHANNEL.DIANPING) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.DIANPING);
        }
        com.meituan.android.common.locate.util.LocationUtils.setUserid(userId);
    }

    @Override
    public String locationFingerprint(@NonNull String privacyToken, boolean withGzip,
                                      Map<String, String> extra) {
        String result = "";
        try {
            if (withGzip) {
                result = com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils.getFingerprint();
            } else if (extra != null) {
                result = com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils.generateGzipFingerprint(extra);
            } else {
                result = com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils.generateGzipFingerprint(null);
            }
        } catch (Exception e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        return result;
    }
}

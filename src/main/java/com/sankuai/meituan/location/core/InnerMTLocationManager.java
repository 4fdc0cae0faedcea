/*
 * Bridges the Java location API to a native location engine that is loaded as a shared library. A
 * lazily created singleton tries to load the library, and init passes the context and an auth key
 * to native code once. Most public calls first pass NativeChecker and return a neutral value (-1,
 * null, "" or nothing) when it fails. Continuous and single requests each build an option object,
 * wrap the caller's listener in a LocationClient, and record client and listener under the request
 * in two concurrent maps, so a repeated request restarts the same client and removal can stop it.
 * Static helpers move cached locations and fingerprint messages between the old location module
 * and the native engine in both directions.
 */
package com.sankuai.meituan.location.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.autolocate.AutoLocateMTLocationListener;
import com.sankuai.meituan.location.core.config.APISwitchConfig;
import com.sankuai.meituan.location.core.config.LocateRequestConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.lifecycle.LocateLifecycleControl;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.location.old.OldMTLocation;
import com.sankuai.meituan.mapfoundation.soloader.LoadCallback;
import com.sankuai.meituan.mapfoundation.soloader.SoLoaderHelper;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class InnerMTLocationManager implements IMTLocationManager {
    /**
     * Library name handed to SoLoaderHelper in loadSo.
     */
    private static final String LIB_LOCATION_ENGINE = "location_engine";

    /**
     * Set only after nativeInit, lifecycle init and the auth key call all return without throwing,
     * so a failed attempt lets a later init call retry.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Static, so every instance shares it; loadSo writes it both from the loader's return value
     * and from the loader callback, and init and engineLoaded read it.
     */
    private static AtomicBoolean soLoaded = new AtomicBoolean(false);
    /**
     * Milliseconds the SoLoaderHelper call took in loadSo; stays -1 until that call returns.
     */
    private static AtomicLong soLoadTime = new AtomicLong(-1);
    /**
     * Read by isDebug; starts false.
     */
    private static AtomicBoolean isDebug = new AtomicBoolean(false);

    /**
     * Volatile so the double-checked locking in instance() publishes a fully constructed manager
     * to other threads.
     */
    private static volatile InnerMTLocationManager manager;

    public static boolean engineLoaded() {
        return soLoaded.get();
    }

    /**
     * Maps native provider names to the names the old location cache uses; for example "NLP"
     * becomes "network", and an unknown name passes through unchanged. A null name throws
     * NullPointerException from the string switch, which updateOldLastLocation catches.
     */
    private static String convertToOldProvider(String nativeProvider){
        switch (nativeProvider){
            case "GPS":
                return "mars";
            case "NLP":
                return "network";
            case "POST":
                return "gears";
            case "GMS":
                return "fused";
            default:
                return nativeProvider;
        }
    }


    /**
     * Copies a location into the old module's cache after translating the provider name. Any
     * throwable is reported rather than rethrown, so a bad field never reaches the caller.
     */
    private static void updateOldLastLocation(String provider, double latitude, double longitude, int coordType, int statusCode, double altitude, float bearing, float acc, float speed, long timeStamp, int indoor, float indoorScore, String from, int gpsQuality, String altitudeSource, String extraJson, String tunnelID) {
        try {
            // Going through String.valueOf keeps the float's short decimal form. For example, 0.7f
            // becomes the double 0.7 instead of 0.699999988079071, which a direct widening would
            // give.
            BigDecimal indoorScoreBD = new BigDecimal(String.valueOf(indoorScore));
            LocationUtils.updateLocationCache(convertToOldProvider(provider), latitude, longitude, coordType, statusCode, altitude, bearing, acc, speed, timeStamp, indoor, indoorScoreBD.doubleValue(), from, gpsQuality, altitudeSource, extraJson, tunnelID);
        } catch (Throwable e) {
            LocateLog.reportException("InnerMTLocationManager", e);
        }
    }
    /**
     * Forwards a compressed fingerprint message and its byte count to the old fingerprint
     * utilities. This is the reverse of updateNewGzipFingerPrintMsg.
     */
    private static void updateOldGzipFingerPrintMsg(String msg, long bytes) {
        PerceptionFingerPrintUtils.updateGzipFingerPrintMsg(msg, bytes);
    }

    @Override
    public long distance(double p1Lat, double p1lng, double p2Lat, double p2lng) {
        // Returns -1 when the native check fails, so callers must read a negative result as
        // "unavailable" rather than as a distance.
        if(!NativeChecker.check("InnerMTLocationManager#distance")) return -1;
        return nativeDistance(p1Lat, p1lng, p2Lat, p2lng);
    }




    /**
     * Native entry points into the location engine; they need the shared library to be loaded,
     * which the public wrappers check through NativeChecker.
     */
    private static native void nativeGetPrimeCacheTest(double bssid, double network, long accuracy, boolean isIndoor, double gps, double network2, long accuracy2, boolean isIndoor2, double gps2, double network3, long accuracy3, boolean isIndoor3);

    private static native long nativeDistance(double p1Lat, double p1lng, double p2Lat, double p2lng);

    private static native InnerMTLocation nativeLastLocation(String privacyToken, boolean systemLoc);

    private static native void nativeInit();

    private static native String nativeLocationEncryptFingerprintCache(String privacyToken);

    private static native String nativeLocationFingerprint(String privacyToken, boolean babelSwitch);

    private static native String nativeLocationFingerprintWithBabel(String privacyToken, boolean babelSwitch, String[] keys, String[] values);

    private static native void nativeSetAuthKey(String key);

    public static native void nativeSetLanguage(String lang);

    private static native void nativeSetUUID(String uuidChannel, String uuid);

    private static native void nativeSetUserId(String userIDChannel, String userId);

    public static native void nativeTriggerAutoUpdate(String source, int triggerLocateStatus);

    public static native void nativeUpdateNewGzipFingerPrintMsg(String msg, long bytes);

    public static native void nativeUpdateNewLastLocation(int statusCode, double latitude, double longitude, int coordinateType, double altitude, float bearing, float accuracy, float speed, long location_time, int indoorType, float indoorScore, String from, String provider, String altitudeSource, int gpsQuality, String extraJson, String tunnelId);

    /**
     * Reached only through instance(). Construction only attempts the library load; nativeInit
     * runs later, from init.
     */
    private InnerMTLocationManager() {
        if (!soLoaded.get()) {
            LocateLog.log(Log.INFO, "加载定位引擎 so", true);
            loadSo();
        }
    }

    /**
     * The unsynchronized read keeps the common path lock-free. The second check inside the lock
     * stops two threads from both constructing a manager.
     */
    public static InnerMTLocationManager instance() {
        if (manager == null) {
            synchronized (InnerMTLocationManager.class) {
                if (manager == null) {
                    manager = new InnerMTLocationManager();
                }
            }
        }
        return manager;
    }


    @Override
    public MTLocation getLastMTorSystemLocation(String privacyToken) {
        if(!NativeChecker.check("InnerMTLocationManager#getLastMTorSystemLocation")) return null;
        // A null or empty token becomes "", so native code never receives null.
        privacyToken = TextUtils.isEmpty(privacyToken) ? "" : privacyToken;
        InnerMTLocation l = nativeLastLocation(privacyToken, true);
        if (l != null) {
            // Native null means no location is available and is passed on as null; otherwise the
            // result is wrapped in a public MTLocation.
            return new MTLocation(l);
        }
        return null;
    }

    @Override
    public MTLocation getMTLocation(String privacyToken) {
        if(!NativeChecker.check("InnerMTLocationManager#getMTLocation")) return null;
        privacyToken = TextUtils.isEmpty(privacyToken) ? "" : privacyToken;
        // Passing false here, versus true in getLastMTorSystemLocation, is the only difference
        // between the two lookups.
        InnerMTLocation l = nativeLastLocation(privacyToken, false);
        if (l != null) {
            return new MTLocation(l);
        }
        return null;
    }

    /**
     * Synchronized and guarded by inited, so repeated or concurrent calls run the native setup
     * once. If the library is not loaded or any step throws, inited stays false and a later call
     * retries.
     */
    @Override
    public synchronized void init(@NonNull Context context) {

        if (inited.get()) {
            return;
        }
        // The context is stored first so the loader callback in loadSo can call init again through
        // ContextProvider.getContext().
        ContextProvider.setContext(context);
        if (!soLoaded.get()) {
            loadSo();
        }
        if (soLoaded.get()) {
            try {
                // nativeInit runs before the lifecycle control and the auth key are set up. The
                // manager marks itself initialised only after all three return.
                nativeInit();
                LocateLifecycleControl.getInstance().init();
                final String authKey = com.sankuai.meituan.location.core.utils.LocationUtils.getLocAuthkey(context);
                // A missing or empty auth key is sent as "unknown" rather than as an empty string.
                nativeSetAuthKey(TextUtils.isEmpty(authKey) ? "unknown" : authKey);
                inited.set(true);
            } catch (Throwable e) {
                LocateLog.reportException(getClass().getName(), e);
            }
        }
    }

    @Override
    public String locationFingerprint(String privacyToken, boolean isEncrypt) {
        // Passing null babel info means an unencrypted request uses the plain native fingerprint.
        return locationFingerprint(privacyToken, isEncrypt, null);
    }

    @Override
    public void removeMTLocationUpdates(@NonNull MTLocationListener listener) {
        try {
            // A null listener, or no registered clients at all, ends the call at once.
            if (listener == null || locationClientMap.isEmpty()) return;
            // Iterating ConcurrentHashMap keys tolerates concurrent puts and supports
            // iterator.remove. A listener registered under several requests therefore has every
            // matching client stopped and removed in one pass.
            Iterator<MTLocationRequest> iterator = locationListenerMap.keySet().iterator();
            while (iterator.hasNext()) {
                MTLocationRequest request = iterator.next();
                MTLocationListener l = locationListenerMap.get(request);
                // Identity comparison, so an equal but distinct listener object is not removed.
                if (l != null && l == listener) {
                    LocationClient client = locationClientMap.remove(request);
                    if (client != null) {
                        client.stopLocation();
                    }
                    iterator.remove();
                }

            }
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public void requestMTLocationUpdates(@NonNull MTLocationRequest request, @NonNull final MTLocationListener listener, Looper Looper) {
        if (request == null) return;
        // Auto-locate listeners are always served as one-shot requests, which take the auto-locate
        // cache time and timeout in requestSingleMTLocationUpdate.
        if (listener instanceof AutoLocateMTLocationListener) {
            requestSingleMTLocationUpdate(request, listener, Looper);
            return;
        }
        try {
            LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates", true);
            // An already-registered request reuses its client and calls startLocation again. The
            // listener passed now is not stored, so updates keep going to the listener recorded
            // first for that request.
            if (locationClientMap.containsKey(request)) {
                LocationClient client = locationClientMap.get(request);
                if (client != null) {
                    LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates 实例已存在，直接发起定位", true);
                    client.startLocation();
                    return;
                }
            }
            // Cache time, GPS wait and timeout come from LocateRequestConfig for the request's
            // privacy token. Scene and GPS minimum time and distance come from the request itself.
            TrackingLocationOption option = new TrackingLocationOption(request.getPrivacyToken());
            option.setCacheValidTime(LocateRequestConfig.getInstance().getCacheValidTime(request.getPrivacyToken()));
            option.setNeedReGeo(request.isNeedExtraInfo());
            option.setGpsFirstWaitTime(LocateRequestConfig.getInstance().getGpsWaitTime(request.getPrivacyToken()));
            option.setTimeout(LocateRequestConfig.getInstance().getTimeout(request.getPrivacyToken()));
            option.setLocationScene(request.getLocationScene());
            option.setGpsMinTimeInterval(request.getMinTimeInterval());
            option.setGpsMinDistanceInterval(request.getMinDistanceInterval());
            // The wrapper forwards to the caller's listener. A non-null Looper makes
            // LocationClient deliver on that Looper's thread; otherwise delivery goes to the main
            // thread.
            LocationClient client = new LocationClient(option, new MTLocationListener() {
                @Override
                public void onMTLocationChanged(MTLocation location) {
                    if (listener != null) {
                        listener.onMTLocationChanged(location);
                    }
                }
            }, Looper);
            // Recording the pair in both maps is what lets a later call with the same request
            // reuse this client and lets removeMTLocationUpdates find and stop it.
            if (listener != null) {
                locationClientMap.put(request, client);
                locationListenerMap.put(request, listener);
            }
            LocateLog.log(Log.INFO, "LocationManager#requestMTLocationUpdates#启动定位", true);
            client.startLocation();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }
    /**
     * Both maps are keyed by the same request and updated together. ConcurrentHashMap allows
     * access from several threads and rejects null keys and values.
     */
    private Map<MTLocationRequest, LocationClient> locationClientMap = new ConcurrentHashMap<>();
    private Map<MTLocationRequest, MTLocationListener> locationListenerMap = new ConcurrentHashMap<>();

    @Override
    public void requestSingleMTLocationUpdate(@NonNull MTLocationRequest request, @NonNull final MTLocationListener listener, Looper looper) {
        if (request == null) return;
        try {
            LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate", true);
            // Same reuse rule as requestMTLocationUpdates: an existing client is restarted and the
            // method returns before any new option is built.
            if (locationClientMap.containsKey(request)) {
                LocationClient client = locationClientMap.get(request);
                if (client != null) {
                    LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate 实例已存在，直接发起定位", true);
                    client.startLocation();
                    return;
                }else{
                    LocateLog.log(Log.ERROR, "LocationManager#requestSignleMTLocationUpdate locationClient == null", true);
                }
            }
            // Unlike the tracking option, the single option gets no GPS minimum time or distance
            // settings.
            SingleLocationOption option = new SingleLocationOption(request.getPrivacyToken());
            // Auto-locate listeners take cache time and timeout from the auto-locate config rather
            // than per token, and also pass their fast-locate flag and decision id.
            if (listener instanceof AutoLocateMTLocationListener) {
                option.setCacheValidTime(LocateRequestConfig.getInstance().getAutoCacheTime());
                option.setForceFastLocate(((AutoLocateMTLocationListener) listener).needFastLocate());
                option.setTimeout(LocateRequestConfig.getInstance().getAutoTimeout());
                option.setDecisionId(((AutoLocateMTLocationListener) listener).getDecisionId());
            } else {
                option.setCacheValidTime(LocateRequestConfig.getInstance().getCacheValidTime(request.getPrivacyToken()));
                option.setTimeout(LocateRequestConfig.getInstance().getTimeout(request.getPrivacyToken()));
            }
            option.setNeedReGeo(request.isNeedExtraInfo());
            option.setGpsFirstWaitTime(LocateRequestConfig.getInstance().getGpsWaitTime(request.getPrivacyToken()));
            option.setLocationScene(request.getLocationScene());


            LocationClient client = new LocationClient(option, new MTLocationListener() {
                @Override
                public void onMTLocationChanged(MTLocation location) {
                    if (listener != null) {
                        LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate#回调定位", true);
                        listener.onMTLocationChanged(location);
                    }
                }
            }, looper);
            if (listener != null) {
                locationClientMap.put(request, client);
                locationListenerMap.put(request, listener);
            }
            LocateLog.log(Log.INFO, "LocationManager#requestSignleMTLocationUpdate#启动定位", true);
            client.startLocation();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }

    }

    /**
     * Milliseconds the last loader call took, or -1 before any load attempt has returned.
     */
    public static long soLoadTime() {
        return soLoadTime.get();
    }

    @Override
    public void setLanguage(String lang) {
        if(!NativeChecker.check("InnerMTLocationManager#setLanguage")) return;
        // A null or empty language is sent as "".
        lang = TextUtils.isEmpty(lang) ? "" : lang;
        nativeSetLanguage(lang);
    }

    @Override
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        if(!NativeChecker.check("InnerMTLocationManager#setUUID")) return;
        // A null channel is sent as ""; otherwise the channel's UUID channel string is used.
        String channelString = channel == null ? "" : channel.getUuidChannel();
        uuid = TextUtils.isEmpty(uuid) ? "" : uuid;
        nativeSetUUID(channelString, uuid);
    }

    @Override
    public void setUserID(@NonNull LocationConstants.CHANNEL channel, @NonNull String userId) {
        if(!NativeChecker.check("InnerMTLocationManager#setUserId")) return;
        // Uses the channel's user-id string, which differs from the UUID string setUUID reads.
        String channelString = channel == null ? "" : channel.getUserIDChannel();
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        nativeSetUserId(channelString, userId);
    }

    /**
     * Passes every argument unchanged to native code, behind the library check.
     */
    public static void getPrimeCacheTest(double bssid, double network, long accuracy, boolean isIndoor, double gps, double network2, long accuracy2, boolean isIndoor2, double gps2, double network3, long accuracy3, boolean isIndoor3) {
        if(!NativeChecker.check("InnerMTLocationManager#getPrimeCacheTest")) return;
        nativeGetPrimeCacheTest(bssid, network, accuracy, isIndoor, gps, network2, accuracy2, isIndoor2, gps2, network3, accuracy3, isIndoor3);
    }

    public static void updateNewGzipFingerPrintMsg(String msg, long bytes) {
        // A byte count of zero or less is dropped before the native check runs, and a null message
        // is sent as "".
        if (bytes > 0 && NativeChecker.check("InnerMTLocationManager#updateNewGzipFingerPrintMsg")) {
            msg = msg == null ? "" : msg;
            nativeUpdateNewGzipFingerPrintMsg(msg, bytes);
        }
    }
    /**
     * Pushes a location from the old module into the native engine's cache, only when the old
     * location allows it. Null strings are sent as "", and failures are logged and reported rather
     * than thrown.
     */
    public static void updateNewLastLocation(OldMTLocation oldMTLocation) {
        if(!NativeChecker.check("InnerMTLocationManager#updateNewLastLocation")) return;
        if (oldMTLocation != null) {
            if (oldMTLocation.allowUpdateNewCache()) {
                try {
                    LocateLog.log(Log.INFO, "老版本点更新，通知新版本更新");
                    nativeUpdateNewLastLocation(
                            oldMTLocation.getStatusCode().getValue(),
                            oldMTLocation.getLatitude(),
                            oldMTLocation.getLongitude(),
                            oldMTLocation.getCoordinateType().getValue(),
                            oldMTLocation.getAltitude(),
                            oldMTLocation.getBearing(),
                            oldMTLocation.getAccuracy(),
                            oldMTLocation.getSpeed(),
                            oldMTLocation.getTimestamp(),
                            oldMTLocation.getIndoorType().getValue(),
                            oldMTLocation.getIndoorScore(),
                            oldMTLocation.getFrom() == null ? "" : oldMTLocation.getFrom(),
                            oldMTLocation.getProvider() == null ? "" : oldMTLocation.getProvider(),
                            oldMTLocation.getSource() == null ? "" : oldMTLocation.getSource(),
                            oldMTLocation.getGpsQuality(),
                            oldMTLocation.getExtraInfo() == null ? "" : oldMTLocation.getExtraInfo(),
                            oldMTLocation.getTraceId() != null ? oldMTLocation.getTraceId() : ""
                    );
                } catch (Throwable e) {
                    LocateLog.log(Log.ERROR, "新版本同步老版本缓存点失败，" + e.getLocalizedMessage() + "\n" + Log.getStackTraceString(e), true);
                    LocateLog.reportException("InnerMTLocationManager", e);
                }
            }
        }
    }

    /**
     * Returns early when APISwitchConfig disallows loading, leaving soLoaded false so that init
     * skips native setup.
     */
    private synchronized void loadSo() {
        try {
            if (!APISwitchConfig.getInstance().canLoadSo()) {
                LocateLog.log(Log.INFO, "定位引擎 so 是否配置加载：false", true);
                return;
            }
            if (!soLoaded.get()) {
                long before = System.currentTimeMillis();
                // soLoaded is written twice: here from loadSoNames' return value, and in the
                // callback from the result the loader reports. A successful callback calls init
                // with the stored context; if init has already succeeded, its inited guard makes
                // that second call return at once.
                boolean isLoading = SoLoaderHelper.loadSoNames(new LoadCallback() {
                    @Override
                    public void loadCallback(boolean isDynamicLibLoaded, String loadMsg) {
                        soLoaded.set(isDynamicLibLoaded);
                        if (isDynamicLibLoaded) {
                            LocateLog.log(Log.INFO, "DynLoader download so failed! msg: " + loadMsg, true);
                            InnerMTLocationManager.this.init(ContextProvider.getContext());
                        } else {
                            LocateLog.log(Log.ERROR, "DynLoader download so failed! msg: " + loadMsg, true);
                        }
                    }
                }, LIB_LOCATION_ENGINE);
                // Wall-clock milliseconds spent inside the loadSoNames call.
                soLoadTime.set(System.currentTimeMillis() - before);
                soLoaded.set(isLoading);

            }
        } catch (Throwable e) {
            // Any throwable, such as UnsatisfiedLinkError, leaves the engine marked unloaded, so
            // init will not call into native code.
            soLoaded.set(false);
            LocateLog.log(Log.ERROR, "Failed to load native shared library. UnsatisfiedLinkError msg: " + e.getLocalizedMessage(), true);
            LocateLog.reportException(getClass().getName(), e);

        }
        LocateLog.log(Log.INFO, "定位引擎 so 加载结果：" + soLoaded, true);
    }

    public static void triggerAutoUpdate(String url) {
        // Delegates with a fixed trigger status of 5.
        triggerAutoUpdate(url, 5);
    }

    public static void triggerAutoUpdate(String url,int triggerLocateStatus) {
        if(!NativeChecker.check("InnerMTLocationManager#triggerAutoUpdate")) return;
        // A null URL is sent as "".
        url = url == null ? "" : url;
        nativeTriggerAutoUpdate(url, triggerLocateStatus);
    }


    public static boolean isDebug() {
        return isDebug.get();
    }

    public static void setDebug(boolean debug) {

    }

    /**
     * Encryption takes priority: with isEncrypt true the babel map is ignored. Otherwise a
     * non-null map, even an empty one, goes through the babel variant. Both unencrypted paths pass
     * true as babelSwitch.
     */
    @Override
    public String locationFingerprint(@NonNull String token, boolean isEncrypt, Map<String, String> babelInfo) {
        
        if (!NativeChecker.check("InnerMTLocationManager#locationFingerprint")) return "";
        
        if (isEncrypt) {
            token = TextUtils.isEmpty(token) ? "" : token;
            return nativeLocationEncryptFingerprintCache(token);
        } else if (babelInfo != null) {
            // Keys and values are copied into parallel arrays in one pass, so index i of each
            // array belongs to the same entry. For example, {a=1, b=2} gives keys [a, b] and vals
            // [1, 2] in the map's iteration order.
            String[] keys = new String[babelInfo.size()];
            String[] vals = new String[babelInfo.size()];
            int idx = 0;
            for (Map.Entry<String, String> entry : babelInfo.entrySet()) {
                keys[idx] = entry.getKey();
                vals[idx] = entry.getValue();
                idx++;
            }
            token = TextUtils.isEmpty(token) ? "" : token;
            return nativeLocationFingerprintWithBabel(token, true, keys, vals);
        } else {
            token = TextUtils.isEmpty(token) ? "" : token;
            return nativeLocationFingerprint(token, true);
        }
    }

}

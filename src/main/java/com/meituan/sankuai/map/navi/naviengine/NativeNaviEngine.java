/*
 * Wraps a native navigation engine behind a single shared instance. init loads a shared library,
 * hands this object and the config to native code and clears the destroyed flag; after that, Java
 * methods forward calls to native methods, and native code calls back into the private callback
 * methods. A static read-write lock guards the lifecycle: init, setEngineMode and destroy take the
 * write lock, while most forwarding methods take the read lock and return a fallback value when
 * checkState reports the engine destroyed. Callbacks are relayed to the listener given to init, to
 * location observers keyed by subscription id, or to a PVA location observer. Results of ordinary
 * route calculations are dropped unless they belong to the latest request.
 */
package com.meituan.sankuai.map.navi.naviengine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.nvnetwork.tunnel2.CallbackHolder;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.sankuai.map.navi.naviengine.dynamic.DynamicBundle;
import com.meituan.sankuai.map.navi.naviengine.dynamic.DynamicNaviMarker;
import com.meituan.sankuai.map.navi.naviengine.log.Logger;
import com.meituan.sankuai.map.navi.naviengine.model.AutoMapZoom;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRouteDiffTagInfo;
import com.meituan.sankuai.map.navi.naviengine.model.BikeInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CalcRouteInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CarInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossGuideInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossImageInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CurMarkerInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.GuidanceInfo;
import com.meituan.sankuai.map.navi.naviengine.model.HoverWindowInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocParaRoadsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviCameraInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLaneInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviNetworkRequest;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPoint;
import com.meituan.sankuai.map.navi.naviengine.model.NaviRouteOptions;
import com.meituan.sankuai.map.navi.naviengine.model.NaviStatisticsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviVersionInfos;
import com.meituan.sankuai.map.navi.naviengine.model.NetworkResult;
import com.meituan.sankuai.map.navi.naviengine.model.PathInfo;
import com.meituan.sankuai.map.navi.naviengine.model.PathMatchInfo;
import com.meituan.sankuai.map.navi.naviengine.model.PathTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.RoadNameBubble;
import com.meituan.sankuai.map.navi.naviengine.model.SoundInfo;
import com.meituan.sankuai.map.navi.naviengine.model.StringStringPair;
import com.meituan.sankuai.map.navi.naviengine.model.SuggestChangePathReason;
import com.meituan.sankuai.map.navi.naviengine.model.TraceInfo;
import com.meituan.sankuai.map.navi.naviengine.model.TrafficCongestionInfo;
import com.meituan.sankuai.map.navi.naviengine.model.TrafficLightCountdownInfo;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CollectEndInfo;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CollectStartInfo;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CommonData;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyEvent;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyLightCountdown;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyWarning;
import com.meituan.sankuai.map.navi.naviengine.playback.NaviPlaybackMsg;
import com.meituan.sankuai.map.navi.naviengine.playback.PlaybackApi;
import com.meituan.sankuai.map.navi.naviengine.util.UrlParams;
import com.meituan.sankuai.navisdk.safety.inner.SafetyNaviObserverImpl;
import com.meituan.sankuai.navisdk.shadow.proxy.DynloaderProxy;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * The keep annotation stops shrinking tools from renaming or removing this class, because native
 * code finds it and its callback methods by name.
 */
@Keep
public class NativeNaviEngine implements NaviEngine {
    /**
     * Marked to survive shrinking so native code can reach it by name. Java code here only gives
     * it its initial value of 0.
     */
    @Keep
    private long nativePtr = 0;

    /**
     * Library name used with the dynamic loader in loadFromRemote, which checks availability,
     * toggles a download and loads by this same name.
     */
    private static final String DYN_NAVI_ENGINE_SO_NAME = "naviengine";
    /**
     * Bundled fallback library, loaded with System.loadLibrary when the remote path does not
     * produce a loaded engine.
     */
    private static final String BACKUP_NAVI_ENGINE_SO_NAME = "naviengine2";

    /**
     * Report keys for the load outcome. The success key is sent with source 2 for the remote
     * library and source 1 for the bundled one.
     */
    private static final String LOAD_ENGINE_SO_SUCCESS = "mt_navi_load_engine_so_success";
    private static final String LOAD_ENGINE_SO_FAIL = "mt_navi_load_engine_so_fail";

    /**
     * Report keys for engine downloads. loadFromRemote reports the count key once each time it
     * starts a download.
     */
    private static final String DOWNLOAD_ENGINE_SO_COUNT = "mt_navi_download_engine_so_count";
    private static final String DOWNLOAD_ENGINE_SO_RESULT = "mt_navi_download_engine_so_result";

    /**
     * Maps subscription ids returned by nativeAddLocationObserver to their observers. Every access
     * in this class synchronizes on the map itself, because the read lock held by add and remove
     * allows many threads in at once.
     */
    @Keep
    private HashMap<Long, LocationObserver> mLocObMap = new HashMap<>();
    /**
     * Receives onPvaLocation callbacks. It is set by setPvaLocationObserver without any lock and
     * is not cleared by destroy.
     */
    private PvaLocationObserver mPvaLocationObserver = null;

    /**
     * Listener from init that receives most native callbacks. destroy sets it to null, so each
     * callback's null check drops deliveries that arrive after destroy.
     */
    private NaviInitListener naviObserver = null;
    /**
     * Receives position-engine log lines in onNaviPosEngineLog. It is assigned in init and cleared
     * in destroy.
     */
    private PosEngineLogCallback locationObserver = null;
    private PlaybackApi playbackObserver;
    private DynamicNaviMarker dynamicObserver;

    /**
     * Volatile so that the unsynchronized first check in getInstance sees either null or a fully
     * constructed engine.
     */
    private static volatile NaviEngine sInstance = null;
    /**
     * Starts true so the first successful init runs nativeInitialize. init sets it to false and
     * destroy sets it back to true. Reads through checkState happen under the lock.
     */
    private boolean destroyed = true;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first calls getInstance, and that thread needs a Looper. queueEvent posts onto it.
     */
    private final android.os.Handler handler = new android.os.Handler();
    private Context context;
    private NaviConfig naviConfig = null;
    /**
     * Id of the latest ordinary route request. calculateRoute(int, ...) and setRouteData store the
     * id when native code returns something other than -1, and the route success and failure
     * callbacks compare against it. It is atomic because it is written under the read lock, which
     * several threads can hold together.
     */
    private final AtomicInteger normalReqId = new AtomicInteger(-1);

    /**
     * Static, so one lock guards the single engine. The write lock serializes init, setEngineMode
     * and destroy against everything else. The read lock lets ordinary calls, and a few callbacks,
     * run concurrently while they are kept from overlapping a lifecycle change.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    private static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();

    // 下载控制
    private DynloaderProxy.DynLoaderDownloadCallBack downloadCallBack;

    /**
     * Double-checked locking: once the instance exists, the fast path returns without locking. The
     * class monitor makes sure threads racing on the first call create only one instance.
     */
    public static NaviEngine getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (NativeNaviEngine.class) {
            if (sInstance == null) {
                sInstance = new NativeNaviEngine();
            }
            return sInstance;
        }
    }

    /**
     * Returns the destroyed flag so callers can exit early with their fallback value. It logs an
     * error only when a non-empty name is passed. Callers already hold the lock, so the flag
     * cannot change between this check and their native call.
     */
    private boolean checkState(String interfaceName) {
        if (destroyed && !TextUtils.isEmpty(interfaceName)) {
            Logger.e("NaviEngine",
                    "You're calling `" + interfaceName
                            + "` after the `NativeNaviEngine` was destroyed, "
                            + "were you invoking it after `destroy()`?");
        }

        return destroyed;
    }

    /**
     * Must run before other calls do anything. context and config are stored first because
     * loadNaviSo reads naviConfig. The library load runs on every call, but native initialization
     * runs only while the engine is destroyed, so a second init without destroy just replaces the
     * two listeners. The return value says whether a library was loaded, not whether
     * initialization ran.
     */
    @Override
    public boolean init(Context context, NaviConfig config, NaviInitListener observer,
            PosEngineLogCallback locationObserver) {
        writeLock.lock();
        this.context = context;
        this.naviConfig = config;
        // naviConfig must already be set here, since loadFromRemote dereferences it for its first
        // two checks.
        boolean loadSuccess = loadNaviSo(context);
        this.naviObserver = observer;
        this.locationObserver = locationObserver;
        // 防止重复初始化引擎
        if (destroyed && loadSuccess) {
            // jni-interface: nativeInitialize
            nativeInitialize(this, config);
            // Cleared only when the library loaded. If both load paths failed, the engine stays
            // destroyed and every guarded method keeps returning its fallback.
            destroyed = false;
        }
        writeLock.unlock();
        return loadSuccess;
    }

    /**
     * 本地调试环境下从本地文件读取动态化脚本
     */
    @Keep
    private DynamicBundle getDynamicBundle(String bundleName) {
        // Has no caller in this class; the keep annotation preserves it for lookup by name. It
        // returns a bundle only when the config enables the local dynamic environment, and returns
        // null in every other case, including any read error. For bundleName "guide" it reads
        // guide/index.js under the navi_dynamic directory given by CipStorage.
        if (naviConfig.isEnableDynLocalEnv()) {
            try {
                StringBuilder script = new StringBuilder();
                File dest = CipStorage.getStorageDir(context, "mt_navi", "navi_dynamic");
                // The path is joined with "/", so bundleName may contain subfolders, and the file
                // must be named exactly index.js.
                String codeFile = dest.getAbsolutePath() + "/" + bundleName + "/index.js";
                BufferedReader reader = new BufferedReader(new FileReader(codeFile));
                try {
                    // readLine strips line terminators, so each line is followed by the platform
                    // separator again. The result therefore always ends with a separator after the
                    // last line, even if the file did not.
                    String nextLine = System.getProperty("line.separator");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        script.append(line);
                        script.append(nextLine);
                    }
                } finally {
                    // Closing in finally releases the file even when readLine throws. The outer
                    // catch then logs the message and the method returns null.
                    reader.close();
                }

                DynamicBundle bundle = new DynamicBundle();
                bundle.setName(bundleName);
                // The fixed version "debug" marks the bundle as a locally read script rather than
                // one with a real version.
                bundle.setVersion("debug");
                bundle.setScript(script.toString());
                return bundle;
            } catch (Exception e) {
                Logger.e("dynamic", e.getMessage());
            }
        }
        return null;
    }

    /**
     * Tries the remote library first, then the bundled one. On success it reports source 2
     * (remote), or source 1 (bundled) together with the remote failure reason and exception. When
     * both fail it reports the failure key with both errors. It returns false only when both paths
     * fail.
     */
    private boolean loadNaviSo(Context context) {
        // 从远端获取naviengine
        LoadSoResult result = loadFromRemote(context);
        if (result.isSuccess()) {
            HashMap<String, String> data = new HashMap<>();
            data.put("source", "2");
            Logger.report(LOAD_ENGINE_SO_SUCCESS, 1.0f, data, "");
            return true;
        }
        // 远端获取失败使用本地的naviengine2
        try {
            // Catches Throwable because a missing or broken library is signalled with
            // UnsatisfiedLinkError, which is an Error and would pass an Exception catch.
            System.loadLibrary(BACKUP_NAVI_ENGINE_SO_NAME);
            HashMap<String, String> data = new HashMap<>();
            data.put("source", "1");
            data.put("reason", "" + result.getReason());
            data.put("exception", result.getException());
            Logger.report(LOAD_ENGINE_SO_SUCCESS, 1.0f, data, "");
            return true;
        } catch (Throwable throwable) {
            Logger.e("loadNaviSo", "Fail to load naviengine2, reason: " + result.getReason()
                    + ", local: " + throwable.getMessage() + ", remote: " + result.getException());
            HashMap<String, String> data = new HashMap<>();
            data.put("reason", "" + result.getReason());
            data.put("exception", throwable.getMessage());
            Logger.report(LOAD_ENGINE_SO_FAIL, 1.0f, data, result.getException());
            return false;
        }
    }

    /**
     * Never throws; every path returns a LoadSoResult. Reason codes by branch: 1 when dynamic
     * bundle mode is on, 2 when hotfix is disabled, 5 when a download was just started, 6 when
     * starting it threw, 3 when the loader returned false, 4 when loading threw, and 7 when the
     * availability check itself threw. Success comes only when the library is already available
     * and loads.
     */
    private LoadSoResult loadFromRemote(Context context) {
        if (naviConfig.getIsDynamicBundle()) {
            return new LoadSoResult(false, 1);
        }

        if (!naviConfig.isSoHotfixEnable()) {
            return new LoadSoResult(false, 2);
        }

        try {
            if (!DynloaderProxy.available(DYN_NAVI_ENGINE_SO_NAME, 1)) {
                try {
                    List<String> dynamicSoNames = new ArrayList<>();
                    dynamicSoNames.add(DYN_NAVI_ENGINE_SO_NAME);
                    long downloadStartTime = System.currentTimeMillis();
                    // Created once and reused, so repeated init calls pass the same callback
                    // object to toggleDownload. destroy sets it to null, and the next init builds
                    // a new one.
                    if (downloadCallBack == null) {
                        downloadCallBack = new DynloaderProxy.DynLoaderDownloadCallBack() {
                        };
                    }
                    DynloaderProxy.toggleDownload(downloadCallBack, dynamicSoNames, true);
                    Logger.report(DOWNLOAD_ENGINE_SO_COUNT, 1.0f);
                    // Reports failure right after starting the download, because the library is
                    // not loaded in this call. The caller then falls back to the bundled library
                    // for this session.
                    return new LoadSoResult(false, 5);
                } catch (Throwable e) {
                    // Download Failed
                    return new LoadSoResult(false, 6, e.getMessage());
                }
            } else {
                try {
                    if (DynloaderProxy.load(NativeNaviEngine.DYN_NAVI_ENGINE_SO_NAME)) {
                        return new LoadSoResult(true);
                    } else {
                        // Load Failed Proxy
                        return new LoadSoResult(false, 3);
                    }
                } catch (Throwable e) {
                    // Load Failed Expcetion
                    return new LoadSoResult(false, 4, e.getMessage());
                }

            }
        } catch (Throwable e) {
            return new LoadSoResult(false, 7, e.getMessage());
        }
    }

    public void setDynamicObserver(DynamicNaviMarker observer) {
        writeLock.lock();
        writeLock.unlock();
    }

    public void setPlaybackObserver(PlaybackApi observer) {
        writeLock.lock();
        writeLock.unlock();
    }

    /**
     * Forwards the config only to native code. The Java naviConfig field keeps the object given to
     * init, and loadFromRemote and getDynamicBundle keep reading that object.
     */
    @Override
    public void setNaviConfig(NaviConfig config) {
        readLock.lock();
        if (checkState("setNaviConfig")) {
            readLock.unlock();
            return;
        }
        nativeSetNaviConfig(config);
        readLock.unlock();
    }

    @Override
    public NaviConfig getNaviConfig() {
        readLock.lock();
        if (checkState("getNaviConfig")) {
            readLock.unlock();
            return null;
        }
        NaviConfig config = nativeGetNaviConfig();
        config.setSoHotfixEnable(config.isSoHotfixEnable());
        config.setEnableDynLocalEnv(config.isEnableDynLocalEnv());
        readLock.unlock();
        return config;
    }

    /**
     * Takes the write lock, unlike most setters, so no read-locked call reaches the engine while
     * the mode changes.
     */
    @Override
    public void setEngineMode(int mode) {
        writeLock.lock();
        if (checkState("setEngineMode")) {
            writeLock.unlock();
            return;
        }
        nativeSetEngineMode(mode);
        writeLock.unlock();
    }

    /**
     * Falls back to -1 when destroyed.
     */
    public int getEngineMode() {
        readLock.lock();
        if (checkState("getEngineMode")) {
            readLock.unlock();
            return -1;
        }
        int retbutton_cap_prev = nativeGetEngineMode();
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public void setBikeInfo(BikeInfo info) {
        readLock.lock();
        if (checkState("setBikeInfo")) {
            readLock.unlock();
            return;
        }
        nativeSetBikeInfo(info);
        readLock.unlock();
    }

    public void setCarInfo(CarInfo info) {
        readLock.lock();
        if (checkState("setCarInfo")) {
            readLock.unlock();
            return;
        }
        nativeSetCarInfo(info);
        readLock.unlock();
    }

    /**
     * Reads destroyed directly under the read lock instead of calling checkState, so it never
     * logs. isDestroy behaves the same way.
     */
    public boolean isNativeDestroy() {
        readLock.lock();
        boolean retbutton_cap_prev = destroyed;
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Idempotent: only the first call after a successful init reaches nativeDestroy. It clears the
     * listeners and the download callback, so later callbacks find null and do nothing. mLocObMap
     * and the PVA observer keep their contents.
     */
    public void destroy() {
        writeLock.lock();
        if (!destroyed) {
            // jni-interface: nativeDestroy
            nativeDestroy();
            destroyed = true;
            naviObserver = null;
            locationObserver = null;
            downloadCallBack = null;
        }
        writeLock.unlock();
    }

    /**
     * If the object is ever collected, this releases the native side through destroy. Because
     * destroy checks the flag, an earlier explicit destroy makes this a no-op.
     */
    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    /**
     * Falls back to an empty string when destroyed, as getEngineId and getVersion also do.
     */
    public String getNaviSessionId() {
        readLock.lock();
        if (checkState("getNaviSessionId")) {
            readLock.unlock();
            return "";
        }
        // jni-interface: nativeGetNaviSessionId
        String retbutton_cap_prev = nativeGetNaviSessionId();
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public String getEngineId() {
        readLock.lock();
        if (checkState("getEngineId")) {
            readLock.unlock();
            return "";
        }
        String retbutton_cap_prev = nativeGetEngineId();
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public String getVersion() {
        readLock.lock();
        if (checkState("getVersion")) {
            readLock.unlock();
            return "";
        }
        String retbutton_cap_prev = nativeGetVersion();
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Falls back to -1 when destroyed, as getNaviServerVersion also does.
     */
    public int getDataServerVersion() {
        readLock.lock();
        if (checkState("getDataServerVersion")) {
            readLock.unlock();
            return -1;
        }
        int retbutton_cap_prev = nativeGetDataServerVersion();
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public int getNaviServerVersion() {
        readLock.lock();
        if (checkState("getNaviServerVersion")) {
            readLock.unlock();
            return -1;
        }
        int retbutton_cap_prev = nativeGetNaviServerVersion();
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Only an id other than -1 replaces normalReqId, so a rejected request does not make callbacks
     * for the previous request look stale. It returns -1 when destroyed. Example: calls return 5
     * and then 6; a later success callback with route type 0 and reqId 5 is discarded.
     */
    public int calculateRoute(int reqType, NaviPoint[] points, NaviPoint hostNaviPoint,
            NaviPoint[] recommendPoints, NaviRouteOptions options) {
        Logger.i("TBT_S3", "[Path](1)：Java CalculateRoute, engineMode:" + reqType);

        int reqId = -1;
        readLock.lock();
        // The lock is released in each branch rather than once at the end, so the closing log line
        // runs outside the lock in both cases.
        if (checkState("calculateRoute")) {
            readLock.unlock();
        } else {
            // jni-interface: nativeCalculateRoute
            reqId = nativeCalculateRoute(reqType, points, hostNaviPoint, recommendPoints, options);
            if (reqId != -1) {
                normalReqId.set(reqId);
            }
            readLock.unlock();
        }
        Logger.i("TBT_S3", "[Path](1)：Java CalculateRoute, reqId:" + reqId);
        return reqId;
    }

    /**
     * Unlike the overload above, this does not touch normalReqId, so its id never becomes the one
     * that route callbacks are filtered against. It returns -1 when destroyed.
     */
    public int calculateRoute(NaviPoint start, NaviPoint[] waypoints, int speedMode) {
        readLock.lock();
        int retbutton_cap_prev = -1;
        if (!checkState("calculateRoute")) {
            retbutton_cap_prev = nativeCalculateRouteWithoutFrom(start, waypoints, speedMode);
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Passes start, end, waypoints and options through by position. It returns -1 when destroyed
     * and leaves normalReqId unchanged.
     */
    public int calculateRouteByClone(NaviPoint start, NaviPoint end, NaviPoint[] waypoints,
            NaviRouteOptions options) {
        readLock.lock();
        int retbutton_cap_prev = -1;
        if (!checkState("calculateRouteByClone")) {
            retbutton_cap_prev = nativeCalculateRouteByClone(start, end, waypoints, options);
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Gives already fetched route data to native code and, like calculateRoute, records a non -1
     * id as the latest ordinary request. info must not be null, because it is read for the log
     * line before the destroyed check.
     */
    public int setRouteData(PathInfo info, NetworkResult result) {
        Logger.i("TBT_S3", "[Path](10)：Java setRouteData, engineMode:" + info.getEngineMode());
        int reqId = -1;
        readLock.lock();
        if (checkState("setRouteData")) {
            readLock.unlock();
        } else {
            reqId = nativeSetRouteData(info, result);
            if (reqId != -1) {
                normalReqId.set(reqId);
            }
            readLock.unlock();
        }

        Logger.i("TBT_S3", "[Path](10)：Java setRouteData, reqId:" + reqId);
        return reqId;
    }

    /**
     * Returns -1 when destroyed. The returned id is not stored in normalReqId.
     */
    public int reCalcRouteWithPrefer(int prefer) {
        readLock.lock();
        int retbutton_cap_prev = -1;
        if (!checkState("reCalcRouteWithPrefer")) {
            retbutton_cap_prev = nativeReCalcRouteWithPrefer(prefer);
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Passes the route id string through unchanged. It returns -1 when destroyed and does not
     * update normalReqId.
     */
    public int reCalcRouteWithRouteId(String routeId) {
        readLock.lock();
        int retbutton_cap_prev = -1;
        if (!checkState("reCalcRouteWithRouteId")) {
            retbutton_cap_prev = nativeReCalcRouteWithRouteId(routeId);
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Falls back to -1 when destroyed.
     */
    public int getWaypointRemovedStrategy() {
        readLock.lock();
        int retbutton_cap_prev = -1;
        if (!checkState("setWaypointRemovedStrategy")) {
            retbutton_cap_prev = nativeGetWaypointRemovedStrategy();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * This and the other start, stop and resume calls do nothing when destroyed. The only trace of
     * that is the log line from checkState.
     */
    public void pauseNavi() {
        readLock.lock();
        if (!checkState("pauseNavi")) {
            nativePauseNavi();
        }
        readLock.unlock();
    }

    public void startNavi(int engineMode) {
        readLock.lock();
        if (!checkState("startNavi")) {
            nativeStartNavi(engineMode);
        }
        readLock.unlock();
    }

    public void stopNavi() {
        readLock.lock();
        if (!checkState("stopNavi")) {
            nativeStopNavi();
        }
        readLock.unlock();
    }

    public void stopWhenNotNavi() {
        readLock.lock();
        if (!checkState("stopWhenNotNavi")) {
            nativeStopWhenNotNavi();
        }
        readLock.unlock();
    }

    public void resumeNavi() {
        readLock.lock();
        if (!checkState("resumeNavi")) {
            nativeResumeNavi();
        }
        readLock.unlock();
    }

    /**
     * An empty or null path returns before the lock is taken, so it neither reaches native code
     * nor logs a destroyed warning.
     */
    @Override
    public void SetPosModePath(int mode, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        readLock.lock();
        if (!checkState("SetPosModePath")) {
            nativeSetPosModePath(mode, path);
        }
        readLock.unlock();
    }

    /**
     * An empty or null file path returns early without locking or logging. isLocalPath is passed
     * through only when a path is given.
     */
    @Override
    public void SetNetworkStateAndFilePath(String filePath, boolean isLocalPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        readLock.lock();
        if (!checkState("SetNetworkStateAndFilePath")) {
            nativeSetNetworkStateAndFilePath(filePath, isLocalPath);
        }
        readLock.unlock();
    }

    /**
     * Falls back to false when destroyed.
     */
    public boolean isMultiPathsNaviMode() {
        readLock.lock();
        boolean retbutton_cap_prev = false;
        if (!checkState("isMultiPathsNaviMode")) {
            retbutton_cap_prev = nativeIsMultiPathsNaviMode();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public void setMultiPathsNaviMode(boolean enableMutiPathNavi) {
        readLock.lock();
        if (!checkState("setMultiPathsNaviMode")) {
            nativeSetMultiPathsNaviMode(enableMutiPathNavi);
        }
        readLock.unlock();
    }

    /**
     * Converts the map into a StringStringPair array for the native side. The conversion runs only
     * when the engine is alive.
     */
    public void setExtraRequestInfo(Map<String, String> params) {
        readLock.lock();
        if (!checkState("setExtraRequestInfo")) {
            nativeSetExtraRequestInfo(StringStringPair.Convert(params));
        }
        readLock.unlock();
    }

    /**
     * Falls back to 0, not -1 as most integer getters do, when destroyed.
     */
    public int getPathStrategy() {
        readLock.lock();
        int retbutton_cap_prev = 0;
        if (!checkState("getPathStrategy")) {
            retbutton_cap_prev = nativeGetPathStrategy();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public void selectRouteID(String routeIDs) {
        readLock.lock();
        if (!checkState("selectRouteID")) {
            nativeSelectRouteID(routeIDs);
        }
        readLock.unlock();
    }

    /**
     * Falls back to an empty string when destroyed.
     */
    public String getSelectedRouteID() {
        readLock.lock();
        String retbutton_cap_prev = "";
        if (!checkState("getSelectedRouteID")) {
            retbutton_cap_prev = nativeGetSelectedRouteID();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public void changeNaviPathToMainPath(String routeIDs) {
        readLock.lock();
        if (!checkState("changeNaviPathToMainPath")) {
            nativeChangeNaviPathToMainPath(routeIDs);
        }
        readLock.unlock();
    }

    /**
     * Falls back to -1 when destroyed. A real path id comes from native code as a long.
     */
    public long getSelectedPathID() {
        readLock.lock();
        long retbutton_cap_prev = -1;
        if (!checkState("getSelectedPathID")) {
            retbutton_cap_prev = nativeGetSelectedPathID();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Falls back to null when destroyed, so callers must handle a null array as well as an empty
     * one.
     */
    public String[] getStartNaviRouteIds() {
        readLock.lock();
        String[] retbutton_cap_prev = null;
        if (!checkState("getStartNaviRouteIds")) {
            retbutton_cap_prev = nativeGetStartNaviRouteIds();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public String getNaviEngineVersion() {
        readLock.lock();
        String retbutton_cap_prev = "";
        if (!checkState("getNaviEngineVersion")) {
            retbutton_cap_prev = nativeGetNaviEngineVersion();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Falls back to null when destroyed. A non-null result is the object built by native code.
     */
    public NaviVersionInfos getNaviVersionInfos() {
        readLock.lock();
        NaviVersionInfos retbutton_cap_prev = null;
        if (!checkState("getNaviEngineVersion")) {
            retbutton_cap_prev = nativeGetNaviVersionInfos();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Falls back to null when destroyed. Otherwise it returns the array of paths built by native
     * code.
     */
    public NaviPath[] getNaviPath() {
        readLock.lock();
        NaviPath[] retbutton_cap_prev = null;
        if (!checkState("getNaviPath")) {
            retbutton_cap_prev = nativeGetNaviPath();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public NaviInfo getNaviInfo() {
        return null;
    }

    public void selectPathID(long pathID) {
        readLock.lock();
        if (!checkState("selectPathID")) {
            nativeSelectPathID(pathID);
        }
        readLock.unlock();
    }

    public void updateEtaTraffic() {
        readLock.lock();
        if (!checkState("updateEtaTraffic")) {
            nativeUpdateEtaTraffic();
        }
        readLock.unlock();
    }

    public void setSDKTtsFree(boolean isFree) {
        readLock.lock();
        if (!checkState("setSDKTtsFree")) {
            nativeSetSDKTtsFree(isFree);
        }
        readLock.unlock();

    }

    public void refreshTbtInfo() {
        readLock.lock();
        if (!checkState("refreshTbtInfo")) {
            nativeRefreshTbtInfo();
        }
        readLock.unlock();

    }

    /**
     * Falls back to -1 when destroyed. The returned id is not stored in normalReqId.
     */
    public int refreshRoute() {
        readLock.lock();
        int retbutton_cap_prev = -1;
        if (!checkState("refreshRoute")) {
            retbutton_cap_prev = nativeRefreshRoute();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Hands the bundle object to native code unchanged. The call is ignored when destroyed.
     */
    public void updateDynamicBundle(DynamicBundle bundle) {
        readLock.lock();
        if (!checkState("updateDynamicBundle")) {
            nativeUpdateDynamicBundle(bundle);
        }
        readLock.unlock();
    }

    /**
     * Registers each observer at most once, because an observer already in the map is ignored.
     * Native code returns a subscription id; a negative id means nothing was registered, and the
     * observer is then not stored. The same id comes back in onFusionLocation to pick the
     * observer.
     */
    @Override
    public void addLocationObserver(LocationObserver observer) {
        readLock.lock();
        synchronized (mLocObMap) {
            if (!mLocObMap.containsValue(observer)) {
                long subScribeId = nativeAddLocationObserver(10);
                if (subScribeId >= 0) {
                    mLocObMap.put(subScribeId, observer);
                }
            }
        }
        readLock.unlock();
    }

    /**
     * Finds the id by identity, tells native code to drop it, and then removes the entry. The
     * break is required: removing during the keySet iteration would make the iterator's next step
     * throw ConcurrentModificationException.
     */
    public void removeLocationObserver(LocationObserver observer) {
        readLock.lock();
        synchronized (mLocObMap) {
            if (mLocObMap.containsValue(observer)) {
                for (long key : mLocObMap.keySet()) {
                    if (mLocObMap.get(key) == observer) {
                        nativeRemoveLocationObserver(key);
                        mLocObMap.remove(key);
                        break;
                    }
                }
            }
        }
        readLock.unlock();
    }

    /**
     * Forwards only when readFromFile is true; with false, nothing is sent. configPath and config
     * are passed together as given.
     */
    @Override
    public void setHornConfig(String configPath, boolean readFromFile, String config) {
        readLock.lock();
        if (checkState("setHornConfig")) {
            readLock.unlock();
            return;
        }
        if (readFromFile) {
            nativeSetHornConfig(configPath, config);
        }
        readLock.unlock();
    }

    /**
     * Serializes the map to a JSON string with JSONObject, so native code receives text. Values
     * follow JSONObject's wrapping rules for nested maps and collections.
     */
    @Override
    public void setAppInfo(Map<String, Object> appInfo) {
        readLock.lock();
        if (!checkState("setAppInfo")) {
            nativeSetAppInfo(new JSONObject(appInfo).toString());
        }
        readLock.unlock();
    }

    /**
     * An empty or null string returns before the lock is taken, so nothing reaches native code.
     */
    @Override
    public void SetCloudSwitch(String cloudJsonString) {
        if (TextUtils.isEmpty(cloudJsonString)) {
            return;
        }
        readLock.lock();
        if (!checkState("SetCloudSwitch")) {
            nativeSetCloudSwitch(cloudJsonString);
        }
        readLock.unlock();
    }

    /**
     * Passes the interval through unchanged. The call is ignored when destroyed.
     */
    @Override
    public void startLocationEngine(int interval) {
        readLock.lock();
        if (!checkState("startLocEngine")) {
            nativeStartLocationEngine(interval);
        }
        readLock.unlock();
    }

    @Override
    public void stopLocationEngine() {
        readLock.lock();
        if (!checkState("stopLocEngine")) {
            nativeStopLocationEngine();
        }
        readLock.unlock();
    }

    /**
     * Forwards all twenty values in the same order. The binding to native code is positional, so
     * the order here must match the native declaration exactly.
     */
    @Override
    public void SetPosData(int type, boolean validity, double lat, double lng, float alt, float bear, double speed,
            int speedType, long time, float hAcc, float vAcc, float sAcc, float bAcc, int provider,
            long sysTimestamp, long locTimeSinceBoot, int locationFlag, boolean isMock, boolean isLeverLoc,
            int precisionAcc) {
        readLock.lock();
        if (!checkState("SetPosData")) {
            nativeSetPosData(type, validity, lat, lng, alt, bear, speed, speedType, time, hAcc, vAcc, sAcc, bAcc,
                    provider, sysTimestamp, locTimeSinceBoot, locationFlag, isMock, isLeverLoc, precisionAcc);
        }
        readLock.unlock();
    }

    /**
     * An empty or null message returns before the lock is taken. timestamp and locTimeSinceBoot
     * pass through unchanged.
     */
    @Override
    public void SetNmeaData(String msg, long timestamp, long locTimeSinceBoot) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        readLock.lock();
        if (!checkState("SetNmeaData")) {
            nativeSetNmeaData(msg, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    /**
     * Passes the per-satellite arrays together with nSatelliteNum unchanged. No length check is
     * made here.
     */
    @Override
    public void SetGPGSVData(int nSatelliteNum, float[] azimuth, float[] elevation, float[] cn0Dbhz,
            int[] prn, float[] carrierFrequencyMHz, int[] constellationType, boolean[] hasEphemerisData,
            long timestamp, long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetGPGSVData")) {
            nativeSetGPGSVData(nSatelliteNum, azimuth, elevation, cn0Dbhz, prn, carrierFrequencyMHz, constellationType,
                    hasEphemerisData, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    /**
     * Values map to the native parameters by position, not by name, as they also do for the
     * magnetometer and gyro methods below.
     */
    @Override
    public void SetAccelerometerData(float x, float y, float z, float calX, float calY, float calZ, int sensorId,
            int sensorIndex, long timestamp, long locTimeSinceBoot, int seq) {
        readLock.lock();
        if (!checkState("SetAccelerometerData")) {
            nativeSetAccelerometerData(x, y, z, calX, calY, calZ, sensorId, sensorIndex, timestamp, locTimeSinceBoot,
                    seq);
        }
        readLock.unlock();
    }

    @Override
    public void SetMagnetometerData(float x, float y, float z, float calX, float calY, float calZ, int sensorId,
            int sensorIndex, long timestamp, long locTimeSinceBoot, int seq) {
        readLock.lock();
        if (!checkState("SetMagnetometerData")) {
            nativeSetMagnetometerData(x, y, z, calX, calY, calZ, sensorId, sensorIndex, timestamp, locTimeSinceBoot,
                    seq);
        }
        readLock.unlock();
    }

    @Override
    public void SetGyroData(float x, float y, float z, float calX, float calY, float calZ, int sensorId,
            int sensorIndex, long timestamp, long locTimeSinceBoot, int seq) {
        readLock.lock();
        if (!checkState("SetGyroData")) {
            nativeSetGyroData(x, y, z, calX, calY, calZ, sensorId, sensorIndex, timestamp, locTimeSinceBoot, seq);
        }
        readLock.unlock();
    }

    @Override
    public void SetBarometerData(float data, long timestamp, long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetBarometerData")) {
            nativeSetBarometerData(data, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    @Override
    public void SetGravityData(float x, float y, float z, long timestamp, long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetGravityData")) {
            nativeSetGravityData(x, y, z, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    /**
     * The rotation array and both times are forwarded by position, in the order they arrive here.
     */
    @Override
    public void SetRotationData(float[] rotations, long timestamp, long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetRotationData")) {
            nativeSetRotationData(rotations, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    @Override
    public void SetStepDetectorData(int status, long timestamp, long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetStepDetectorData")) {
            nativeSetStepDetectorData(status, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    @Override
    public void SetLightData(float lux, long timestamp, long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetLightData")) {
            nativeSetLightData(lux, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    @Override
    public void SetThermoData(float data, long timestamp, long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetThermoData")) {
            nativeSetThermoData(data, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    @Override
    public void SetProximityData(float data, long timestamp, long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetProximityData")) {
            nativeSetProximityData(data, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    @Override
    public void SetEulerAngleData(float pitch, float roll, float yaw, int sensorId, int sensorIndex, long timestamp,
            long locTimeSinceBoot) {
        readLock.lock();
        if (!checkState("SetEulerAngleData")) {
            nativeSetEulerAngleData(pitch, roll, yaw, sensorId, sensorIndex, timestamp, locTimeSinceBoot);
        }
        readLock.unlock();
    }

    /**
     * Falls back to null when destroyed.
     */
    public PathTrafficInfo getTrafficInfo(long pathId) {
        readLock.lock();
        PathTrafficInfo retbutton_cap_prev = null;
        if (!checkState("getTrafficInfo")) {
            retbutton_cap_prev = nativeGetTrafficInfo(pathId);
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Forwarded only while the engine is alive.
     */
    public void onLowMemory() {
        readLock.lock();
        if (!checkState("onLowMemory")) {
            nativeOnLowMemory();
        }

        readLock.unlock();
    }

    @Override
    public void startNaviSafetyService() {
        readLock.lock();
        if (!checkState("startNaviSafetyService")) {
            nativeStartNaviSafetyService();
        }

        readLock.unlock();
    }

    @Override
    public void stopNaviSafetyService() {
        readLock.lock();
        if (!checkState("stopNaviSafetyService")) {
            nativeStopNaviSafetyService();
        }

        readLock.unlock();
    }

    /**
     * Hands the SoundInfo object to native code unchanged. The call is ignored when destroyed.
     */
    public void playCustomTTS(SoundInfo soundInfo) {
        readLock.lock();
        if (!checkState("playCustomTTS")) {
            nativePlayCustomTTS(soundInfo);
        }
        readLock.unlock();
    }

    /**
     * Falls back to null when destroyed.
     */
    public long[] getLaneInOutLinkId() {
        readLock.lock();
        long[] retbutton_cap_prev = null;
        if (!checkState("getLaneInOutLinkId")) {
            retbutton_cap_prev = nativeGetLaneInOutLinkId();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Falls back to -1 when destroyed.
     */
    public int getNaviType() {
        readLock.lock();
        int retbutton_cap_prev = -1;
        if (!checkState("getNaviType")) {
            retbutton_cap_prev = nativeGetNaviType();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * 用于测试 JNI 崩溃
     */
    public void testJniCrash() {
        readLock.lock();
        if (!checkState("testJniCrash")) {
            nativeTestJniCrash();
        }
        readLock.unlock();
    }

    /**
     * Hands a network result to native code. type, status, payload bytes and trace info are passed
     * by position, and the call is ignored when destroyed.
     */
    @Override
    public void setNetworkCallback(int type, int status, byte[] network, TraceInfo traceInfo) {
        readLock.lock();
        if (!checkState("setNetworkCallback")) {
            nativeSetNetworkCallback(type, status, network, traceInfo);
        }
        readLock.unlock();
    }

    /**
     * Falls back to false when destroyed.
     */
    public boolean isHasNaviError() {
        readLock.lock();
        boolean retbutton_cap_prev = false;
        if (!checkState("isHasNaviError")) {
            retbutton_cap_prev = nativeIsHasNaviError();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    @Override
    public void setRoadNetRequestEnable(boolean isRoadNetRequestEnable) {
        readLock.lock();
        if (!checkState("setRoadNetRequestEnable")) {
            nativeSetRoadNetRequestEnable(isRoadNetRequestEnable);
        }
        readLock.unlock();
    }

    public void setYawEnable(boolean enable) {
        readLock.lock();
        if (!checkState("setYawEnable")) {
            nativeSetYawEnable(enable);
        }
        readLock.unlock();
    }

    /**
     * Falls back to false when destroyed. Otherwise it returns the native result.
     */
    public boolean setWaypointRemovedStrategy(int strategy) {
        readLock.lock();
        boolean retbutton_cap_prev = false;
        if (!checkState("setWaypointRemovedStrategy")) {
            retbutton_cap_prev = nativeSetWaypointRemovedStrategy(strategy);
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Falls back to false when destroyed.
     */
    public boolean playNaviManual() {
        readLock.lock();
        boolean retbutton_cap_prev = false;
        if (!checkState("playNaviManual")) {
            retbutton_cap_prev = nativePlayNaviManual();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public void switchParallelRoad(int structureType) {
        readLock.lock();
        if (!checkState("switchParallelRoad")) {
            nativeSwitchParallelRoad(structureType);
        }
        readLock.unlock();
    }

    /**
     * Falls back to -1 when destroyed.
     */
    public int getBroadcastMode() {
        readLock.lock();
        int retbutton_cap_prev = -1;
        if (!checkState("getBroadcastMode")) {
            retbutton_cap_prev = nativeGetBroadcastMode();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    public void setBroadcastMode(int mode) {
        readLock.lock();
        if (!checkState("setBroadcastMode")) {
            nativeSetBroadcastMode(mode);
        }
        readLock.unlock();
    }

    /**
     * Falls back to 1 when destroyed, not to -1 as most integer getters do.
     */
    public int getDayNightMode() {
        readLock.lock();
        int retbutton_cap_prev = 1;
        if (!checkState("getDayNightMode")) {
            retbutton_cap_prev = nativeGetDayNightMode();
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Falls back to false when destroyed. The request bytes, type, response bytes and trace info
     * go through unchanged.
     */
    public boolean setNetworkCallbackForPlayback(byte[] requstData, int requestType, byte[] response, TraceInfo info) {
        readLock.lock();
        boolean retbutton_cap_prev = false;
        if (!checkState("setNetworkCallbackForPlayback")) {
            retbutton_cap_prev = nativeSetNetworkCallbackForPlayback(requstData, requestType, response, info);
        }
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * Assigned without a lock and without a destroyed check. onPvaLocation reads this field.
     */
    @Override
    public void setPvaLocationObserver(PvaLocationObserver mPvaLocationObserver) {
        this.mPvaLocationObserver = mPvaLocationObserver;
    }

    /**
     * Native methods are bound by name and signature in the loaded library. Renaming one, or
     * changing a parameter type, makes the call fail with UnsatisfiedLinkError when it is made.
     */
    @Keep
    private native void nativeStopNaviSafetyService();

    @Keep
    private native void nativeStartNaviSafetyService();

    @Keep
    private native void nativePauseNavi();

    @Keep
    private native void nativeResumeNavi();

    @Keep
    private native void nativeSetPosModePath(int i, String s);

    @Keep
    private native void nativeSetNetworkStateAndFilePath(String s, boolean isLocalPath);

    @Keep
    private native void nativeStopNavi();

    @Keep
    private native void nativeStopWhenNotNavi();

    @Keep
    private native void nativeStartNavi(int mode);

    @Keep
    private native int nativeCalculateRouteByClone(NaviPoint naviPoint, NaviPoint start, NaviPoint[] waypoints,
            NaviRouteOptions routeOptions);

    @Keep
    private native int nativeCalculateRouteWithoutFrom(NaviPoint start, NaviPoint[] waypoints, int speedMode);

    @Keep
    private native int nativeCalculateRoute(int reqType, NaviPoint[] points, NaviPoint hostNaviPoint,
            NaviPoint[] recommendPoints, NaviRouteOptions options);

    @Keep
    private native int nativeSetRouteData(PathInfo info, NetworkResult result);

    @Keep
    private native void nativeSetExtraRequestInfo(StringStringPair[] params);

    @Keep
    private native int nativeReCalcRouteWithPrefer(int prefer);

    @Keep
    private native int nativeReCalcRouteWithRouteId(String s);

    @Keep
    private native int nativeGetNaviType();

    @Keep
    private native int nativeGetWaypointRemovedStrategy();

    @Keep
    private native int nativeGetPathStrategy();

    @Keep
    private native boolean nativeSetWaypointRemovedStrategy(int reqType);

    @Keep
    private native void nativeSetYawEnable(boolean isRoadNetRequestEnable);

    @Keep
    private native void nativeSetRoadNetRequestEnable(boolean isRoadNetRequestEnable);

    @Keep
    private native boolean nativeIsHasNaviError();

    @Keep
    private native void nativeSetNetworkCallback(int network, int requestType, byte[] socketFd, TraceInfo traceInfo);

    @Keep
    private native boolean nativeSetNetworkCallbackForPlayback(byte[] requstData, int requestType, byte[] response,
            TraceInfo info);

    @Keep
    private native void nativeSetNaviConfig(NaviConfig config);

    @Keep
    private native NaviConfig nativeGetNaviConfig();

    @Keep
    private native void nativeSetEngineMode(int mode);

    @Keep
    private native int nativeGetEngineMode();

    @Keep
    private native void nativeSetBikeInfo(BikeInfo info);

    @Keep
    private native void nativeSetCarInfo(CarInfo info);

    @Keep
    private native void nativeSetGPGSVData(int nSatelliteNum, float[] azimuth, float[] elevation, float[] cn0Dbhz,
            int[] prn,
            float[] carrierFrequencyMHz, int[] constellationType, boolean[] hasEphemerisData, long timestamp,
            long locTimeSinceBoot);

    @Keep
    private native void nativeSetMagnetometerData(float x, float y, float z, float bx, float by, float bz,
            int accuracy, int status, long time, long bootTime, int locTimeSinceBoot);

    @Keep
    private native void nativeSetAccelerometerData(float x, float y, float z, float ax, float ay, float az,
            int accuracy, int status, long time, long bootTime, int locTimeSinceBoot);

    @Keep
    private native void nativeSetGyroData(float x, float y, float z, float ax, float ay, float az, int accuracy,
            int status, long time, long bootTime, int locTimeSinceBoot);

    @Keep
    private native void nativeSetBarometerData(float data, long time, long locTimeSinceBoot);

    @Keep
    private native void nativeSetPosData(int type, boolean validity, double lat, double lng, float alt, float bear,
            double speed, int speedType, long time, float hAcc, float vAcc, float sAcc, float bAcc, int provider,
            long sysTimestamp, long locTimeSinceBoot, int locationFlag, boolean isMock, boolean isLeverLoc,
            int precisionAcc);

    @Keep
    private native void nativeSetNmeaData(String msg, long timestamp, long locTimeSinceBoot);

    @Keep
    private native void nativeSetGravityData(float x, float y, float z, long time, long locTimeSinceBoot);

    @Keep
    private native void nativeSetRotationData(float[] data, long locTimeSinceBoot, long timestamp);

    @Keep
    private native void nativeSetStepDetectorData(int status, long time, long locTimeSinceBoot);

    @Keep
    private native void nativeSetLightData(float data, long time, long locTimeSinceBoot);

    @Keep
    private native void nativeSetThermoData(float data, long time, long locTimeSinceBoot);

    @Keep
    private native void nativeSetProximityData(float degree, long time, long locTimeSinceBoot);

    @Keep
    private native void nativeSetEulerAngleData(float pitch, float roll, float yaw, int sensorId, int sensorIndex,
            long timestamp, long locTimeSinceBoot);

    @Keep
    private native boolean nativePlayNaviManual();

    @Keep
    private native void nativeSwitchParallelRoad(int structureType);

    @Keep
    private native void nativeUpdateDynamicBundle(DynamicBundle bundle);

    @Keep
    private native int nativeGetBroadcastMode();

    @Keep
    private native void nativeSetBroadcastMode(int mode);

    @Keep
    private native int nativeGetDayNightMode();

    @Keep
    private native PathTrafficInfo nativeGetTrafficInfo(long pathId);

    @Keep
    private native void nativeOnLowMemory();

    @Keep
    private native void nativePlayCustomTTS(SoundInfo soundInfo);

    /**
     * Receives this instance so native code can call back into the private callback methods of
     * this class.
     */
    @Keep
    private native void nativeInitialize(NativeNaviEngine aThis, NaviConfig config);

    @Keep
    private native void nativeSetCloudSwitch(String config);

    @Keep
    private native void nativeSetHornConfig(String strConfigPath, String strConfigValue);

    @Keep
    private native void nativeSetAppInfo(String jsonStr);

    @Keep
    private native void nativeStartLocationEngine(int locInterval);

    @Keep
    private native void nativeStopLocationEngine();

    @Keep
    private native long[] nativeGetLaneInOutLinkId();

    @Keep
    private native NaviInfo nativeGetNaviInfo();

    @Keep
    private native boolean nativeIsMultiPathsNaviMode();

    @Keep
    private native void nativeSetMultiPathsNaviMode(boolean flag);

    @Keep
    private native void nativeDestroy();

    /**
     * Returns the subscription id that becomes the map key, and that native code passes back in
     * onFusionLocation.
     */
    @Keep
    private native long nativeAddLocationObserver(int locationFlags);

    @Keep
    private native void nativeRemoveLocationObserver(long lisenId);

    @Keep
    private native void nativeSetSDKTtsFree(boolean isFree);

    @Keep
    private native void nativeRefreshTbtInfo();

    @Keep
    private native int nativeRefreshRoute();

    @Keep
    private native void nativeTestJniCrash();

    /**
     * Reads destroyed under the read lock without logging, the same as isNativeDestroy.
     */
    public boolean isDestroy() {
        readLock.lock();
        boolean retbutton_cap_prev = destroyed;
        readLock.unlock();
        return retbutton_cap_prev;
    }

    /**
     * jni回调
     */
    @Keep
    private void onNaviInfo(NaviInfo info) {
        // Callbacks read naviObserver without taking the lock. The null check skips delivery
        // before init and after destroy. The listener is cast to DefaultSafetyNaviObserver, so
        // delivery succeeds only for a listener of that type.
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onNaviInfo(info);
        }
    }

    @Keep
    private void onPvaLocation(LocationInfo loc) {
        // Unlike most callbacks, this one checks the destroyed flag first, reading it through
        // checkState without holding the lock.
        if (checkState("onPvaLocation")) {
            return;
        }
        if (mPvaLocationObserver != null) {
            ((CallbackHolder) mPvaLocationObserver).onPvaLocation(loc);
        }
    }

    /**
     * Looks up the observer while holding the map lock, but calls it after the synchronized block,
     * so a slow observer does not hold up add or remove. An id with no observer, such as one just
     * removed, is ignored.
     */
    @Keep
    private void onFusionLocation(LocationInfo loc, long lisenId) {
        LocationObserver temp;
        synchronized (mLocObMap) {
            temp = mLocObMap.get(lisenId);
        }
        if (temp != null) {
            temp.onLocationChanged(loc);
        }
    }

    @Keep
    private void onLocation(LocationInfo location, PathMatchInfo[] pathMatchInfo) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onLocation(location, pathMatchInfo);
        }
    }

    @Keep
    private void onTrafficLightCountdownInfo(TrafficLightCountdownInfo[] lights) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onTrafficLightCountdownInfo(lights);
        }
    }

    @Keep
    private void onDriveReport(NaviStatisticsInfo info) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onDriveReport(info);
        }
    }

    @Keep
    private void onEnterRestrictedArea() {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onEnterRestrictedArea();
        }
    }

    @Keep
    private void onLeaveRestrictedArea() {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onLeaveRestrictedArea();
        }
    }

    @Keep
    private void onGuidance(GuidanceInfo info) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onGuidance(info);
        }
    }

    @Keep
    private void onArrive() {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onArrive();
        }
    }

    /**
     * Posts the runnable to the handler created at construction, so it runs on that handler's
     * thread rather than on the caller's.
     */
    @Keep
    private void queueEvent(final NaviRunnable r) {
        handler.post(r);
    }

    @Keep
    private void onMarkerInfo(CurMarkerInfo info) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onMarkerInfo(info);
        }
    }

    @Keep
    private void onAutoMapZoom(AutoMapZoom autoMapZoom) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onAutoMapZoom(autoMapZoom);
        }
    }

    @Keep
    private void onBackupRouteDiffInfo(String recommendPathId, BackupRouteDiffTagInfo[] backupRouteDiffTagInfos) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onBackupRouteDiffInfo(recommendPathId,
                    backupRouteDiffTagInfos);
        }
    }

    /**
     * A null info is logged and dropped. Results of route type 0 are delivered only when their
     * reqId equals normalReqId; other route types always pass. Example: with normalReqId 7, a type
     * 0 result with reqId 6 is discarded, while a type 2 result with reqId 6 is delivered.
     */
    @Keep
    private void onCalculateRouteSuccess(NaviPath[] paths, CalcRouteInfo calcRouteInfo) {
        if (calcRouteInfo == null) {
            Logger.i("TBT_S3", "[Path](1)：null calculate route info");
            return;
        }
        Logger.i("TBT_S3", "[Path](1)：Java onCalculateRouteSuccess, reqId:" + calcRouteInfo.getReqId());

        // 普通算路结果只处理最近一次请求
        if (calcRouteInfo.getRouteType() == 0
                && calcRouteInfo.getReqId() != this.normalReqId.intValue()) {
            Logger.i("TBT_S3", "[Path](1)：Java onCalculateRouteSuccess discard, reqId:" + calcRouteInfo.getReqId());
            return;
        }
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onCalculateRouteSuccess(paths, calcRouteInfo);
        }
        Logger.i("TBT_S3", "[Path](1)：Java onCalculateRouteSuccess end, reqId:" + calcRouteInfo.getReqId());
    }

    /**
     * Applies the same filter as the success callback, so a failure of an older ordinary request
     * does not reach the listener once a newer request id has been recorded.
     */
    @Keep
    private void onCalculateRouteFailure(int errorCode, int returnCode, CalcRouteInfo calcRouteInfo) {
        if (calcRouteInfo == null) {
            Logger.i("TBT_S3", "[Path](1)：null calculate route info");
            return;
        }
        Logger.i("TBT_S3", "[Path](1)：Java onCalculateRouteFailure, reqId:" + calcRouteInfo.getReqId());
        if ((calcRouteInfo.getRouteType() == 0) && (calcRouteInfo.getReqId() != this.normalReqId.intValue())) {
            Logger.i("TBT_S3", "[Path](1)：Java onCalculateRouteFailure discard, reqId:" + calcRouteInfo.getReqId());
            return;
        }
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onCalculateRouteFailure(errorCode, returnCode, calcRouteInfo);
        }
        Logger.i("TBT_S3", "[Path](1)：Java onCalculateRouteFailure end, reqId:" + calcRouteInfo.getReqId());
    }

    /**
     * Holds the read lock while calling the listener, so destroy, which needs the write lock,
     * waits until this delivery finishes.
     */
    @Keep
    private void onUpdateCrossImageProgressInfo(int distanceToEndPoint, CrossGuideInfo guideInfo) {
        readLock.lock();
        if (naviObserver != null) {

            ((DefaultSafetyNaviObserver) naviObserver).onUpdateCrossImageProgressInfo(distanceToEndPoint, guideInfo);
        }
        readLock.unlock();
    }

    @Keep
    private void onShowCrossImage(CrossImageInfo imageInfo, CrossGuideInfo guideInfo) {
        // No lock is taken here, unlike the progress callback, so the listener reference is read
        // as is.
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onShowCrossImage(imageInfo, guideInfo);
        }
    }

    @Keep
    private void onHideCrossImage(int reason) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onHideCrossImage(reason);
        }
    }

    /**
     * A null trace info is logged and dropped before the listener check.
     */
    @Keep
    private void onTrafficStatusUpdate(TraceInfo info) {
        if (info == null) {
            Logger.i("TBT_S3", "[Path](1)：null trace info");
            return;
        }
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onTrafficStatusUpdate(info);
        }
    }

    /**
     * Holds the read lock during delivery, as the cross image progress callback does.
     */
    @Keep
    private void onShowLane(NaviLaneInfo naviLaneInfo) {
        readLock.lock();
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onShowLane(naviLaneInfo);
        }
        readLock.unlock();
    }

    @Keep
    private void onHideLane(int reason) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onHideLane(reason);
        }
    }

    @Keep
    private void onCameraInfo(NaviCameraInfo info) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onCameraInfo(info);
        }

    }

    /**
     * Prepares the request before passing it on. extraParams is replaced with a new map holding
     * RouteType, and kvParams is parsed from requestParams by UrlParams.parseQuery. request must
     * not be null, and this path casts the listener to SafetyNaviObserverImpl.
     */
    @Keep
    private void onNetworkRequest(NaviNetworkRequest request) {
        if (naviObserver != null) {
            Map extra = new HashMap(1);
            request.extraParams = extra;
            request.extraParams.put("RouteType", request.routeType);
            request.kvParams = UrlParams.parseQuery(request.requestParams);
            ((SafetyNaviObserverImpl) naviObserver).onNetworkRequest(request);
        }
    }

    @Keep
    private void onNetworkRequestCancel(NaviNetworkRequest request) {
        // Does the same preparation as onNetworkRequest, so a cancelled request carries the same
        // extraParams and kvParams as the original.
        if (naviObserver != null) {
            Map extra = new HashMap(1);
            request.extraParams = extra;
            request.extraParams.put("RouteType", request.routeType);
            request.kvParams = UrlParams.parseQuery(request.requestParams);
            ((SafetyNaviObserverImpl) naviObserver).onNetworkRequestCancel(request);
        }
    }

    @Keep
    private void onNaviLog(int logLevel, int logBisType, String log) {
        // Passes level, business type and text through unchanged to the listener.
        if (naviObserver != null) {
            ((SafetyNaviObserverImpl) naviObserver).onNaviLog(logLevel, logBisType, log);
        }
    }

    /**
     * Checks destroyed under the read lock, so log lines that arrive after destroy are dropped
     * before the locationObserver null check.
     */
    @Keep
    private void onNaviPosEngineLog(String log) {
        readLock.lock();
        if (!checkState("onNaviPosEngineLog")) {
            if (locationObserver != null) {
                locationObserver.onNaviPosEngineLog(log);
            }
        }
        readLock.unlock();
    }

    /**
     * 安全巡航相关回调
     */

    @Keep
    private void onSafetyEventInfo(CommonData data, SafetyEvent[] events) {
        // Each safety callback passes the shared CommonData and its event array unchanged.
        if (naviObserver != null) {
            ((SafetyNaviObserverImpl) naviObserver).onSafetyEventInfo(data, events);
        }
    }

    @Keep
    private void onSafetyWarningInfo(CommonData data, SafetyWarning[] warnings) {
        if (naviObserver != null) {
            ((SafetyNaviObserverImpl) naviObserver).onSafetyWarningInfo(data, warnings);
        }
    }

    @Keep
    private void onSafetyCollectStart(CommonData data, CollectStartInfo[] start) {
        if (naviObserver != null) {
            ((SafetyNaviObserverImpl) naviObserver).onSafetyCollectStart(data, start);
        }
    }

    @Keep
    private void onSafetyCollectEnd(CommonData data, CollectEndInfo[] end) {
        if (naviObserver != null) {
            ((SafetyNaviObserverImpl) naviObserver).onSafetyCollectEnd(data, end);
        }
    }

    @Keep
    private void onSafetyLightCountdownInfo(CommonData data, SafetyLightCountdown[] lightCountdowns) {
        if (naviObserver != null) {
            ((SafetyNaviObserverImpl) naviObserver).onSafetyLightCountdownInfo(data, lightCountdowns);
        }
    }

    @Keep
    private void onSafetyTraceReport(byte[] tracePack) {
        if (naviObserver != null) {
            ((SafetyNaviObserverImpl) naviObserver).onSafetyTraceReport(tracePack);
        }
    }

    /**
     * Passes the backup route tag info object straight to the listener.
     */
    @Keep
    private void onRecommendPath(BackupRouteDiffTagInfo recommendPathId) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onRecommendPath(recommendPathId);
        }
    }

    @Keep
    private void onNaviStatus(int status) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onNaviStatus(status);
        }
    }

    @Keep
    private void onYaw() {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onYaw();
        }
    }

    @Keep
    private void onUpdateGpsSignalStrength(int gpsSignal) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onUpdateGpsSignalStrength(gpsSignal);
        }
    }

    @Keep
    private void onUpdateTrafficCongestionInfo(TrafficCongestionInfo trafficCongestionInfo) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onUpdateTrafficCongestionInfo(trafficCongestionInfo);
        }
    }

    @Keep
    private void onUpdateEntranceAndExitInfo(EntranceAndExitInfo entranceInfo, EntranceAndExitInfo exitInfo) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onUpdateEntranceAndExitInfo(entranceInfo, exitInfo);
        }
    }

    /**
     * routeId, changed and reason are delivered as native code sent them.
     */
    @Keep
    private void onUpdateCurrentRoute(String routeId, boolean changed, int reason) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onUpdateCurrentRoute(routeId, changed, reason);
        }
    }

    @Keep
    private void onDayNightMode(int mode) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onDayNightMode(mode);
        }
    }

    /**
     * Not filtered by request id, unlike the success and failure callbacks. info must not be null,
     * because it is read for the log line after delivery.
     */
    @Keep
    private void onCalculateRoute(CalcRouteInfo info) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onCalculateRoute(info);
        }
        Logger.i("TBT_S3", "[Path](1)：Java onCalculateRoute, reqId:" + info.getReqId());
    }

    /**
     * Native getters behind the version, session and path forwarding methods above.
     */
    @Keep
    private native NaviVersionInfos nativeGetNaviVersionInfos();

    @Keep
    private native String nativeGetNaviEngineVersion();

    @Keep
    private native String[] nativeGetStartNaviRouteIds();

    @Keep
    private native String nativeGetNaviSessionId();

    @Keep
    private native String nativeGetEngineId();

    @Keep
    private native String nativeGetVersion();

    @Keep
    private native int nativeGetDataServerVersion();

    @Keep
    private native int nativeGetNaviServerVersion();

    @Keep
    private native NaviPath[] nativeGetNaviPath();

    @Keep
    private native void nativeSelectPathID(long pathId);

    @Keep
    private native void nativeSelectRouteID(String routeId);

    @Keep
    private native String nativeGetSelectedRouteID();

    @Keep
    private native void nativeChangeNaviPathToMainPath(String session);

    @Keep
    private native void nativeUpdateEtaTraffic();

    @Keep
    private native long nativeGetSelectedPathID();

    /**
     * Public, unlike the other callbacks, so Java code can call it too. Delivery still depends on
     * naviObserver being set.
     */
    @Keep
    public void onRoadSpeedLimit(int limit) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onRoadSpeedLimit(limit);
        }
    }

    @Keep
    private void onParallelRoadUpdate(LocParaRoadsInfo info) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onParallelRoadUpdate(info);
        }
    }

    /**
     * The highway and suggestion flags are passed through as integers together with the reason
     * object.
     */
    @Keep
    private void onSuggestChangePath(int isHighWay, int suggestChange, SuggestChangePathReason reason) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onSuggestChangePath(isHighWay, suggestChange, reason);
        }
    }

    @Keep
    private void onHoverWindowInfo(HoverWindowInfo info) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onHoverWindowInfo(info);
        }
    }

    /**
     * The waypoint index is passed through unchanged.
     */
    @Keep
    private void onArriveWayPoint(int index) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onArriveWayPoint(index);
        }
    }

    /**
     * Passes the array of road name bubbles straight to the listener.
     */
    @Keep
    private void onRoadNameBubble(RoadNameBubble[] data) {
        if (naviObserver != null) {
            ((DefaultSafetyNaviObserver) naviObserver).onRoadNameBubble(data);
        }
    }

    @Keep
    private void onPlaybackMsg(NaviPlaybackMsg msg) {
    }

}

/*
 * Sets up and drives the navigation SDK for a safety-service host. A lazily created singleton
 * first registers shared services in a class-keyed service locator. init then brings up logging,
 * region hosts, the map SDK, the navigation engine and location, in that order. Every getService
 * lookup depends on the constructor's registrations, so the constructor must run before any other
 * method here. init fills the engine, observer, master locator and locate-controller fields that
 * the later update methods read, and those methods only log or report an error while the engine or
 * controller is still null. setHostInfo runs once during init and again on each compass change,
 * rewriting the map server base URL and the S3 URL.
 */
package com.meituan.sankuai.navisdk.safety;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.monitor.impl.MonitorUtils;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.tunnel2.CallbackHolder;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.MTLocationPurpose;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.pos.LocateController;
import com.meituan.sankuai.map.navi.naviengine.NaviConfig;
import com.meituan.sankuai.map.navi.naviengine.log.Logger;
import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.CallbackAdapter;
import com.meituan.sankuai.navisdk.api.inside.adapter.EmptyAdapter;
import com.meituan.sankuai.navisdk.api.inside.adapter.GlobalSettingsAdapter;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviDebugAdapter;
import com.meituan.sankuai.navisdk.api.inside.adapter.SafetyListenerDispatcher;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviMarker;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviTagMarker;
import com.meituan.sankuai.navisdk.api.inside.interfaces.SubTypeProvider;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.infrastructure.NaviSharkPushUtils;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager2;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.init.InitHelper;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.location.LocationMarker;
import com.meituan.sankuai.navisdk.location.LocationRegistry;
import com.meituan.sankuai.navisdk.location.frequency.LocationFrequencyController;
import com.meituan.sankuai.navisdk.log.LogManager2;
import com.meituan.sankuai.navisdk.routeplan.RoutePlanner;
import com.meituan.sankuai.navisdk.routeplan.RoutePlannerImpl;
import com.meituan.sankuai.navisdk.safety.inner.NaviSafetyDepProvider;
import com.meituan.sankuai.navisdk.safety.inner.SafetyNaviObserverImpl;
import com.meituan.sankuai.navisdk.setting.MapSettings;
import com.meituan.sankuai.navisdk.shadow.constant.MtNaviConst;
import com.meituan.sankuai.navisdk.shadow.constant.MtNaviDynDataHolderSafety;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.sankuai.navisdk.shadow.init.TokenHolder;
import com.meituan.sankuai.navisdk.shadow.plugin.NaviReporter;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.ContextSingletonProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.MasterLocatorSingletonProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.NVLinkerProxy;
import com.meituan.sankuai.navisdk.shadow.util.FileUtilSafety;
import com.meituan.sankuai.navisdk.shadow.util.LogUtils;
import com.meituan.sankuai.navisdk.tbt.NaviEngineProxy;
import com.meituan.sankuai.navisdk.tbt.NaviTbtProxy;
import com.meituan.sankuai.navisdk.tbt.TbtLogger;
import com.meituan.sankuai.navisdk.tbt.interfaces.TbtService;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.uploadloc.CrossroadUploadManager;
import com.meituan.sankuai.navisdk.utils.EnvUtils;
import com.meituan.sankuai.navisdk.utils.JsonUtils;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.model.MTMapEnv;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.meituan.sankuai.navisdk.api.inside.interfaces.SafetyDataListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 接入Safety专用API入口
 */
public final class NaviSafetyManager {
    /**
     * Fixed at 1, so every "envStage != 2" choice below picks onlineHost. stHost is stored and
     * checked but never becomes the base URL.
     */
    public final int envStage = 1;
    @NonNull
    public final CallManager2 serviceLocator = ((NaviAdapter) NaviApiHolder.getInstance()).getCallCenter();
    /**
     * Set to true only after engine init and location setup both finish inside init. A later init
     * call then returns true at once. A failed init leaves this false, so the next call runs the
     * whole sequence again.
     */
    public boolean initialized = false;
    // 本地单例
    public static volatile NaviSafetyManager instance;
    public SafetyNaviObserverImpl naviObserver;
    public InfoProvider infoProvider;
    public Context context;
    /**
     * The three hosts start empty and are overwritten by setHostInfo from the compass host map.
     * Any of them becomes null when its key is missing from that map.
     */
    public String onlineHost = "";
    public String stHost = "";
    public String s3OnlineHost = "";
    public NaviEngineProxy naviEngine;
    /**
     * Holds the previous base URL with a trailing slash. setHostInfo compares it with the new base
     * URL to decide whether the route planner must be released.
     */
    public String lastCustomDomain;

    /**
     * Registered in init only outside demo runs. Each compass change reruns setHostInfo with
     * update set to true, so hosts and URLs follow region switches.
     */
    public final I18nManager.CompassChangeCallback compassListener = new I18nManager.CompassChangeCallback() {

        @Override
        public final void OnCompassChange(I18nCompassChangeEventParams iI18nCompassChangeEventParams) {
            // This may be null; setHostInfo reports that case and returns without touching any
            // host.
            I18nCompassInfo valueCompassInfo = iI18nCompassChangeEventParams.getValueCompassInfo();
            setHostInfo(valueCompassInfo, true);
        }
    };
    /**
     * masterLocator and locateController are assigned in init only after the engine starts.
     * setHostInfo may fill locateController earlier with the same shared instance.
     */
    public MasterLocator masterLocator;
    public LocateController locateController;

    /**
     * Always the dispatcher created in the constructor. The same object is registered in the
     * service locator and passed to SafetyNaviObserverImpl in init, so engine callbacks and
     * start/stop calls reach one dispatcher.
     */
    public final SafetyListenerDispatcher naviSafetyListener;

    /**
     * Registers the services that init and the other methods later look up by class, so every
     * lookup in this class depends on these registrations.
     */
    public NaviSafetyManager() {
        // serviceLocator partial init
        final GlobalSettingsAdapter.GlobalSettingsSetter globalSettingsSetter = new GlobalSettingsAdapter.GlobalSettingsSetter(new GlobalSettingsAdapter());
        // Same pattern as the settings setter: the holder is registered along with its owner,
        // which is exposed as NaviMarker.
        final CallbackAdapter.CallbackAdapterHolder callbackAdapterHolder = new CallbackAdapter.CallbackAdapterHolder(new CallbackAdapter());
        new NaviDebugAdapter();

        // Turns LogUtils output on while the instance is built, before any service below is
        // created.
        LogUtils.setOpenLog(true);
        // HornManager and RoutePlannerImpl receive the locator itself. init later fetches them
        // back from it to initialise Horn and the route planner.
        serviceLocator.putService(HornManager.class, new HornManager(serviceLocator));
        serviceLocator.putService(RoutePlanner.class, new RoutePlannerImpl(serviceLocator));
        serviceLocator.putService(GlobalSettingsAdapter.GlobalSettingsSetter.class, globalSettingsSetter);
        serviceLocator.putService(SubTypeProvider.class, globalSettingsSetter.getOwner());
        serviceLocator.putService(CallbackAdapter.CallbackAdapterHolder.class, callbackAdapterHolder);
        serviceLocator.putService(NaviMarker.class, callbackAdapterHolder.getOwner());

        final NaviSafetyDepProvider dep = new NaviSafetyDepProvider();
        final SafetyListenerDispatcher safetyListenerDispatcher = new SafetyListenerDispatcher(dep);
        this.naviSafetyListener = safetyListenerDispatcher;
        serviceLocator.putService(SafetyListenerDispatcher.class, safetyListenerDispatcher);
        // NaviTbtProxy and LocationFrequencyController are also handed the locator rather than
        // individual services.
        serviceLocator.putService(TbtService.class, new NaviTbtProxy(serviceLocator));
        serviceLocator.putService(InitManager.class, new InitManager());
        serviceLocator.putService(InitHelper.class, new InitHelper());
        serviceLocator.putService(LocationMarker.class, new LocationRegistry());
        serviceLocator.putService(LocationFrequencyController.class, new LocationFrequencyController(serviceLocator));
        // NaviTagMarker lookups resolve to an EmptyAdapter instance.
        serviceLocator.putService(NaviTagMarker.class, new EmptyAdapter());
    }

    /**
     * Only the first call, or racing first calls, takes the class lock and runs the constructor.
     * Later calls return the stored instance without locking.
     */
    public static NaviSafetyManager getInstance() {
        if (instance == null) {
            synchronized (NaviSafetyManager.class) {
                if (instance == null) {
                    instance = new NaviSafetyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the inner "NaviDatabase" directory and creates it on first use. It reads
     * AppProxy.getContext, so it must run after init has called AppProxy.setContext.
     */
    public static String getNaviDatabasePath() {
        String path = FileUtilSafety.getInnerFilePath(AppProxy.getContext(), "NaviDatabase");
        File dbDir = new File(path);
        // An existing directory is returned without logging. If the path exists as a plain file,
        // this check fails and mkdirs fails too, which leads to the empty-path branch.
        if (dbDir.exists() && dbDir.isDirectory()) {
            return path;
        }
        if (dbDir.mkdirs()) {
            LoganProxy.w("Safety-MtNavi-NaviSafetyManager  排查mkdir getNaviDatabasePath mkdirs() success:" + path);
            return path;
        } else {
            // On mkdirs failure the method logs, reports the path and returns an empty string.
            // init passes that value straight into NaviConfig.setDatabasePath.
            LoganProxy.t("Safety-MtNavi-NaviSafetyManager  排查mkdir getNaviDatabasePath mkdirs() fail:" + path);
            //上报mkdir失败路径
            StatisticLogFactory.create().reportError(NaviSafetyManager.class, "getNaviDatabasePath", "mkdir fail" + path);
            return "";
        }
    }

    /**
     * Returns the global-settings payload, which setHostInfo sets to the online host plus a
     * trailing slash. Before any successful setHostInfo call, it is whatever the adapter holds.
     */
    public final String getMapServerUrl() {
        return serviceLocator.getService(GlobalSettingsAdapter.GlobalSettingsSetter.class).getOwner().getGlobalSettings().getPayload();
    }

    /**
     * Null until init reaches engine creation. It stays set even when engine init later returns
     * false.
     */
    public final NaviEngineProxy getNaviEngine() {
        return this.naviEngine;
    }

    public final boolean init(final Context context, @NonNull InfoProvider infoProvider) {
        // A repeat call after success ignores the new context and provider entirely and reports
        // success.
        if (initialized) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager init mIsInitialized:" + initialized);
            return true;
        }
        // The provider is stored before the uuid check, so a rejected call still replaces the
        // previous provider.
        this.infoProvider = infoProvider;
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  init mInfoProvider:" + JsonUtils.beanToJson(this.infoProvider));

        // A null or empty uuid stops init before any SDK is touched and returns false.
        if (TextUtils.isEmpty(this.infoProvider.getUuid())) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager init uuid == null");
            //uuid为空埋点上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportInitCount("uuid == null", false);
            return false;
        }

        // These two calls run before the null check below, so a null context is still handed to
        // NaviInit and AppProxy before init returns false.
        NaviInit.init(context);
        AppProxy.setContext(context);

        if (context == null) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager init context == null");
            //context为空埋点上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportInitCount("context == null", false);
            return false;
        }
        // Assigned only once the context is known to be non-null. Every later step reads this
        // field.
        this.context = context;
        ContextSingletonProxy.bindInstance(AppProxy.getContext());
        // Kept in a static holder and passed to NaviRaptor just below, so monitoring uses the same
        // provider as init.
        MtNaviDynDataHolderSafety.infoProviderForNaviInit = infoProvider;
        CallManager2 serviceLocator = this.serviceLocator;
        serviceLocator.getService(InitManager.class).setInfoProvider(infoProvider);
        MtNaviConst.setNaviSDKDebugEnv(infoProvider.isDebugEnv());

        //开始监控 Raptor
        NaviRaptor.getInstance().init(this.context, this.infoProvider.getAppId(), MtNaviDynDataHolderSafety.infoProviderForNaviInit);
        //开始logan监控
        LogManager2.getInstance().init(AppProxy.getContext());
        LogManager2.getInstance().start();
        // 开启增量上传开关
        Logan.setEnableIncrementalUploadByDefault(true);
        // Both linkers are set up with the app id and the provider's app version. The package
        // versionName overwrite happens later in init, after these calls have already read the
        // version.
        NVLinkerProxy.init(this.context, this.infoProvider.getAppId(), "app_channel", this.infoProvider.getAppVersion(), new ContextUnionIdLinker(this.context));
        LoganProxy.init(this.context.getApplicationContext(), this.infoProvider.getAppId(), "", this.infoProvider.getAppVersion(), new SafetyUnionIdLinker(this));
        StatisticLogFactory.create().report("init_manager_logan_init");

        // Demo runs skip host setup entirely. The hosts then stay empty, and this class neither
        // sets the map payload nor registers the compass listener.
        if (EnvUtils.isRunInDemo()) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  initSailor isRunInDemo");
        } else {
            final I18nManager i18nManager = I18nBiz.getManager("MTNV.SAFETY");
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  initSailor");
            // The first host setup reads compass info from I18nManager.getInstance() with update
            // set to false. Later updates come through the callback registered on the
            // "MTNV.SAFETY" manager.
            setHostInfo(I18nManager.getInstance().getCompassInfo(), false);
            //注册sailor变化监听
            i18nManager.addCompassChangeCallback(compassListener);
        }

        TokenHolder.updateCOnfig(infoProvider);

        // 初始化Horn配置
        serviceLocator.getService(HornManager.class).initHorn(this.context);

        // Overwrites the provider's internal app version with the package versionName. If the
        // package lookup throws NameNotFoundException, an empty string is stored instead.
        if (this.infoProvider != null) {
            String appVersion;
            try {
                PackageManager packageManager = AppProxy.getContext().getPackageManager();
                appVersion = packageManager.getPackageInfo(AppProxy.getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                StatisticLogFactory.createWithEntry("appVersion init", "exception").log("InitManager#init");
                appVersion = "";
            }
            this.infoProvider.setAppVersionInternal(appVersion);
        }
        LogConfigManager.getInstance().markPending();
        NaviReporter.getInstance().init(this.infoProvider.getAppId(), this.infoProvider.getUuid());

        final GlobalSettingsAdapter.GlobalSettingsSetter globalSettingsSetter = serviceLocator.getService(GlobalSettingsAdapter.GlobalSettingsSetter.class);
        //初始化推送
        NaviSharkPushUtils.getInstance().init(this.context);
        // 初始化导航地图服务
        final Context appContext = this.context.getApplicationContext();
        // The map environment is switched to STAGE when the business config flag or the
        // debugMapStage setting is true. It must happen before initMapSDK below to take effect for
        // that call.
        if (((NaviAdapter) NaviApiHolder.getInstance()).getGlobalSettingsAdapter().getSubType().getBusinessConfig().mt_navi_map_env_stage || MapSettings.getBoolean("debugMapStage")) {
            MapsInitializer.setMTMapEnv(MTMapEnv.STAGE);
        }
        // The map SDK is given the device uuid from MonitorUtils, not the provider's uuid.
        MapsInitializer.initMapSDK(appContext, 3, this.infoProvider.getAppId(), MonitorUtils.getDeviceUuid(this.context), null);

        // initNaviEngine start------
        //初始化导航引擎
        boolean initNaviEngineSuccess = true;
        // Location setup sits inside this try, so an exception there also marks init failed and
        // leaves initialized false.
        try {
            final NaviConfig naviConfig = new NaviConfig();
            naviConfig.setTtsSpeed(5.344);
            naviConfig.setUserUuid(this.infoProvider.getUuid());
            naviConfig.setUserId(this.infoProvider.getRiderId());
            naviConfig.setEnableTestEnv(false);
            naviConfig.setEnableDynLocalEnv(false);
            // This can be an empty string when the database directory could not be created.
            naviConfig.setDatabasePath(getNaviDatabasePath());
            naviConfig.setSoHotfixEnable(true);
            naviConfig.setIsDynamicBundle(false);
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  init() called setIsDynamicBundle:" + false);
            //引擎日志替换
            Logger.setLoggerDefinition(new TbtLogger());
            this.naviEngine = NaviEngineProxy.getInstance();
            if (this.naviSafetyListener == null) {
                StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  initNaviEngine() ERROR: mNaviSafetyListenerImpl is null when creating SafetyNaviObserverImpl");
            } else {
                StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  initNaviEngine() SUCCESS: mNaviSafetyListenerImpl is not null, creating SafetyNaviObserverImpl");
            }
            // The observer is built with the same dispatcher that startNaviSafetyService later
            // uses.
            this.naviObserver = new SafetyNaviObserverImpl(naviSafetyListener, serviceLocator);

            PosEngineLogForwarder engineCallback = new PosEngineLogForwarder(this);
            // If this returns false, or anything below throws, initialized stays false and init
            // returns false.
            boolean init = this.naviEngine.init(AppProxy.getContext(), naviConfig, this.naviObserver, engineCallback);


            // Location observers are attached only after a successful engine init, and before
            // location setup begins.
            if (init) {
                this.naviEngine.addLocationObserver(new LocationForwarder(this));
                this.naviEngine.setPvaLocationObserver(new CallbackHolder(this));
                // The provider uuid passed the empty check at the start of init, so this normally
                // goes to reportUuidStatus. If it is empty, updateUuid re-reads the provider,
                // finds it empty, reports "uuid is empty" and returns.
                boolean isUUidEmpty = TextUtils.isEmpty(naviConfig.getUserUuid());

                if (isUUidEmpty) {
                    updateUuid();
                } else {
                    reportUuidStatus();
                }

                // initLocate start---
                // 定位初始化
                LoadConfig loadConfig = new LoadConfigImpl();
                loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
                loadConfig.set("location_mode", "Hight_Accuracy");
                loadConfig.set(MTLocationPurpose.Config_Location_Purpose, MTLocationPurpose.Transport);
                loadConfig.set("deliverInterval", "0");

                final Context context2 = NaviInit.getContext();

                // When the locator is not standalone, the shared singleton is tried first. A null
                // result or any Throwable falls back to creating a locator. A standalone locator
                // always creates its own.
                if (!EnvUtils.isStandaloneLocator()) {
                    try {
                        MasterLocatorSingletonProxy.setAuthKey("LOCATE_AUTH_KEY_PLACEHOLDER");
                        masterLocator = MasterLocatorSingletonProxy.getInstance();
                        if (masterLocator == null) {
                            masterLocator = AppProxy.createMasterLocator(context2, "LOCATE_AUTH_KEY_PLACEHOLDER", 1);
                        }
                    } catch (Throwable thr) {
                        masterLocator = AppProxy.createMasterLocator(context2, "LOCATE_AUTH_KEY_PLACEHOLDER", 1);
                    }
                } else {
                    masterLocator = AppProxy.createMasterLocator(context2, "LOCATE_AUTH_KEY_PLACEHOLDER", 1);
                }

                // The controller is assigned before updateLocateInfo so the user, city and uuid
                // values reach it instead of hitting its null-controller branch.
                locateController = LocateController.getInstance();
                updateLocateInfo();
                // The controller is given the engine before initData, so it is linked to the
                // engine before it receives the master locator.
                LocateController.initControllerParam(NaviInit.getContext(), naviEngine);
                locateController.initData(masterLocator);
                // initLocate end------
                initialized = true;
                //初始化成功埋点数据上报
                com.meituan.android.mrn.utils.thread.MrnUtils.reportInitCount("", true);

            } else {
                // An engine init that returns false only logs here. Unlike the exception path
                // below, it sends no failure report.
                StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  init() failed");
                initNaviEngineSuccess = false;
            }
        } catch (Exception e) {
            // The exception message can be null and is logged and reported as it is.
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  init() error:" + e.getMessage());
            //初始化失败埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportInitCount(e.getMessage(), false);
            initNaviEngineSuccess = false;
        }

        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager init initNaviEngine:" + initNaviEngineSuccess);
        // initNaviEngine end------
        // initTBTHorn start -----
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager initTBTHorn() called");

        // 初始化 RoutePlanner
        serviceLocator.getService(RoutePlanner.class).init();

        // The route planner init and TBT Horn setup run whether or not the engine started.
        serviceLocator.getService(HornManager.class).initTbtHorn(this.context);
        // initTBTHorn end -----
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager init result:" + initNaviEngineSuccess);
        return initNaviEngineSuccess;
    }

    /**
     * 判断是否已经初始化成功
     */
    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Reports status 1 when the engine, its config or its uuid is missing or empty, and status 0
     * otherwise. The uuid is sent as a separate entry and may be null.
     */
    public final void reportUuidStatus() {
        String uuid = null;
        if (naviEngine != null && naviEngine.getNaviConfig() != null) {
            uuid = naviEngine.getNaviConfig().getUserUuid();
        }
        int code = TextUtils.isEmpty(uuid) ? 1 : 0;
        HashMap<String,String> contentMap = new HashMap<>();
        contentMap.put("statusCode",String.valueOf(code));
        StatisticLogFactory.createWithEntry("mt_navi_uuid_tbt_status", JsonUtils.beanToJson(contentMap)).log("mtnavi_NaviSafetyManager ");
        StatisticLogFactory.createWithEntry("uuid", uuid).report("safety_uuid_result");
    }

    public final void setHostInfo(I18nCompassInfo compassInfo, boolean update) {

        // This label picks the prefix of the report messages, telling an initial host setup apart
        // from a compass update.
        String updateInstial = update ? "更新" : "初始化";

        // A null compass is reported and returns early. Hosts, settings and URLs keep their
        // previous values.
        if (compassInfo == null) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  setHostInfo compassInfo is null");
            //切换域名失败埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportCompassInit(update ? updateInstial : updateInstial + "compassInfo is null", false);
            return;
        }
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  setHostInfo compassInfo.region:" + compassInfo.region);
        String url;
        // This is read before the hosts below are overwritten, so it holds the host from the
        // previous call, or just "/" on the first call. Because envStage is fixed at 1, it
        // is always the previous onlineHost, with the trailing slash appended.
        lastCustomDomain = (envStage != 2 ? onlineHost : stHost) + "/";

        // Each key is read independently. A missing key yields null, which the empty checks below
        // report one by one without stopping.
        Map<String, String> hosts = compassInfo.getConfig().getPlatformtHostsMap();
        onlineHost = hosts.get("Map.naviURL");
        stHost = hosts.get("Map.naviStURL");
        s3OnlineHost = hosts.get("Map.naviS3URL");

        if (TextUtils.isEmpty(onlineHost)) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  onlineHost is null");
            //onlineHost为空埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportCompassInit(update ? "更新" : "初始化" + " onlineHost 获取域名为null", false);
        }

        if (TextUtils.isEmpty(s3OnlineHost)) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  s3OnlineHost is null");
            //s3OnlineHost为空埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportCompassInit(update ? "更新" : "初始化" + " s3OnlineHost 获取域名为null", false);
        }

        if (TextUtils.isEmpty(stHost)) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  stHost is null");
            //stHost为空埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportCompassInit(update ? "更新" : "初始化" + " stHost 获取域名为null", false);
        }

        url = envStage != 2 ? onlineHost : stHost;

        // An empty online host returns before the global settings change. The S3 URL is then left
        // untouched as well, even if the S3 host is present.
        if (TextUtils.isEmpty(url)) {
            //切换域名失败埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportCompassInit(update ? "更新" : "初始化" + " setCustomDomainName url is null", false);
            return;
        }


        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  setCustomDomainName url:" + url);

        // For an online host h, the payload becomes h plus "/". The same string is compared with
        // lastCustomDomain just below.
        final String baseUrl = url + "/";

        final CallManager2 serviceLocator = this.serviceLocator;
        final GlobalSettingsAdapter.GlobalSettingsSetter globalSettingsSetter = serviceLocator.getService(GlobalSettingsAdapter.GlobalSettingsSetter.class);
        com.meituan.android.edfu.mbar.view.ScanCallbackHolder globalsettings = globalSettingsSetter.getOwner().getGlobalSettings();
        globalsettings.setPayload(baseUrl);
        globalSettingsSetter.setGlobalSettings(globalsettings);

        // Trace: on the first init call, lastCustomDomain is "/" and the base URL is "A/", so they
        // differ and the planner is released. A later compass change back to A gives "A/" on both
        // sides, so nothing is released. A change to B gives "A/" against "B/", so the planner is
        // released again.
        if (!baseUrl.equals(lastCustomDomain)) {
            serviceLocator.getService(RoutePlanner.class).release();
            lastCustomDomain = baseUrl;
        }

        // A local copy of the S3 host is checked and then used to build the S3 URL.
        String s3OnlineHost = this.s3OnlineHost;

        if (TextUtils.isEmpty(s3OnlineHost)) {
            //切换S3域名失败埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportCompassInit(update ? "更新" : "初始化" + " S3 url is null", false);
            return;
        }

        // When init makes the first call, locateController has not been assigned yet because that
        // happens after engine init. The shared instance is fetched here so the S3 URL can still
        // be set on it.
        if (locateController == null) {
            locateController = LocateController.getInstance();
        }
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  setCustomS3url url:" + s3OnlineHost);
        // An empty s3OnlineHost returns above, so a real host is always set here.
        locateController.setS3Url(s3OnlineHost + "/");
        //切换域名成功埋点上报
        com.meituan.android.mrn.utils.thread.MrnUtils.reportCompassInit(update ? "更新" : "初始化", true);
    }

    /**
     * The route planner receives the mode even when the engine is null. The engine receives the
     * mode's index from NaviRouteMode.getIndex.
     */
    public final void setEngineMode(final NaviRouteMode mode) {
        serviceLocator.getService(RoutePlanner.class).setRouteMode(mode);
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  setEngineMode : " + mode);
        final NaviEngineProxy engine = naviEngine;
        if (engine == null) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  setEngineMode : mNaviEngine == null");
            //排查，设置引擎模式时，mNaviEngine为空
            StatisticLogFactory.create().reportError(NaviSafetyManager.class, "setNaviRouteMode", "mNaviEngine == null");
            return;
        }
        engine.setEngineMode(NaviRouteMode.getIndex(mode));
    }

    /**
     * Crossroad point upload starts only when the dispatcher accepts the callback. A false result
     * leaves it off and is returned to the caller.
     */
    public final boolean startNaviSafetyService(SafetyDataListener callback) {
        boolean result = false;
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  startNaviSafetyService() called with listener: " + (callback != null ? "not null" : "null"));
        if (naviSafetyListener != null) {
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  startNaviSafetyService() SUCCESS: mNaviSafetyListenerImpl is available");
            result = naviSafetyListener.startNaviSafetyService2(callback);
            if (result) {
                // 开启 crossroad 点位上报
                CrossroadUploadManager.getInstance().start();
            }
            return result;
        } else {
            //开启安全服务失败埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportStartSafety("mNaviSafetyListenerImpl is null", false);
            StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  startNaviSafetyService() ERROR: mNaviSafetyListenerImpl is null");
            return false;
        }
    }

    /**
     * When the dispatcher exists, crossroad upload is stopped and success is reported regardless
     * of which callback was passed.
     */
    public final void stopNaviSafetyService(SafetyDataListener callback) {
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  stopNaviSafetyService() called with listener: " + (callback != null ? "not null" : "null"));
        if (naviSafetyListener != null) {
            naviSafetyListener.stopListening(callback);
            // 关闭 crossroad 点位上报
            CrossroadUploadManager.getInstance().stop();
            com.meituan.android.mrn.utils.thread.MrnUtils.reportStopSafety("", true);
        } else {
            //停止安全服务失败埋点数据上报
            com.meituan.android.mrn.utils.thread.MrnUtils.reportStopSafety("mNaviSafetyListenerImpl is null", false);
        }
    }

    /**
     * The provider is replaced even when the engine is missing. Without an engine, the config is
     * left alone, but the locate controller is still refreshed at the end.
     */
    public final void updateInfoProvider(final InfoProvider newInfoProvider) {
        this.infoProvider = newInfoProvider;
        StatisticLogFactory.create().log("Safety-MtNavi-NaviSafetyManager  updateInfoProvider:" + JsonUtils.beanToJson(this.infoProvider));
        final NaviEngineProxy engine = this.naviEngine;
        if (engine == null) {
            StatisticLogFactory.create().reportError(NaviSafetyManager.class, "updateInfoProvider", "mNaviEngine == null");
        } else {
            // The uuid and rider id are written into the engine's current config, and the config
            // is pushed back through setNaviConfig. Unlike updateUuid, an empty uuid is not
            // rejected here.
            NaviConfig naviConfig = engine.getNaviConfig();
            if (naviConfig == null) {
                StatisticLogFactory.create().reportError(NaviSafetyManager.class, "updateInfoProvider", "NaviConfig == null");
            } else {
                naviConfig.setUserUuid(this.infoProvider.getUuid());
                naviConfig.setUserId(this.infoProvider.getRiderId());
                this.naviEngine.setNaviConfig(naviConfig);
            }
        }
        this.updateLocateInfo();
    }

    /**
     * Copies the user id, city id, city name and uuid from the provider. The controller receives
     * getUserId, while the engine config receives getRiderId.
     */
    public final void updateLocateInfo() {
        if (this.locateController == null) {
            StatisticLogFactory.create().reportError(NaviSafetyManager.class, "updateLocateInfo", "mLocateController == null");
            return;
        }
        this.locateController.setUserId(this.infoProvider.getUserId());
        this.locateController.setCityId(this.infoProvider.getCityId());
        this.locateController.setCityName(this.infoProvider.getLocateCity());
        this.locateController.setUUID(this.infoProvider.getUuid());
    }

    /**
     * A missing uuid returns before the engine is touched. Otherwise the config is updated and
     * pushed back, and reportUuidStatus then sees a non-empty uuid and sends status 0.
     */
    public final void updateUuid() {
        final String newUuid = infoProvider.getUuid();
        // 防止 UUID 为 null 的情况的发生
        if (TextUtils.isEmpty(newUuid)) {
            StatisticLogFactory.create().reportError(NaviSafetyManager.class, "updateUuid", "uuid is empty");
            return;
        }
        if (this.naviEngine == null) {
            StatisticLogFactory.create().reportError(NaviSafetyManager.class, "updateUuid", "mNaviEngine == null");
        } else {
            NaviConfig naviConfig = this.naviEngine.getNaviConfig();
            if (naviConfig == null) {
                StatisticLogFactory.create().reportError(NaviSafetyManager.class, "updateUuid", "NaviConfig == null");
            } else {
                naviConfig.setUserUuid(newUuid);
                this.naviEngine.setNaviConfig(naviConfig);
                reportUuidStatus();
            }
        }

    }
}

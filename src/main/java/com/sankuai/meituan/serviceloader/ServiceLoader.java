/*
 * Keeps a fixed registry that maps an interface's fully qualified name to keyed implementation
 * class names, and builds instances from that registry on request. The table is filled once by
 * ensureLoaded, which runs loadServiceTable and then loadPlaceholders under the class lock and
 * sets initialized afterwards. The lookup methods reach that load through getServiceMap or call it
 * directly. Lookups narrow the table by interface name and an optional key, and pick the
 * application context's class loader when setContext has stored one. Class names then go to
 * ServiceLookup or ServiceFactory. All state sits in static fields shared across threads, and
 * failures go only to the listener registered through initialize.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Every member is static, so the class is used through its name and all callers share one registry
 * and one set of settings.
 */
public final class ServiceLoader {
    /**
     * Created by preload on its first call and reused by later calls; nothing else in this class
     * submits work to it.
     */
    public static ExecutorService executor;
    /**
     * Application-level context stored by setContext; while it is null, lookups fall back to the
     * class loader that loaded ServiceLoader itself.
     */
    public static Context appContext;
    /**
     * Maps an interface name to a map of key to implementation class name. It is null until the
     * first load; ensureLoaded replaces a null with an empty map, so after ensureLoaded returns,
     * lookups can dereference it without a null check. It is volatile so one thread sees the
     * reference another thread assigned.
     */
    public static volatile Map<String, Map<String, String>> services;
    /**
     * Maps an implementation class name to the Void.class marker, filled by loadPlaceholders; this
     * class writes the map but never reads it back.
     */
    public static volatile Map<String, Object> placeholders;
    /**
     * Receiver used by reportError; only initialize assigns it, and a null listener passed there
     * leaves the earlier one in place.
     */
    public static ErrorListener errorListener;

    /**
     * Set once, after both maps are non-null. Nothing clears it, so a load that threw is not
     * retried by later calls.
     */
    public static volatile boolean initialized;

    /**
     * Runs a ContextInitTask for the given context on a background thread instead of the caller's
     * thread. Nothing here waits for the task. The Future returned by submit is dropped, so an
     * exception thrown by the task stays inside that Future and is not reported through
     * reportError.
     */
    public static void preload(Context context) {
        // The task is built before the executor check, so it is created even on the call that also
        // creates the executor.
        Runnable preloadWork = new ContextInitTask(context);
        // Lazy creation means the pool exists only once preload has been called, and every later
        // call submits to that same pool.
        if (executor == null) {
            executor = JarvisExecutors.createUnboundedExecutor("service_loader");
        }
        executor.submit(preloadWork);
    }

    /**
     * Synchronized so that concurrent first callers build the table only once. For example, if two
     * threads call getServiceMap at startup, one runs the loaders while the other blocks on the
     * lock. The second thread then sees initialized as true and returns without rebuilding.
     */
    public static synchronized void ensureLoaded() {
        if (!initialized) {
            // Both loaders share one try block. If loadServiceTable throws partway,
            // loadPlaceholders is skipped, and any entries already put into services stay there.
            try {
                loadServiceTable();
                loadPlaceholders();
            } catch (Throwable e) {
                reportError(new RuntimeException("ServiceLoader fail to load meta info.", e));
            }
            // These fallbacks are immutable empty maps, so later get calls see no entries instead
            // of a null. A put on them would throw UnsupportedOperationException, but both loaders
            // assign fresh HashMaps before putting anything.
            if (services == null) {
                services = Collections.emptyMap();
            }
            if (placeholders == null) {
                placeholders = Collections.emptyMap();
            }
            // The flag is written last, and it is volatile. A thread that reads true through
            // isInitialized is therefore guaranteed to also see the non-null maps assigned above
            // it.
            initialized = true;
        }

    }

    /**
     * Returns a ServiceLookup over the implementations selected by name, or null when nothing
     * matches; loadAll returns an empty list in that case instead. A null or empty name keeps
     * every key registered for the interface. No instance is created here; only the filtered name
     * map, the name and a class loader are passed along.
     */
    public static <T> ServiceLookup<T> loadIterable(Class<T> service, String name) {
        // This local variable shadows the static services field; inside this method it holds the
        // filtered result of getServiceMap, not the whole table.
        Map<String, String> services = getServiceMap(service.getName(), name);
        if (!services.isEmpty()) {
            // Prefers the application context's loader once setContext has stored a context, so
            // classes are resolved with the same loader the app uses.
            ClassLoader cl = appContext == null ? ServiceLoader.class.getClassLoader() : appContext.getClassLoader();
            return new ServiceLookup<T>(services, name, cl);
        }
        return null;
    }

    /**
     * The result takes one of three shapes. It is an empty map when the interface is unknown, the
     * key is missing, or the key's class name is empty. It is the stored inner map itself when
     * group is null or empty. Otherwise it is an immutable one-entry map. Example: for the
     * protocol-provider interface registered with keys ksi and msi, group "msi" gives one entry,
     * group null gives both, and group "x" gives an empty map.
     */
    public static Map<String, String> getServiceMap(String serviceName, String group) {
        // Forces the one-time load so that services is non-null on the next line.
        ensureLoaded();
        Map<String, String> m = services.get(serviceName);
        // An interface whose inner map is empty is handled the same as an interface that was never
        // registered.
        if (m == null || m.isEmpty()) {
            return Collections.emptyMap();
        }
        // With no group, the live HashMap held inside services is returned, not a copy. A caller
        // that writes to it changes the table for every later lookup; getServiceMaps is the method
        // that copies.
        if (TextUtils.isEmpty(group)) {
            return m;
        }
        // TextUtils.isEmpty treats null and "" alike, so a key mapped to an empty class name
        // counts as absent.
        String service = m.get(group);
        if (TextUtils.isEmpty(service)) {
            return Collections.emptyMap();
        }
        // singletonMap is immutable, so a caller cannot add entries to a keyed result.
        return Collections.singletonMap(group, service);
    }

    /**
     * Builds a new outer map and assigns it to the field before filling it, replacing any earlier
     * table. Because the method is public, a direct call rebuilds the table without changing
     * initialized. Each interface gets its own inner map, created just before its entries and put
     * into services after them.
     */
    public static void loadServiceTable() {
        // Capacities follow n / 0.75 + 1 so that filling never triggers a rehash at the default
        // load factor. Here 45 interfaces give 45 / 0.75 + 1 = 61. The inner maps follow the same
        // rule: 98 handlers → 131, 1 entry → 2, 4 entries → 6. Adding entries without raising the
        // number only costs a resize, not correctness.
        services = new HashMap<String, Map<String, String>>(61);
        // This map holds bridge method names, often namespaced with a prefix and a dot, mapped to
        // handler class names for the base JS handler interface. Keys are matched exactly,
        // including case, by the map lookup in getServiceMap.
        Map<String, String> innerMap = new HashMap<String, String>(131);
        innerMap.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
        innerMap.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
        innerMap.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
        innerMap.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
        innerMap.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
        innerMap.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
        innerMap.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
        innerMap.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
        innerMap.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
        innerMap.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
        innerMap.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
        innerMap.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
        innerMap.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
        // courier.scanQRCode, sailor.scanQRCode and plain scanQRCode are three separate keys
        // naming three classes in different packages; a caller gets only the class whose key it
        // asks for.
        innerMap.put("courier.scanQRCode", "com.sankuai.sailor.baseadapter.extension.courier.knb.jshandler.ScanQRCodeJsHandler");
        innerMap.put("dxsdk.addDownload", "com.sankuai.xm.integration.knb.handler.AddDownloadJsHandler");
        innerMap.put("dxsdk.cancelMessage", "com.sankuai.xm.integration.knb.handler.CancelMessageJsHandler");
        innerMap.put("dxsdk.cleanSessions", "com.sankuai.xm.integration.knb.handler.CleanSessionsJsHandler");
        innerMap.put("dxsdk.deleteLocalMessage", "com.sankuai.xm.integration.knb.handler.DeleteLocalMsgJsHandler");
        innerMap.put("dxsdk.deleteSession", "com.sankuai.xm.integration.knb.handler.DeleteSessionJsHandler");
        innerMap.put("dxsdk.enterSession", "com.sankuai.xm.integration.knb.handler.JoinSessionJsHandler");
        innerMap.put("dxsdk.getGroupMembers", "com.sankuai.xm.integration.knb.handler.GetGroupMembersJsHandler");
        innerMap.put("dxsdk.getGroupPermission", "com.sankuai.xm.integration.knb.handler.GetGroupPermissionJsHandler");
        innerMap.put("dxsdk.getMessageByUUID", "com.sankuai.xm.integration.knb.handler.GetMessageByUUIDJsHandler");
        innerMap.put("dxsdk.getMessages", "com.sankuai.xm.integration.knb.handler.GetMessagesJsHandler");
        innerMap.put("dxsdk.getMyDXUid", "com.sankuai.xm.integration.knb.handler.GetMyUidJsHandler");
        innerMap.put("dxsdk.getSession", "com.sankuai.xm.integration.knb.handler.GetSessionJsHandler");
        innerMap.put("dxsdk.getSessionList", "com.sankuai.xm.integration.knb.handler.GetSessionsJsHandler");
        innerMap.put("dxsdk.getSessionListUnreadCount", "com.sankuai.xm.integration.knb.handler.GetUnreadCountJsHandler");
        innerMap.put("dxsdk.getSpecialTags", "com.sankuai.xm.integration.knb.handler.GetSessionByTagJsHandler");
        innerMap.put("dxsdk.getVcard", "com.sankuai.xm.integration.knb.handler.GetVCardJsHandler");
        innerMap.put("dxsdk.getVcards", "com.sankuai.xm.integration.knb.handler.GetVCardsJsHandler");
        innerMap.put("dxsdk.init", "com.sankuai.xm.integration.knb.handler.IMInitJsHandler");
        innerMap.put("dxsdk.insertLocalMessage", "com.sankuai.xm.integration.knb.handler.InsertLocalMsgJsHandler");
        innerMap.put("dxsdk.isDXSDKLogin", "com.sankuai.xm.integration.knb.handler.IsLoginJsHandler");
        innerMap.put("dxsdk.isSupportGroupOpposite", "com.sankuai.xm.integration.knb.handler.SupportGroupOppositeJsHandler");
        innerMap.put("dxsdk.isSupportPersonOpposite", "com.sankuai.xm.integration.knb.handler.SupportPersonOppositeJsHandler");
        innerMap.put("dxsdk.isSupportPubOpposite", "com.sankuai.xm.integration.knb.handler.SupportPubOppositeJsHandler");
        innerMap.put("dxsdk.leaveSession", "com.sankuai.xm.integration.knb.handler.LeaveSessionJsHandler");
        innerMap.put("dxsdk.loginCancel", "com.sankuai.xm.integration.knb.handler.CancelLoginJsHandler");
        innerMap.put("dxsdk.loginPassport", "com.sankuai.xm.integration.knb.handler.LoginByPassportJsHandler");
        innerMap.put("dxsdk.loginUid", "com.sankuai.xm.integration.knb.handler.LoginByUidJsHandler");
        innerMap.put("dxsdk.logout", "com.sankuai.xm.integration.knb.handler.LogoffJsHandler");
        innerMap.put("dxsdk.openDXSDKEvent", "com.sankuai.xm.integration.knb.handler.OpenDXSDKEventJsHandler");
        innerMap.put("dxsdk.playVoice", "com.sankuai.xm.integration.knb.handler.PlayVoiceJsHandler");
        innerMap.put("dxsdk.queryGroupOpposite", "com.sankuai.xm.integration.knb.handler.QueryGroupOppositeJsHandler");
        innerMap.put("dxsdk.queryMsgAddition", "com.sankuai.xm.integration.knb.handler.QueryMsgAdditionJsHandler");
        innerMap.put("dxsdk.queryPersonOpposite", "com.sankuai.xm.integration.knb.handler.QueryPersonOppositeJsHandler");
        innerMap.put("dxsdk.queryPubOpposite", "com.sankuai.xm.integration.knb.handler.QueryPubOppositeJsHandler");
        innerMap.put("dxsdk.readSession", "com.sankuai.xm.integration.knb.handler.ReadSessionJsHandler");
        innerMap.put("dxsdk.recordAmplitude", "com.sankuai.xm.integration.knb.handler.GetAudioAmplitudeJsHandler");
        innerMap.put("dxsdk.recordDuration", "com.sankuai.xm.integration.knb.handler.AudioMaxDurationJsHandler");
        innerMap.put("dxsdk.registerDXSDKEvent", "com.sankuai.xm.integration.knb.handler.RegisterEventJsHandler");
        innerMap.put("dxsdk.resendMessage", "com.sankuai.xm.integration.knb.handler.ResendMessageJsHandler");
        innerMap.put("dxsdk.sendGroupOpposite", "com.sankuai.xm.integration.knb.handler.SendGroupOppositeJsHandler");
        innerMap.put("dxsdk.sendMessage", "com.sankuai.xm.integration.knb.handler.SendMessageJsHandler");
        innerMap.put("dxsdk.sendPersonOpposite", "com.sankuai.xm.integration.knb.handler.SendPersonOppositeJsHandler");
        innerMap.put("dxsdk.sendPubOpposite", "com.sankuai.xm.integration.knb.handler.SendPubOppositeJsHandler");
        innerMap.put("dxsdk.setAllowBackgroundLogin", "com.sankuai.xm.integration.knb.handler.AllowBackgroundLoginJsHandler");
        innerMap.put("dxsdk.startAudioRecord", "com.sankuai.xm.integration.knb.handler.StartRecordVoiceJsHandler");
        innerMap.put("dxsdk.stopAudioRecord", "com.sankuai.xm.integration.knb.handler.StopRecordVoiceJsHandler");
        innerMap.put("dxsdk.stopPlayVoice", "com.sankuai.xm.integration.knb.handler.StopPlayVoiceJsHandler");
        innerMap.put("dxsdk.unregisterDXSDKEvent", "com.sankuai.xm.integration.knb.handler.UnregisterEventJsHandler");
        innerMap.put("dxsdk.updateLocalMessage", "com.sankuai.xm.integration.knb.handler.UpdateLocalMsgJsHandler");
        innerMap.put("dxsdk.uriToMediaPath", "com.sankuai.xm.integration.knb.handler.UriToMediaPath");
        innerMap.put("ffp.addCustomTags", "com.meituan.android.common.weaver.impl.knb.FFPCustomTags");
        // ffp.record also appears in the AbsJsHandler table further down, with another class. A
        // key only has to be unique within one interface's map, so the two entries do not collide.
        innerMap.put("ffp.record", "com.meituan.android.common.weaver.impl.knb.FFPJsHandlerO");
        innerMap.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
        innerMap.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
        innerMap.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
        innerMap.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
        innerMap.put("overseasAccount.getAppGlobalConfig", "com.meituan.passport.oversea.jsbridges.GetAppGlobalConfigJSHandler");
        innerMap.put("overseasAccount.getRoutingParams", "com.meituan.passport.oversea.jsbridges.GetRoutingParamsJSHandler");
        innerMap.put("overseasAccount.showLogoutDialog", "com.meituan.passport.oversea.jsbridges.ShowLogoutDialogJSHandler");
        innerMap.put("overseasAccount.thirdShowStatus", "com.meituan.passport.oversea.jsbridges.ThirdShowStatusJSHandler");
        innerMap.put("pickCity", "com.sankuai.sailor.baseadapter.extension.courier.knb.jshandler.PickCityJsHandler");
        innerMap.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
        innerMap.put("register_submit_audit", "com.sankuai.sailor.homepage.knb.jshandler.RegisterSubmitSuccessHandler");
        innerMap.put("sailor.camera", "com.sankuai.sailor.infra.contianer.knb.jshandler.SailorOpenCameraJsHandler");
        innerMap.put("sailor.compressVideo", "com.sankuai.sailor.infra.contianer.knb.jshandler.SailorCompressJsHandler");
        innerMap.put("sailor.deleteFile", "com.sankuai.sailor.baseadapter.commons.knb.jshandler.DeleteFileJsHandler");
        innerMap.put("sailor.faceVerify", "com.sankuai.sailor.baseadapter.extension.courier.knb.jshandler.SailorFaceVerifyJsHandler");
        innerMap.put("sailor.getVideoFrame", "com.sankuai.sailor.infra.contianer.knb.jshandler.GetVideoFrameJsHandler");
        innerMap.put("sailor.hideLoading", "com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler.SailorMPActDialogJsHandler");
        innerMap.put("sailor.loading", "com.sankuai.sailor.infra.commons.widget.loading.SailorLoadingJsHandler");
        innerMap.put("sailor.scanQRCode", "com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler.ScanQRCodeJsHandler");
        innerMap.put("sailor.uploadFile", "com.sankuai.sailor.baseadapter.knb.jshandler.SailorUploadFileJsHandler");
        innerMap.put("sailorc.startAccelerometer", "com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler.SailorStartAccelerometerJsHandler");
        innerMap.put("sailorc.startGravity", "com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler.SailorStartGravityListeningJsHandler");
        innerMap.put("sailorc.stopAccelerometer", "com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler.SailorStopAccelerometerJsHandler");
        innerMap.put("sailorc.stopGravity", "com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler.SailorStopGravityListeningJsHandler");
        innerMap.put("scanQRCode", "com.sankuai.sailor.baseadapter.knb.jshandler.ScanQRCodeJsHandler");
        innerMap.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
        innerMap.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
        innerMap.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
        innerMap.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
        innerMap.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
        innerMap.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
        innerMap.put("yoda.yodaVerify", "com.meituan.android.yoda.bridge.knb.YodaVerifyJSHandler");
        // The outer key is the interface's full name, which getServiceMap compares against
        // Class.getName of the class the caller passes.
        services.put("com.dianping.titans.js.jshandler.BaseJsHandler", innerMap);
        // A new map is needed for each interface because the previous one is now referenced from
        // services. Putting further entries into the old reference would add them to the earlier
        // interface's entries instead.
        innerMap = new HashMap<String, String>(2);
        innerMap.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
        services.put("com.meituan.android.cipstorage.CIPSBusinessCleaner", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("ffp.knb.o", "com.meituan.android.common.weaver.impl.knb.KNBBlankPluginO");
        services.put("com.meituan.android.common.weaver.interfaces.blank.IKNBBlankPluginO", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("ffp", "com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl");
        services.put("com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("ConfigInit", "com.meituan.android.httpdns.business.ConfigInitImpl");
        services.put("com.meituan.android.httpdns.IConfigInit", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("DnsListener", "com.meituan.android.httpdns.business.DefaultDnsListener");
        services.put("com.meituan.android.httpdns.IDnsListener", innerMap);
        // Two config providers share one interface. Calling loadAll with a null group builds both,
        // while a key builds only one of them.
        innerMap = new HashMap<String, String>(3);
        innerMap.put("aidata", "com.meituan.android.common.aidata.mrn.RNAIDataConfigProvider");
        innerMap.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
        services.put("com.meituan.android.mrn.config.IMRNConfigProvider", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("base_region_info", "com.meituan.android.regioninfo.impl.service.RegionInfoService");
        services.put("com.meituan.android.regioninfo.serviceinterface.IRegionInfoService", innerMap);
        innerMap = new HashMap<String, String>(2);
        // The key net is also used by the FFPProvider interface below. Lookups always index by
        // interface name first, so the two entries stay apart.
        innerMap.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");
        services.put("com.meituan.metrics.AbsNetReportProvider", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("metrics_horn_cache_protocol", "com.meituan.CIPCacheProtocolImpl");
        services.put("com.meituan.metrics.CIPCacheProtocol", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");
        services.put("com.meituan.metrics.FFPProvider", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("metrics_change_release", "com.meituan.MetricsChangeReleaseImpl");
        services.put("com.meituan.metrics.MetricsChangeRelease", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("ffp", "com.meituan.android.common.weaver.impl.rfc.MetricsFFPImpl");
        services.put("com.meituan.metrics.MetricsFFPProvider", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("resource_watermark", "com.meituan.metrics.common.ResourceWatermarkImpl");
        services.put("com.meituan.metrics.ResourceWatermark", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("mp_white_screen_check_reporter", "com.meituan.android.common.weaver.impl.msc.BlankListener");
        services.put("com.meituan.msc.common.lib.IWhiteScreenCheckReporter", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("msc_navigation_start_time_reporter", "com.meituan.android.common.weaver.impl.msc.MSCRouteListener");
        services.put("com.meituan.msc.lib.interfaces.IMSCNavigationReporter", innerMap);
        innerMap = new HashMap<String, String>(2);
        // The $ form is the JVM binary name of a nested class, which is the form a class loader
        // resolves. A dotted form would not name this class.
        innerMap.put("feedback_block_page_listener", "com.sankuai.meituan.feedbackblock.PageEventListener$MSCPageLifeCycleListener");
        services.put("com.meituan.msc.lib.interfaces.MSCPageListener", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("feedback_block_page_back_listener", "com.sankuai.meituan.feedbackblock.PageEventListener$MSCPageBackPressedListener");
        services.put("com.meituan.msc.lib.interfaces.MSCPageOnBackPressedListener", innerMap);
        // Capability name mapped to implementation class for the API interface; 94 entries give 94
        // / 0.75 + 1 ≈ 126.3, which the int capacity truncates to 126. Some pairs point into one
        // package, such as IRecordApi and Record, but each key still resolves only to its own
        // class name.
        innerMap = new HashMap<String, String>(126);
        innerMap.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
        innerMap.put("CreateBarcodeApi", "com.meituan.msi.api.image.createbarcode.CreateBarcodeApi");
        innerMap.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
        innerMap.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
        innerMap.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
        innerMap.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
        innerMap.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
        innerMap.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
        innerMap.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
        innerMap.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
        innerMap.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
        innerMap.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
        innerMap.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
        innerMap.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
        innerMap.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
        innerMap.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
        innerMap.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
        innerMap.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
        innerMap.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
        innerMap.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
        innerMap.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
        innerMap.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
        innerMap.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
        innerMap.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
        innerMap.put("IMsiPaymentCommissionInterface", "com.meituan.msi.addapter.payment.IMsiPaymentCommissionInterface");
        innerMap.put("IMsiRequestPaymentInterface", "com.meituan.msi.addapter.payment.IMsiRequestPaymentInterface");
        innerMap.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
        innerMap.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
        innerMap.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
        innerMap.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
        innerMap.put("IRecordApi", "com.meituan.msi.api.record.IRecordApi");
        innerMap.put("IShare", "com.meituan.msi.addapter.share.IShare");
        innerMap.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
        innerMap.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
        innerMap.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
        innerMap.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
        innerMap.put("Record", "com.meituan.msi.api.record.RecordApi");
        innerMap.put("StorageOverrideApi", "com.meituan.msi.api.storage.StorageOverrideApi");
        innerMap.put("WebFMsi", "com.sankuai.meituan.feedbackblock.WebFMsi");
        innerMap.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
        innerMap.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
        innerMap.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
        innerMap.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
        innerMap.put("aggPike_msi", "com.meituan.msi.pike.aggPike.AggPikeApi");
        innerMap.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
        innerMap.put("audio", "com.meituan.msi.api.audio.AudioApi");
        innerMap.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
        innerMap.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
        innerMap.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
        innerMap.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
        innerMap.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
        innerMap.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
        innerMap.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
        innerMap.put("compass", "com.meituan.msi.api.compass.CompassApi");
        innerMap.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
        innerMap.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
        innerMap.put("fspRecord", "com.meituan.android.common.weaver.impl.msi.MSIBridge");
        innerMap.put("globalPike_msi", "com.meituan.msi.pike.globalPike.GlobalPikeApi");
        innerMap.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
        innerMap.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
        innerMap.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
        innerMap.put("jumptolink", "com.meituan.msi.api.router.RouterApi");
        innerMap.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
        innerMap.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
        innerMap.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
        innerMap.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
        innerMap.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
        innerMap.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
        innerMap.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
        innerMap.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
        innerMap.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
        innerMap.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
        innerMap.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
        innerMap.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
        innerMap.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
        innerMap.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
        innerMap.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
        innerMap.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
        innerMap.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
        innerMap.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
        innerMap.put("pike_msi", "com.meituan.msi.pike.pike.PikeApi");
        innerMap.put("pipApi", "com.meituan.msi.api.pip.PipApi");
        innerMap.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
        innerMap.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
        innerMap.put("screen", "com.meituan.msi.api.screen.ScreenApi");
        innerMap.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
        innerMap.put("sound", "com.meituan.msi.api.audio.SoundApi");
        innerMap.put("speech_base_biz_adaptor", "com.meituan.ai.speech.fusetts.msi.TTSMsiExtendApi");
        innerMap.put("storage", "com.meituan.msi.api.storage.StorageApi");
        innerMap.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
        innerMap.put("time", "com.meituan.msi.api.time.TimeApi");
        innerMap.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
        innerMap.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
        innerMap.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
        services.put("com.meituan.msi.api.IMsiApi", innerMap);
        innerMap = new HashMap<String, String>(5);
        innerMap.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
        innerMap.put("MSIInput", "com.meituan.msi.api.component.input.Input");
        innerMap.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
        services.put("com.meituan.msi.component.IMsiComponent", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("ksi_module_init", "com.sankuai.sailor.ksi.runtime.KSIAsyncInitModule");
        services.put("com.meituan.msi.init.MsiModuleInit", innerMap);
        innerMap = new HashMap<String, String>(6);
        innerMap.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
        innerMap.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
        innerMap.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
        innerMap.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
        services.put("com.meituan.msi.module.ApiModule", innerMap);
        // Both class names here also appear as keys in placeholders.
        innerMap = new HashMap<String, String>(3);
        innerMap.put("ksi", "com.sankuai.sailor.ksi.runtime.KsiProtocolProvider");
        innerMap.put("msi", "com.meituan.msi.protocol.DefaultProtocolProvider");
        services.put("com.meituan.msi.protocol.IApiProtocolProvider", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("key_service_loader_passport_oauth_provider", "com.meituan.passport.oversea.interfaces.OauthProviderStandIn");
        services.put("com.meituan.passport.oversea.interfaces.LoginPageCallback", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");
        services.put("com.meituan.passport.standard.IMTInterceptorProvider", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("passport.operation.provider", "com.meituan.passport.oversea.standard.PassportOperationProviderImpl");
        services.put("com.meituan.passport.standard.interfaces.IPassportOperationProvider", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
        services.put("com.sankuai.meituan.ipredownload.IPreDownload", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
        services.put("com.sankuai.meituan.ipredownload.IPreDownloadDDD", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("cronet_brotli_service", "com.meituan.cronet.nativec.BrotliServiceImpl");
        services.put("com.sankuai.meituan.kernel.net.IBrotliService", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("NetFactoryImpl", "com.sankuai.sailor.infra.base.network.retrofit.NetFactoryImpl");
        services.put("com.sankuai.meituan.kernel.net.INetFactory", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("locate.collect", "com.sankuai.meituan.location.collector.CollectModule");
        services.put("com.sankuai.meituan.location.core.collect.ICollectModule", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");
        services.put("com.sankuai.meituan.location.core.collect.ICollectUtil", innerMap);
        innerMap = new HashMap<String, String>(2);
        // default is an ordinary key with no special handling in getServiceMap. A caller gets it
        // by passing the group "default", or by passing a null group to get every key of this
        // interface.
        innerMap.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");
        // Class.getName returns Outer$Inner for a nested type, so this key matches the name
        // lookups compute from the nested listener class.
        services.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
        services.put("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("SailorI18nCompassService", "com.sankuai.sailor.compass.service.I18nCompassServiceImpl");
        services.put("com.sankuai.sailor.i18n.sdk.I18nCompassService", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("SailorI18nReportService", "com.sankuai.sailor.compass.service.I18nReportServiceImpl");
        services.put("com.sankuai.sailor.i18n.sdk.I18nReportService", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("reportKsi", "com.sankuai.sailor.ksi.runtime.ReportKSIMetricsApi");
        services.put("com.sankuai.sailor.ksi.runtime.IKsiApi", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("mt_titans_init", "com.sankuai.sailor.infra.contianer.knb.titans.NewTitansInit");
        services.put("com.sankuai.titans.protocol.adaptor.IAppTitansInit", innerMap);
        // Page-bridge handler names mapped to classes for the AbsJsHandler interface; 30 entries
        // give 30 / 0.75 + 1 = 41.
        innerMap = new HashMap<String, String>(41);
        innerMap.put("addTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
        innerMap.put("basic.webview.setHtmlTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
        innerMap.put("checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
        innerMap.put("closeWindow", "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
        innerMap.put("dismissLoadingView", "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
        // This ffp.record names a different class from the one in the base JS handler table; the
        // interface the caller asks for decides which one is used.
        innerMap.put("ffp.record", "com.meituan.android.common.weaver.impl.knb.FFPJsHandler");
        innerMap.put("getPageState", "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
        innerMap.put("getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
        innerMap.put("handleBackPressed", "com.sankuai.titans.jsbridges.base.uiextensions.HandleBackPressedJsHandler");
        innerMap.put("postMessage", "com.sankuai.titans.jsbridges.base.knb.PostMessageJsHandler");
        innerMap.put("publish", "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
        innerMap.put("ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
        innerMap.put("removeTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
        innerMap.put("replaceTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
        innerMap.put("resetTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
        innerMap.put("setBackgroundColor", "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
        innerMap.put("setImageTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
        innerMap.put("setLLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
        innerMap.put("setLRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
        innerMap.put("setNavigationBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
        innerMap.put("setNavigationBarHidden", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
        innerMap.put("setRLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
        innerMap.put("setRRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
        innerMap.put("setSearchBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
        innerMap.put("setStatusBarStyle", "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
        innerMap.put("setTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
        innerMap.put("setTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
        innerMap.put("setTitleBarAction", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
        innerMap.put("subscribe", "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
        innerMap.put("unsubscribe", "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");
        services.put("com.sankuai.titans.protocol.jsbridge.AbsJsHandler", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
        services.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("GetStringImpl", "com.sankuai.sailor.infra.contianer.knb.impl.GetStringImpl");
        services.put("com.sankuai.titans.protocol.utils.IGetString", innerMap);
        innerMap = new HashMap<String, String>(2);
        innerMap.put("GetWidgetStringImpl", "com.sankuai.sailor.infra.contianer.knb.impl.GetWidgetStringImpl");
        services.put("com.sankuai.titans.widget.i18n.IGetWidgetString", innerMap);
        // Tag names as keys let a caller build just the processor for one tag by passing that tag
        // as the group.
        innerMap = new HashMap<String, String>(6);
        innerMap.put("countdown", "com.sankuai.waimai.mach.component.countdown.CountDownTagProcessor");
        innerMap.put("indicator", "com.sankuai.waimai.mach.component.indicator.IndicatorTagProcessor");
        innerMap.put("scroller", "com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessor");
        innerMap.put("swiper", "com.sankuai.waimai.mach.component.swiper.SwiperTagProcessor");
        services.put("com.sankuai.waimai.mach.ITagProcessor", innerMap);
        // Component tag mapped to component class; 18 entries give 18 / 0.75 + 1 = 25. Each tag
        // names a distinct class.
        innerMap = new HashMap<String, String>(25);
        innerMap.put("adaptive-text", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.MPAdaptiveTextComponent");
        innerMap.put("ktd-error-view", "com.sankuai.sailor.baseadapter.commons.mach.component.MPKeetaDesignErrorComponent");
        innerMap.put("lottie", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.lottie.MPLottieComponent");
        innerMap.put("map-callout", "com.daltavo.map.callout.MPMapCalloutComponent");
        innerMap.put("map-circle", "com.daltavo.map.MPMapCircleComponent");
        innerMap.put("map-ground-overlay", "com.daltavo.map.groundoverlay.MPMapGroundOverlayComponent");
        innerMap.put("map-heat-map-overlay", "com.daltavo.map.MPMapHeatMapOverlayComponent");
        innerMap.put("map-marker", "com.daltavo.map.marker.MPMapMarkerComponent");
        innerMap.put("map-marker-content", "com.daltavo.map.marker.MPMapMarkerContentComponent");
        innerMap.put("map-polygon", "com.daltavo.map.MPMapPolyGonComponent");
        innerMap.put("map-polyline", "com.daltavo.map.MPMapPolyLineComponent");
        innerMap.put("map-view", "com.daltavo.map.MPMapComponent");
        innerMap.put("refresh", "com.sankuai.sailor.baseadapter.commons.mach.component.MPRefreshComponent");
        innerMap.put("sliding-content", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll.SlideContentComponent");
        innerMap.put("sliding-scroller", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll.SlideScrollComponent");
        innerMap.put("stroke-text", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.MPStrokeTextComponent");
        innerMap.put("weather-animation", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.weather.MPWeatherAnimationComponent");
        innerMap.put("wm-nested-scroll-view", "com.sankuai.waimai.machpro.component.scroll.MPScrollComponent");
        services.put("com.sankuai.waimai.machpro.component.MPComponent", innerMap);
        // Module name mapped to class; 68 entries give 68 / 0.75 + 1 ≈ 91.7, truncated to 91.
        // Several keys share a class: I18nKey, I18nText and Intl name the same module, as do SLMap
        // and SLMapModule, and EventCenter and SOAEventCenter. loadAll with a null group walks the
        // keys one by one, so a shared class name is passed to ServiceFactory once per key.
        innerMap = new HashMap<String, String>(91);
        innerMap.put("ActivityIndicator", "com.sankuai.sailor.baseadapter.commons.mach.module.ActivityIndicatorModule");
        innerMap.put("Compass", "com.sankuai.sailor.baseadapter.commons.mach.module.CompassModule");
        innerMap.put("CourierHome", "com.sankuai.sailor.homepage.mach.module.CourierHomeModule");
        innerMap.put("CourierMapLimitBounds", "com.sankuai.sailor.homepage.mach.module.MapLimitBoundsModule");
        innerMap.put("DTException", "com.sankuai.sailor.baseadapter.commons.mach.module.DTExceptionModule");
        innerMap.put("DateModule", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.DateModule");
        innerMap.put("Dialog", "com.sankuai.sailor.baseadapter.commons.mach.module.DialogModule");
        innerMap.put("EventCenter", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.EventCenter");
        innerMap.put("I18nKey", "com.sankuai.sailor.baseadapter.commons.mach.module.DaltaVoI18nModule");
        innerMap.put("I18nText", "com.sankuai.sailor.baseadapter.commons.mach.module.DaltaVoI18nModule");
        innerMap.put("IMCommon", "com.sankuai.sailor.baseadapter.commons.mach.module.IMModule");
        innerMap.put("ImageLoader", "com.sankuai.sailor.baseadapter.commons.mach.module.ImageLoaderModule");
        innerMap.put("Inspection", "com.sankuai.sailor.inspection.mach.module.InspectionModule");
        innerMap.put("Intl", "com.sankuai.sailor.baseadapter.commons.mach.module.DaltaVoI18nModule");
        // The keys KSI and QR name classes with the same simple name but in different packages.
        // Selection goes by key only, so each key gets its own package's class.
        innerMap.put("KSI", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.QRScanModule");
        innerMap.put("Location", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.LocationModule");
        innerMap.put("LoganReport", "com.sankuai.waimai.machpro.module.builtin.MPLoganModule");
        innerMap.put("Login", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.LoginModule");
        innerMap.put("MPAlert", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.MPDialogModule");
        innerMap.put("Map", "com.daltavo.map.module.MPMapModule");
        innerMap.put("Motion", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.MachMapMotionModule");
        innerMap.put("Network", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.NetworkModule");
        innerMap.put("Phone", "com.sankuai.sailor.baseadapter.commons.mach.module.PhoneModule");
        innerMap.put("QR", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.QRScanModule");
        innerMap.put("RoadTestFeedback", "com.sankuai.sailor.baseadapter.commons.mach.module.RoadTestFeedbackModule");
        innerMap.put("Router", "com.sankuai.sailor.baseadapter.commons.mach.module.WMRouterModule");
        innerMap.put("SLABStrategy", "com.sankuai.sailor.abtest.module.SLABStrategyModule");
        innerMap.put("SLADJust", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.SLAdjust");
        innerMap.put("SLAlita", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.AlitaObserveModule");
        innerMap.put("SLBML", "com.sankuai.sailor.baseadapter.commons.mach.module.BMLModule");
        innerMap.put("SLCHorn", "com.sankuai.sailor.baseadapter.commons.mach.module.HornModule");
        innerMap.put("SLCommon", "com.sankuai.sailor.baseadapter.commons.mach.module.CommonModule");
        innerMap.put("SLCompass", "com.sankuai.sailor.baseadapter.commons.mach.module.SLCompassModule");
        innerMap.put("SLContact", "com.sankuai.sailor.homepage.mach.module.ContactModule");
        innerMap.put("SLDataAnalysis", "com.sankuai.sailor.baseadapter.commons.mach.module.DataAnalysisModule");
        innerMap.put("SLEventChain", "com.sankuai.sailor.baseadapter.commons.mach.module.EventChainModule");
        innerMap.put("SLException", "com.sankuai.sailor.baseadapter.commons.mach.module.SLExceptionModule");
        innerMap.put("SLFlowStat", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.FlowStatModule");
        innerMap.put("SLHorn", "com.sankuai.sailor.baseadapter.commons.mach.module.SLHornModule");
        innerMap.put("SLIMCallModule", "com.sankuai.sailor.oversea.im.bridge.SLIMCallModule");
        innerMap.put("SLLocation", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.IMLocationModule");
        innerMap.put("SLMPCache", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.CacheModule");
        innerMap.put("SLMap", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.MapModule");
        innerMap.put("SLMapModule", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.MapModule");
        innerMap.put("SLMatrix", "com.sankuai.sailor.homepage.mach.module.MatrixModule");
        innerMap.put("SLPop", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.PopModule");
        innerMap.put("SLRaptor", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.SLRaptorModule");
        innerMap.put("SLRegionInfo", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.RegionInfoModule");
        innerMap.put("SLSaveStateModule", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.MPSaveInstanceStateModule");
        innerMap.put("SLStoreReview", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.StoreReviewModule");
        innerMap.put("SLTitans", "com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.TitansModule");
        innerMap.put("SOAAccount", "com.meituan.passport.mach.module.SOAAccountModule");
        innerMap.put("SOAConfig", "com.meituan.passport.mach.module.SOAConfigModule");
        innerMap.put("SOAEventCenter", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.EventCenter");
        innerMap.put("SOAIntl", "com.meituan.passport.mach.module.SOAIntlModule");
        innerMap.put("SOAMonitor", "com.meituan.passport.mach.module.SOAMonitorModule");
        innerMap.put("SOANetwork", "com.meituan.passport.mach.module.SOANetworkModule");
        innerMap.put("SOARouter", "com.meituan.passport.mach.module.SOARouterModule");
        innerMap.put("SOAStatistics", "com.meituan.passport.mach.module.SOAStatisticsModule");
        innerMap.put("SOAToast", "com.meituan.passport.mach.module.SOAToastModule");
        innerMap.put("SOAYoda", "com.meituan.passport.mach.module.SOAYodaModule");
        innerMap.put("SideBar", "com.sankuai.sailor.homepage.mach.module.SideBarModule");
        innerMap.put("Statistics", "com.sankuai.sailor.baseadapter.extension.courier.mach.module.StatisticsModule");
        innerMap.put("Storage", "com.sankuai.sailor.baseadapter.commons.mach.module.StorageModule");
        innerMap.put("TTS", "com.sankuai.sailor.homepage.mach.module.TTSModule");
        innerMap.put("Toast", "com.sankuai.sailor.baseadapter.commons.mach.module.ToastModule");
        innerMap.put("Waybill", "com.sankuai.sailor.homepage.mach.module.WaybillModule");
        innerMap.put("diagnose", "com.sankuai.sailor.baseadapter.commons.mach.module.DiagnoseModule");
        services.put("com.sankuai.waimai.machpro.module.MPModule", innerMap);
    }

    /**
     * Builds the marker map fresh on each call, replacing any earlier one. Six entries give 6 /
     * 0.75 + 1 = 9. Every key here also appears as an implementation class name in the service
     * table.
     */
    public static void loadPlaceholders() {
        placeholders = new HashMap<String, Object>(9);
        placeholders.put("com.meituan.metrics.traffic.report.ColorIntervalListenerImpl", Void.class);
        placeholders.put("com.sankuai.sailor.ksi.runtime.KsiProtocolProvider", Void.class);
        placeholders.put("com.meituan.msi.protocol.DefaultProtocolProvider", Void.class);
        placeholders.put("com.meituan.metrics.traffic.report.FFPProviderNetImpl", Void.class);
        placeholders.put("com.meituan.metrics.traffic.report.NetReportProviderImpl", Void.class);
        placeholders.put("com.meituan.passport.standard.InterceptorProviderImpl", Void.class);
    }

    /**
     * Stores the listener and context before loading, so an error raised by this first load
     * reaches the new listener. reportError would drop that error if no listener had been set yet.
     * If the table is already loaded, a later call only updates the listener and the context.
     */
    public static void initialize(Context context, ErrorListener listener) {
        if (listener != null) {
            errorListener = listener;
        }
        setContext(context);
        ensureLoaded();
    }

    /**
     * Reads the volatile flag without taking the lock. It returns true once ensureLoaded has run,
     * whether or not the load succeeded.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Passes a null argument list. Java passes a bare null literal as the varargs array itself, so
     * args arrives as null, not as an array holding one null.
     */
    public static <T> List<T> loadAll(Class<T> sv, String group) {
        return loadAllWithArgs(sv, group, null);
    }

    /**
     * Builds one instance per matching key and returns them in HashMap iteration order, which need
     * not match the order of the puts, so callers should not rely on list position. Empty class
     * names are skipped without a report. A null returned by ServiceFactory is reported and
     * skipped, so the list can be shorter than the number of keys, or empty if every creation
     * fails.
     */
    @Deprecated
    public static <T> List<T> loadAllWithArgs(Class<T> sv, String group, Object... args) {
        // A null class returns before getServiceMap is called, so this path does not trigger the
        // one-time load.
        if (sv == null) {
            return Collections.emptyList();
        }
        Map<String, String> uses = getServiceMap(sv.getName(), group);
        // Collections.emptyList is immutable, while the non-empty path returns a mutable
        // ArrayList. A caller that appends to the result must copy it first whenever it might be
        // empty.
        if (uses.isEmpty()) {
            return Collections.emptyList();
        }
        // The list is sized to the number of matching keys, which is an upper bound because
        // entries can be skipped below.
        List<T> list = new ArrayList<T>(uses.size());
        // The loader is chosen the same way as in loadIterable, so both paths resolve class names
        // with the same loader.
        ClassLoader cl = appContext == null ? ServiceLoader.class.getClassLoader() : appContext.getClassLoader();
        for (Map.Entry<String, String> entry : uses.entrySet()) {
            String serviceName = entry.getValue();
            if (TextUtils.isEmpty(serviceName)) {
                continue;
            }
            // The args array is forwarded unchanged, together with the chosen loader; this method
            // does not inspect or copy it.
            Object instance = ServiceFactory.createInstance(cl, serviceName, args);
            if (instance == null) {
                // The message carries both the key and the class name, so the listener can tell
                // which entry failed when several keys share one class.
                reportError(new Exception("serviceloader fail to create instance for key=" + entry.getKey() + " className=" + serviceName));
                continue;
            }
            // The cast is unchecked because of type erasure. An object that does not implement the
            // requested type is not rejected here; a ClassCastException appears only where the
            // caller uses the element as that type.
            list.add((T) instance);
        }
        return list;
    }

    /**
     * Forwards the exception to the listener if one is set, and otherwise discards it. This method
     * throws only if the listener itself throws.
     */
    public static void reportError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    /**
     * Returns a two-level copy built from raw HashMaps: a new outer map plus a new inner map for
     * each interface, so writes to the result leave the table untouched. The class-name strings
     * themselves are shared, which is harmless because strings are immutable.
     */
    public static HashMap getServiceMaps() {
        ensureLoaded();
        HashMap hashMap = new HashMap();
        // services is non-null after ensureLoaded. After a failed load it can still be empty, and
        // then an empty map is returned.
        if (services != null && !services.isEmpty()) {
            for (Map.Entry<String, Map<String, String>> entry : services.entrySet()) {
                HashMap tmpMap = new HashMap();
                // A null inner map is copied as an empty map, so every interface key in the result
                // maps to a usable map.
                if (entry.getValue() != null) {
                    tmpMap.putAll(entry.getValue());
                }
                hashMap.put(entry.getKey(), tmpMap);
            }
        }
        return hashMap;
    }

    /**
     * Stores the application context rather than the one passed in, so a short-lived component
     * context is not held in a static field. A null context, or one whose getApplicationContext
     * returns null, leaves the earlier value unchanged.
     */
    public static void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Listener on errors
     */
    public interface ErrorListener {
        /**
         * called when error occurs
         *
         * @param e the error reported by the loader
         */
        void onError(Exception e);
    }


}

/*
 * Startup UI task that wires the Mach template engine and the DaltaVo runtime into the app in one
 * pass of execute. It first builds a MachConfig from common params, dev settings and callback
 * objects and hands it to SecureUtils.initMach. It then sets the CDN config on BundleLoader and
 * requests the bundles tagged for cold start. Next it builds the DaltaVo adapters and env info,
 * initialises DaltaVoManager, and sets its typeface, page-adapter creator and monitor. Last it
 * registers the component and module classes listed in ServiceLoader's service maps, while the
 * nested classes are the adapters and callbacks handed over in these steps, several of them thin
 * forwarders to MachMonitorUtil, TypefaceUtil, ServerClock or RawCallFactoryRegistry.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.codelog.CodeLog;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.meituan.android.aurora.AuroraUITask;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.meituan.android.time.ServerClock;
import com.meituan.phoenix.Phoenix;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPPageAdapter;
import com.sankuai.sailor.baseadapter.extension.courier.mach.image.MachImageLoadAdapter;
import com.sankuai.sailor.baseadapter.extension.courier.mach.monitor.MachMonitorUtil;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.waimai.mach.RenderListener;
import com.sankuai.waimai.mach.common.CommonParams;
import com.sankuai.waimai.mach.common.DevSettings;
import com.sankuai.waimai.mach.common.MachConfig;
import com.sankuai.waimai.mach.manager.load.BundleDownloader;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.mach.model.data.PerfTimer;
import com.sankuai.waimai.mach.utils.MachUtils;
import com.sankuai.waimai.machpro.MachAdapters;
import com.sankuai.waimai.machpro.MachEnvInfo;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.adapter.EnvParamsAdapter;
import com.sankuai.waimai.machpro.adapter.FontAdapter;
import com.sankuai.waimai.machpro.adapter.LogAdapter;
import com.sankuai.waimai.machpro.adapter.ServerTimeAdapter;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.daltavo.container.MPPageAdapter;
import com.sankuai.waimai.daltavo.container.MPPageAdapterCreator;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.monitor.DaltaVoMonitor;
import com.sankuai.waimai.machpro.monitor.MachReporter;
import com.sankuai.waimai.machpro.monitor.TimingRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configures Mach and DaltaVo at startup: config, CDN bundle config, cold-start bundle download,
 * adapters, then components and modules from ServiceLoader.
 */
public final class DaltaVoTask extends AuroraUITask {
    public DaltaVoTask() {
        super("daltavo");
    }

    @Override
    public void execute(final Application application) {
        // The Mach config is built from three parts: common params, dev settings, and the task
        // handler, network callback and listener objects; SecureUtils.initMach below consumes it
        // once.
        final MachConfig.MachConfigBuilder machKitConfigBuilder = new MachConfig.MachConfigBuilder();

        final CommonParams.CommonParamsBuilder commonParamsBuilder = new CommonParams.CommonParamsBuilder();
        commonParamsBuilder.setDefaultAppName();
        commonParamsBuilder.setDefaultVersion();
        commonParamsBuilder.setDefaultChannel();
        commonParamsBuilder.setApplication(application);
        // The locally held OneId and the platform uuid are the device identifiers handed to Mach.
        commonParamsBuilder.setOneId(OneIdHandler.getInstance(application).getLocalOneId());
        commonParamsBuilder.setUuid(PlatformInfo.getInstance().getUuid());

        machKitConfigBuilder.setMachConfig(commonParamsBuilder.build());

        final DevSettings.DevSettingsBuilder devSettingsBuilder = new DevSettings.DevSettingsBuilder();
        devSettingsBuilder.setDebugMode(MachUtils.isDebugMode(application));
        devSettingsBuilder.setHotReload(com.facebook.react.common.network.a_2.isDownloadV2Delayed(application));
        machKitConfigBuilder.setDevSettings(devSettingsBuilder.build());
        // Each object set here is a nested class of this task: MachMonitorAdapter receives Mach
        // render and metrics events, NetworkCallFactory creates network calls, and
        // MachEmptyCallback is an empty listener.
        machKitConfigBuilder.setTaskHandler(new MachMonitorAdapter());
        machKitConfigBuilder.setCallback(new NetworkCallFactory());
        machKitConfigBuilder.setListener(new MachEmptyCallback());

        // Mach is initialised with the finished config before any bundle work in this method runs.
        SecureUtils.initMach(application, machKitConfigBuilder.build());

        // The Phoenix result is cast directly, so a runner that makes another type throws
        // ClassCastException here.
        final com.squareup.okhttp.Interceptor cdnNativeConfig = (com.squareup.okhttp.Interceptor) Phoenix.createRequest("sailor_cdn_native_config")
                .execute(new ChatMediaUtils());
        // BundleLoader keeps this interceptor as its CDN config; it is set before the cold-start
        // download is requested below.
        BundleLoader.getInstance().setCdnConfig(cdnNativeConfig);

        // Bundles carrying the "sailor_coldstart" tag are requested at startup, and the warning
        // log records which tag the download was started for.
        final String defaultTag = "sailor_coldstart";
        SailorUtils.logWarnFormattedWithTag("SailorCourier", "开始下载 {0} 标记的bundle列表", defaultTag);
        BundleDownloader.download(defaultTag);

        // Each adapter slot below receives one instance; all of them except the image loader are
        // nested classes of this task.
        final DaltaVoManager manager = DaltaVoManager.getInstance();
        final MachAdapters.MachAdaptersBuilder adaptersBuilder = new MachAdapters.MachAdaptersBuilder();
        adaptersBuilder.imageLoadAdapter(new MachImageLoadAdapter(application));
        adaptersBuilder.networkAdapter(new TimeAdapter());
        adaptersBuilder.typefaceAdapter(new TypefaceAdapter());
        adaptersBuilder.logAdapter(new MachNoopAdapter());
        adaptersBuilder.storageAdapter(new MachEnvInfoAdapter());
        final MachAdapters adapters = adaptersBuilder.build();

        // Env info repeats uuid, app name and channel for DaltaVo, separately from the Mach
        // CommonParams above.
        final MachEnvInfo.EnvInfoBuilder envInfoBuilder = new MachEnvInfo.EnvInfoBuilder();
        envInfoBuilder.setDefaultAppName();
        envInfoBuilder.setApplication(application);
        envInfoBuilder.setUuid(PlatformInfo.getInstance().getUuid());
        envInfoBuilder.setDefaultChannel();

        // DaltaVoManager is initialised with the adapters and env info before its typeface,
        // page-adapter creator and monitor are set on the following lines.
        manager.init(application, adapters, envInfoBuilder.build());
        Logan.w("MPEnvironmentisDebugfalse", 3);

        // TypefaceAdapter.getDefaultTypeface returns this same "KeeTa-Regular" face, so the
        // manager typeface and the adapter default match.
        DaltaVoManager.getInstance().setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));

        // This creator accepts every request, so it serves every DaltaVo page.
        DaltaVoManager.getInstance().addListener(new SailorPageAdapterCreator());
        DaltaVoManager.getInstance().setMonitor(new MPMonitorAdapter());

        // ServiceLoader's outer map is keyed by interface class name; each inner map goes from the
        // name a component is registered under to its implementing class name, and a missing
        // MPComponent entry gives null here, which throws NullPointerException in the loop that
        // the catch below does not handle.
        final Map<String, String> componentMap = (Map) ServiceLoader.getServiceMaps().get(MPComponent.class.getName());
        // The try wraps the whole loop, so the first class that cannot be loaded ends registration
        // and every entry after it is skipped without a log.
        try {
            for (Map.Entry<String, String> entry : componentMap.entrySet()) {
                final Class<?> cls = Class.forName(entry.getValue());
                DaltaVoManager.getInstance().registerComponent(cls, entry.getKey());
            }
        } catch (ClassNotFoundException e) {
            // ignore
        }

        final Map<String, String> moduleMap = (Map) ServiceLoader.getServiceMaps().get(MPModule.class.getName());
        try {
            for (Map.Entry<String, String> entry : moduleMap.entrySet()) {
                final String name = entry.getKey();
                final Class<?> cls = Class.forName(entry.getValue());
                DaltaVoManager.getInstance().registerModule(cls, name);
                // Router, Network and EventCenter are also registered under a "WM" prefix, so for
                // example the Router class answers to both "Router" and "WMRouter"; other modules
                // get only their own name.
                if (TextUtils.equals(name, "Router") || TextUtils.equals(name, "Network")
                        || TextUtils.equals(name, "EventCenter")) {
                    DaltaVoManager.getInstance().registerModule(cls, "WM" + name);
                }
            }
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }

    /**
     * Receives Mach render events and passes each one unchanged to the matching MachMonitorUtil
     * method; it holds no state.
     */
    public static final class MachMonitorAdapter implements RenderListener {

        @Override
        public void onSizeChanged(int bundleSize, int code) {
            // Template download size and result code are reported under the fixed
            // "mach/template/download" key.
            MachMonitorUtil.catReport(bundleSize, "mach/template/download", code);
        }

        @Override
        public void onEvent(int status, String levelTag, String message) {
            MachMonitorUtil.loganReport(status, levelTag, message);
        }

        @Override
        public void onData(PerfTimer timer) {
            MachMonitorUtil.metricsReport(timer);
        }

        @Override
        public void onNamedData(String name, PerfTimer timer) {
            MachMonitorUtil.onMetricsMarkStep(name, timer);
        }

        @Override
        public void onAttributes(HashMap tags, Map fields) {
            MachMonitorUtil.catCustomReport(tags, fields);
        }

        @Override
        public void onTrack(String category, String action, String label, Map<String, Object> values) {
            MachMonitorUtil.snifferSmell(category, action, label, values);
        }
    }

    /**
     * Resolves font names for DaltaVo through TypefaceUtil.
     */
    public static final class TypefaceAdapter implements FontAdapter {

        @Override
        public android.graphics.Typeface getTypeface(String name) {
            // A null or empty name returns null at once instead of reaching TypefaceUtil.
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            return TypefaceUtil.getTypeface(name);
        }

        @Override
        public android.graphics.Typeface getDefaultTypeface() {
            return TypefaceUtil.getTypeface("KeeTa-Regular");
        }
    }

    /**
     * Supplies server-synchronised time from ServerClock instead of the device clock.
     */
    public static final class TimeAdapter implements ServerTimeAdapter {
        @Override
        public long getServerTime() {
            return ServerClock.currentTimeMillis();
        }
    }

    /**
     * Supplies page adapters to DaltaVo; each create call makes a new SailorMPPageAdapter.
     */
    public static final class SailorPageAdapterCreator extends MPPageAdapterCreator {

        @Override
        public boolean canHandleRequest(String request) {
            return true;
        }

        @Override
        public MPPageAdapter create() {
            return new SailorMPPageAdapter();
        }
    }

    /**
     * Forwards DaltaVo monitor callbacks to MachMonitorUtil. Draw exceptions are logged through
     * CodeLog under the MachReporter class tag.
     */
    public static final class MPMonitorAdapter implements DaltaVoMonitor {

        @Override
        public void reportMetrics(TimingRecord timingRecord) {
            MachMonitorUtil.metricsReport(timingRecord);
        }

        @Override
        public void reportLog(int degradeType, String msg, String traceId) {
            // The degrade type, message and trace id fill loganReport's three arguments, the same
            // helper MachMonitorAdapter.onEvent uses for status, level tag and message.
            MachMonitorUtil.loganReport(degradeType, msg, traceId);
        }

        @Override
        public void reportFFP(FFPReportListener.IReportEvent reportEvent, HashMap values) {
            MachMonitorUtil.reportFFP(reportEvent, values);
        }

        @Override
        public void reportCustom(HashMap tags, HashMap fields) {
            MachMonitorUtil.catCustomReport(tags, fields);
        }

        @Override
        public void reportCustomWithList(String tag, List positions, HashMap fieldMap) {
            MachMonitorUtil.catCustomReport(tag, positions, fieldMap);
        }

        @Override
        public void reportDrawException(String throwable) {
            CodeLog.logErrorWithTag(MachReporter.class, "MPImageView draw exception", throwable);
        }
    }

    /**
     * Passed to setListener as the Mach listener; it declares no members.
     */
    public static final class MachEmptyCallback {

    }

    /**
     * Supplies DaltaVo with an exception tag and a map of common params.
     */
    public static final class MachEnvInfoAdapter implements EnvParamsAdapter {

        @Override
        public String getExceptionTag() {
            // The exception tag is this project string after CompassUtil.replaceRaptorProject has
            // processed it.
            return CompassUtil.replaceRaptorProject("com.sankuai.sailorfe.d.exception");
        }

        @Override
        public HashMap<String, String> getCommonParams() {
            // A new map is built on each call, so region and city id reflect PlatformInfo at the
            // moment DaltaVo asks.
            HashMap<String, String> map = new HashMap<>();
            map.put("countryRegion", PlatformInfo.getInstance().getRegion());
            map.put("cityId", PlatformInfo.getInstance().getCityId());
            return map;
        }
    }

    /**
     * Creates Mach network calls by delegating each request to the call factory registered under
     * "oknv".
     */
    public static final class NetworkCallFactory implements RawCall.Factory {

        @Override
        public RawCall get(Request2 request2) {
            // The factory is looked up in RawCallFactoryRegistry on every call, not cached in this
            // class.
            return RawCallFactoryRegistry.getCallFactory("oknv").get(request2);
        }
    }

    /**
     * Set as the DaltaVo log adapter; it overrides nothing, so its behaviour is whatever
     * LogAdapter itself provides.
     */
    public static final class MachNoopAdapter implements LogAdapter {

    }
}

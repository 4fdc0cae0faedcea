/*
 * Initializes Horn remote configuration at launch and keeps a one-time subscription that caches
 * the sailor_network_survey config for later readers. runTask sets Horn up with HornConfig, then
 * reads the cached sailor_courier_config, registers it with the infra parameters plus the region,
 * and adds it to region refresh, with every value handled by HornFetchCallback. The static
 * initialized flag, cachedConfig and pendingCallbacks are shared across threads under the HornTask
 * class lock. requestConfig answers at once from cachedConfig, or it parks its callback until the
 * survey listener parses a config and drains the waiters.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.HornRegionRefreshService;
import com.meituan.android.common.horn.HornRegionRefreshServiceImpl;
import com.meituan.android.common.horn.IParams;
import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;
import com.meituan.android.common.horn.monitor.HornMonitor;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.task.InfraTask.InfraConfigProvider;
import com.sankuai.sailor.launcher.task.InfraTask.MonitorReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public final class HornTask extends MeasurableUITask {

    /**
     * Guards initHornConfig so the survey registration happens at most once per process; it is
     * read and set only inside the class lock.
     */
    public static boolean initialized = false;
    /**
     * Stays null until the first non-empty survey config parses; it is volatile, so reads see the
     * latest object.
     */
    public static volatile JSONObject cachedConfig;
    /**
     * Holds callbacks waiting for the first survey config; it is touched only under the HornTask
     * class lock.
     */
    public static final HashSet<HornCallback> pendingCallbacks = new HashSet<>();

    public HornTask() {
        super("horn");
    }

    @Override
    public void runTask(final Application app) {
        super.runTask(app);
        SailorUtils.logWarnWithTagCopy("AuroraTask", "horn");

        // Horn is set up with HornConfig before any key is accessed or registered below.
        Horn.init(app, new HornConfig());

        InfraConfigProvider infraConfigProvider = ProviderRegistry.getInstance().getConfigProvider();

        HornCallback hornCallback = new HornFetchCallback();

        // The same HornFetchCallback instance handles the cached value and later fetches, so each
        // one reports a success or fail tag.
        Horn.accessCache("sailor_courier_config", hornCallback);

        HashMap<String, Object> infraMap = infraConfigProvider.getConfigManager();
        // The region is added to the map from getConfigManager, so the registration parameters
        // carry the current region alongside the infra values.
        infraMap.put("region", PlatformInfo.getInstance().getRegion());
        Horn.register("sailor_courier_config", hornCallback, infraMap);
        // HornParams calls getConfigManager again and adds the region each time Horn asks, so
        // region refreshes use the region at that moment.
        Horn.addToRegionRefresh("sailor_courier_config", new HornParams(infraConfigProvider, app));

        initHornConfig();
    }

    /**
     * The flag is set before the listener is registered, so repeated or concurrent calls,
     * including the ones from requestConfig, return early after the first.
     */
    public static void initHornConfig() {
        synchronized (HornTask.class) {
            if (initialized) {
                return;
            }
            initialized = true;
        }

        Horn.register("sailor_network_survey", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String initConfig) {
                // A null or empty config is only logged; cachedConfig and the waiters stay as they
                // are.
                if (initConfig == null || initConfig.isEmpty()) {
                    SailorUtils.logWarnFormattedTagged("HornTask","AutoTestUtil: initConfig result is null");
                } else {
                    SailorUtils.logWarnFormattedTagged("HornTask","AutoTestUtil: enable: " + enable + ",initConfig: " + initConfig);
                    JSONObject newConfig = null;
                    try {
                        newConfig = new JSONObject(initConfig);
                        HashSet<HornCallback> waiters;
                        synchronized (HornTask.class) {
                            cachedConfig = newConfig;
                            // Waiters are copied under the lock and called outside it, so the
                            // callbacks run without holding the class lock.
                            waiters = new HashSet<>(pendingCallbacks);
                        }
                        for (HornCallback callback : waiters) {
                            callback.onChanged(enable, initConfig);
                        }
                        synchronized (HornTask.class) {
                            // The set is emptied after the copied waiters have run; later
                            // requestConfig calls find cachedConfig set and never add to it.
                            pendingCallbacks.clear();
                        }
                    } catch (Throwable e) {
                        SailorUtils.logWarnFormattedThrowable("HornTask",
                                ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("AutoTestUtil: update config error: ")), e);
                    }
                }
            }
        });
    }

    /**
     * When a config is cached, delivers it as a string with enable true. Otherwise it queues the
     * callback and makes sure the survey listener is registered, so the callback fires on the next
     * successful parse.
     */
    public static void requestConfig(HornCallback callback) {
        JSONObject config;
        synchronized (HornTask.class) {
            config = cachedConfig;
            if (config == null) {
                pendingCallbacks.add(callback);
            }
        }
        if (config != null) {
            callback.onChanged(true, config.toString());
        } else {
            initHornConfig();
        }
    }

    /**
     * Supplies Horn with the shared defaultokhttp call factory, the Horn monitor, a new region
     * refresh service and the UUIDService from this package.
     */
    public static final class HornConfig extends HornConfiguration {

        @Override
        public RawCall.Factory callFactory() {
            return RawCallFactoryRegistry.getCallFactory("defaultokhttp");
        }

        @Nullable
        @Override
        public IHornMonitorService monitorService() {
            return HornMonitor.getInstance();
        }

        @Nullable
        @Override
        public HornRegionRefreshService hornRegionRefreshService() {
            return new HornRegionRefreshServiceImpl();
        }

        @Override
        public IUUIDService uuidService() {
            return new UUIDService();
        }
    }

    /**
     * Passes each sailor_courier_config value to the config snapshot and to HornConfigManager. It
     * then reports platform_horn_fetch_result as success only when the config exists and is
     * non-empty.
     */
    public static final class HornFetchCallback implements HornCallback {
        @Override
        public void onChanged(boolean exists, String config) {
            final InfraConfigProvider infraConfigProvider = ProviderRegistry.getInstance().getConfigProvider();
            infraConfigProvider.getConfigSnapshot().onChanged(exists, config);
            HornConfigManager.Holder.INSTANCE.onHornConfigChange(config, exists);

            final HashMap<String, String> platformTags = new HashMap<>();
            if (exists && !TextUtils.isEmpty(config)) {
                platformTags.put("result", "success");
                final MonitorReporter monitorReporter = ProviderRegistry.getInstance().getMonitorReporter();
                monitorReporter.reportTags("platform_horn_fetch_result", platformTags);
            } else {
                platformTags.put("result", "fail");
                final MonitorReporter monitorReporter = ProviderRegistry.getInstance().getMonitorReporter();
                monitorReporter.reportTags("platform_horn_fetch_result", platformTags);
            }
        }
    }

    /**
     * Calls getConfigManager on every getParams call and adds the current region to the returned
     * map.
     */
    private static final class HornParams implements IParams {

        private final InfraConfigProvider configProvider;

        HornParams(InfraConfigProvider configProvider, Application application) {
            this.configProvider = configProvider;
        }

        @Override
        public Map<String, Object> getParams() {
            HashMap<String, Object> infraMap = configProvider.getConfigManager();
            infraMap.put("region", PlatformInfo.getInstance().getRegion());
            return infraMap;
        }
    }


}

/*
 * Startup UI task that wires the app's infrastructure. It registers an extra-params provider and
 * the InfraFactory, builds one ServiceConfig from network, debug, i18n, executor and monitor
 * parts, and installs it on ServiceProvider. It then initializes routing, mediators, the A/B test
 * provider and the locale listener. The nested classes are the providers that InfraFactory hands
 * out. Most of their methods read live values from CourierConfig, CourierCipStorage, location or
 * login singletons on each call, so results track current state rather than startup values.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.MonitorHelper;
import com.dianping.nvnetwork.util.VideoSession;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.meituan.android.aurora.AuroraUITask;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.snare.FileFilterRule;
import com.sankuai.sailor.infra.base.router.RouterHelper;
import com.sankuai.sailor.abtest.ABStrategyCallback;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.api.MediatorRegistry;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierCommonParams;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.knb.impl.LogoutJsHandler;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.push.DefaultPushConfig;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushInfoProvider;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.api.impl.LoginMediatorImpl;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.base.crash.bean.CrashConfig;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.base.network.CommonParams;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.sankuai.sailor.infra.contianer.knb.upload.KnbUploadCallback;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.sankuai.sailor.infra.provider.config.ServiceConfig;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.model.I18nConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InfraTask extends AuroraUITask {

    public InfraTask() {
        super("InfraTask");
    }

    @Override
    public void execute(Application application) {
        // Process and rider values are computed each time the provider's methods run, not captured
        // here.
        CommonParams.setExtraProvider(new ExtraParamsProvider());
        // InfraFactory builds a new provider each time one of its methods is called.
        ProviderRegistry.getInstance().setTaskFactory(new InfraFactory());


        CompassUtil.getPlatformHost(ServerUrls.lxReportUrl.first, ServerUrls.lxReportUrl.second);
        CompassUtil.getPlatformHost(ServerUrls.lxQuickReportUrl.first, ServerUrls.lxQuickReportUrl.second);
        // One VideoSession is created per execute call and handed to the network provider config.
        VideoSession videoSession = new VideoSession();
        ServiceConfig.Builder builder = new ServiceConfig.Builder();
        builder.setNetworkProviderConfig(new NetworkProviderConfig(videoSession));
        builder.setDebugConfig(new DefaultSafetyNaviObserver());
        // The main and fallback i18n configs are built from the same project id "7" and the same
        // key.
        builder.setI18nConfig(new I18nConfig("7", "YOUR_I18N_PROJECT_KEY"));
        builder.setI18nFallbackConfig(new I18nConfig("7", "YOUR_I18N_PROJECT_KEY"));
        CompassUtil.getPlatformHost(ServerUrls.courierTestUrl.first, ServerUrls.courierTestUrl.second);
        CompassUtil.getPlatformHost(ServerUrls.courierStUrl.first, ServerUrls.courierStUrl.second);
        CompassUtil.getPlatformHost(ServerUrls.courierProductUrl.first, ServerUrls.courierProductUrl.second);
        builder.setThreadExecutor(new MrnUtils());

        String scheme = AppUrls.scheme;
        builder.setMonitor(new MonitorHelper());
        // Built once, after every setter above has run, and then installed on ServiceProvider.
        ServiceConfig serviceConfig = builder.build();
        ServiceProvider.getInstance().setServiceConfig(serviceConfig);
        // Routing, mediators and the A/B provider are set up only after the ServiceConfig is
        // installed.
        RouterHelper.init(application);
        MediatorRegistry.registerMediators();
        // The login mediator is registered in its own call, after the general mediator
        // registration.
        MediatorRegistry.registerLoginMediator(new LoginMediatorImpl());
        SailorUtils.initAbTestProvider(new AbTestListenerImpl());
        // From here on, I18nLanguageListener applies locale changes to the application and the
        // current activity.
        I18nEnvironment.addListener(new I18nLanguageListener());
    }

    /**
     * Declares no members; InfraFactory still returns a new instance of it on each request.
     */
    public static final class ReservedProvider {
    }

    /**
     * Answers infra config questions from live sources; nothing is cached, so each call reflects
     * the current config, location and login state.
     */
    public static final class InfraConfigProvider {
        public String getGlideCacheKey() {
            // The distribution channel doubles as the Glide cache key, so a different channel
            // gives a different key.
            return PlatformInfo.getInstance().getChannel();
        }

        public boolean isExceptionEnabled() {
            // False when the "enableException" key is absent.
            return CourierConfig.getInstance().getBoolean("enableException", false);
        }

        /**
         * Returns the last known latitude through String.valueOf, or the empty string when the
         * location service has none.
         */
        public String getLocationId() {
            LocationInfo locationInfo = CourierLocationService.getInstance().getLastLocation();
            return locationInfo != null ? String.valueOf(locationInfo.getLatitude()) : "";
        }

        /**
         * Same lookup as getLocationId but yields the longitude, and also the empty string when
         * there is no last location.
         */
        public String getLocationCityId() {
            LocationInfo locationInfo = CourierLocationService.getInstance().getLastLocation();
            return locationInfo != null ? String.valueOf(locationInfo.getLongitude()) : "";
        }

        public CrashConfig getCrashConfig() {
            // Deserializes the "crashConfig" entry into a CrashConfig.
            return CourierConfig.getInstance().getObject("crashConfig", CrashConfig.class);
        }

        public CourierConfig.CourierConfigSnapshot getConfigSnapshot() {
            return CourierConfig.getInstance().getSnapshot();
        }

        public CourierCommonParams getConfigManager() {
            // Returns whatever CourierCommonParams.createCommonParams builds; no instance is kept
            // here.
            return CourierCommonParams.createCommonParams();
        }


        public ArrayList<I18nConfig> getI18nConfigs() {
            // Builds a new list on every call, so callers may change it without affecting later
            // calls. The first entry carries a tag, and the two entries for project "4" follow it; the
            // last five are the namespaces that the screens' clients read.
            ArrayList<I18nConfig> configs = new ArrayList<>();
            configs.add(new I18nConfig("7", "YOUR_I18N_PROJECT_KEY", "SailorD"));
            configs.add(new I18nConfig("4", "YOUR_I18N_PROJECT_KEY_2"));
            configs.add(new I18nConfig("4", "YOUR_I18N_PROJECT_KEY_3", "sailor_launch_protect"));
            configs.add(new I18nConfig("7", "zte7ghmmjk"));
            configs.add(new I18nConfig("4", "jjysnlzwvi"));
            configs.add(new I18nConfig("7", "I18N_PROJECT_KEY"));
            configs.add(new I18nConfig("7", "YOUR_I18N_APP_KEY"));
            configs.add(new I18nConfig("4", "YOUR_I18N_PROJECT_KEY_1"));
            return configs;
        }

        public FspConfig createFspConfig() {
            return new FspConfig();
        }

        /**
         * Both push objects are built fresh on each call with the given application.
         */
        public DefaultPushConfig createPushManager(Application application) {
            return new DefaultPushConfig(application);
        }

        public PushInfoProvider createPushClient(Application application) {
            return new PushInfoProvider(application);
        }

        /**
         * True only on API levels above TIRAMISU (33) with the stored "mark_close_wake_up" flag
         * set; on API 33 it is false even when the flag is true.
         */
        public boolean isWakeUpClosed() {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU &&
                    CourierCipStorage.getInstance().getBoolean("mark_close_wake_up", false);
        }

        public boolean isAccountLoggedIn() {
            return LoginManager.getInstance().isLoggedIn();
        }

        /**
         * Reads the thread name, crash UUID and stack trace from the rule and forwards them to
         * AlgRuntimeTracker; any Exception is reported through ExceptionReporter instead of
         * escaping.
         */
        public void reportNativeCrash(FileFilterRule rule) {
            try {
                String threadName = rule.getField("Thread name");
                String sessionId = rule.getField("Crash UUID");
                String stacktrace = rule.getStackTrace();

                AlgRuntimeTracker.getInstance().nativeCrash(threadName, stacktrace, sessionId);
            } catch (Exception e) {
                ExceptionReporter.reportException(InfraTask.class, e);
            }
        }
    }


    /**
     * Supplies extra request parameters to CommonParams; each method returns a new map, so callers
     * may modify it.
     */
    public static final class ExtraParamsProvider {
        public HashMap<String, String> getProcessParams() {
            HashMap<String, String> map = new HashMap<>();
            // Single entry: the current process name under "process".
            map.put("process", ProcessUtil2.getCurrentProcessName());
            return map;
        }

        /**
         * A stored "courier_id" wins. If it is empty, the model's id is used only when it is
         * positive; otherwise no riderId entry is added. Example: stored "" with model id 0 gives
         * an empty map, and stored "" with id 1024 gives {riderId=1024}.
         */
        public HashMap<String, String> getRiderParams() {
            HashMap<String, String> headers = new HashMap<>();
            String riderId = CourierCipStorage.getInstance().getString("courier_id", "");
            if (TextUtils.isEmpty(riderId)) {
                long tmpId = CourierManageModel.getInstance().getCourierId();
                if (tmpId > 0) {
                    riderId = String.valueOf(tmpId);
                }
            }
            if (!TextUtils.isEmpty(riderId)) {
                headers.put("riderId", riderId);
            }
            return headers;
        }
    }

    /**
     * Declares no members of its own and is only passed to SailorUtils.initAbTestProvider.
     */
    public static final class AbTestListenerImpl implements ABStrategyCallback {
    }


    /**
     * Exposes the underlying CipStorage of the courier storage singleton.
     */
    public static final class CipStorageProvider {
        public CipStorage getCipStorage() {
            return CourierCipStorage.getInstance().getStorage();
        }
    }

    /**
     * Forwards every metric call to CourierMonitor unchanged, with no filtering or buffering.
     */
    public static final class MonitorReporter {
        public void reportEvent(String name) {
            CourierMonitor.getInstance().logEvent(name);
        }

        public void reportValue(String metricsName, float val, HashMap<String, String> tags) {
            CourierMonitor.getInstance().logValue(metricsName, val, tags);
        }

        public void reportTags(String metricsName, Map<String, String> tags) {
            CourierMonitor.getInstance().logTags(metricsName, tags);
        }

        public void reportMetrics(HashMap<String, Float> fields, HashMap<String, String> tags) {
            CourierMonitor.getInstance().logMetrics(fields, tags);
        }
    }

    /**
     * Reads ActivityTracker at call time; getTopActivity may return null, since
     * I18nLanguageListener null-checks the same tracker call.
     */
    public static final class SystemInfoProvider {
        public Activity getTopActivity() {
            return ActivityTracker.INSTANCE.getCurrentActivity();
        }

        public String getTopActivityName() {
            return ActivityTracker.INSTANCE.getCurrentPageName();
        }

        public LogoutJsHandler createKnbProvider(Context context) {
            return new LogoutJsHandler(context);
        }

        /**
         * Returns an immutable one-element list holding the empty string, so its size is 1 and
         * adding to it throws.
         */
        public List<String> getDefaultList() {
            return Collections.singletonList("");
        }
    }

    public static final class LocationMapProvider {
        public HashMap<String, String> getLocationMap() {
            // Returns the parameter map that the location service builds at call time.
            return CourierLocationService.getInstance().buildLocationParams();
        }
    }


    /**
     * 配置pair对信息的提供类
     */
    public static final class ConfigHelper {
        /**
         * The primary pair is courierProductUrl and the secondary is courierStUrl.
         */
        public Pair<String, String> getPrimaryConfigPair() {
            return ServerUrls.courierProductUrl;
        }

        public Pair<String, String> getSecondaryConfigPair() {
            return ServerUrls.courierStUrl;
        }

        public void loadAudioTemplate(String bizType, KnbUploadCallback callback) {
            // Forwards the upload-config request and hands the callback through unchanged.
            ChatMediaUtils.requestUploadConfig(bizType, callback);
        }

        public boolean isTimezoneRemovalEnabled() {
            // False when the "isRemoveTimezoneAndDistrictId" key is absent.
            return CourierConfig.getInstance().getBoolean("isRemoveTimezoneAndDistrictId", false);
        }
    }
}

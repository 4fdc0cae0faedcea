/*
 * Holds the process-wide Cronet configuration and answers feature, retry, fallback and
 * host-matching questions from it. startInit runs once: it registers a Horn listener, loads the
 * cached Horn JSON through loadConfig into the static config, and calls initCronet, which loads
 * the native library and creates or reconfigures the engine. initNetworkComponents later pushes
 * pieces of that config to the native adaptors and installs metric and network-status listeners.
 * updateConfig replaces config as a whole and recomputes the fake alt-svc state, so methods that
 * need several fields to agree read config once into a local.
 */
package com.meituan.cronet.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.cache.CommonUtils2;
import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.singleton.CitySingleton;
import com.meituan.cronet.CronetLibraryLoader2;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.nativec.CronetNativeDNS;
import com.meituan.cronet.nativec.FinishInfoReporter;
import com.meituan.cronet.nqe.NqeMonitor;
import com.meituan.cronet.report.CronetReportHelper;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.uuid.GetUUID;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.meituan.net.ExperimentalCronetEngine;
import org.chromium.meituan.net.meituan.CronetHornConfigAdaptor;
import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;
import org.chromium.meituan.net.meituan.NetworkStatusManagerAdaptor;

public final class CronetConfigManager {
    /**
     * Parsed Horn config: null until a parse succeeds, and reset to null when one fails. Most
     * readers check it for null, but getRetryDelay, getPathScore, getHostMapping and
     * pickAlternateHost dereference it directly and need it loaded.
     */
    public static volatile CronetConfig config;

    public static volatile String buildVersion = "";

    public static volatile Context appContext;
    public static volatile CronetConfigProvider environment;
    /**
     * Read by isHostInRetryConfig. It is set only in initNetworkComponents, so it stays null until
     * that runs with a config whose tempConfig is present.
     */
    public static volatile JsonObject tempConfig;

    public static final Gson gson = new Gson();

    /**
     * Init progress code, set to 1 when init starts, 3 on a parse failure, 4 when the config is
     * disabled, 5 once the library loads, 7 by setStatusDowngraded, 8 after the engine is
     * configured and 9 when no engine is returned. The guards around 1 and 3 keep those writes
     * from lowering a higher code.
     */
    public static volatile int initStatus = 0;

    public static final Random random = new Random();

    public static volatile boolean initialized = false;

    /**
     * Latched states for shouldFallbackToHttp. They change only on a transition, so each switch
     * between fallback and upgrade is reported once.
     */
    public static volatile boolean foregroundFallback = false;
    public static volatile boolean backgroundFallback = false;

    /**
     * configVersion, which is the raw JSON text, of the last config applied to the engine.
     * initCronet skips reconfiguring when the same text arrives again.
     */
    public static volatile String lastEngineConfig;

    /**
     * Memo for loadConfig. Once it holds a non-null config, loadConfig keeps returning that object
     * even after updateConfig installs a newer one.
     */
    public static final AtomicReference<CronetConfig> configCache = new AtomicReference<>();
    
    /**
     * Both values are derived from config.domainQuicList by updateFakeAltSvcState. domainList is
     * non-null only while the flag is true.
     */
    public static final AtomicBoolean fakeAltSvcEnabled = new AtomicBoolean();
    public static final AtomicReference<JsonObject> domainList = new AtomicReference<>();

    public static boolean isFakeAltSvcEnabled() {
        return fakeAltSvcEnabled.get();
    }

    /**
     * Recomputes both atomics from the current config in two passes: the flag first, then
     * domain_list only if the flag came out true. Any missing key, wrong JSON type or exception
     * resets to false or null, so no value from an earlier config survives. For example,
     * {"fake_alt_svc_header_enable":true,"domain_list":{...}} sets true and stores the object,
     * while dropping the flag key clears both.
     */
    public static void updateFakeAltSvcState() {
        if (config != null && config.domainQuicList != null) {
            try {
                if (config.domainQuicList.has("fake_alt_svc_header_enable")) {
                    JsonElement element = config.domainQuicList.get("fake_alt_svc_header_enable");
                    if (element != null && element.isJsonPrimitive()) {
                        // A string primitive such as "yes" parses as false here.
                        fakeAltSvcEnabled.set(element.getAsBoolean());
                    } else {
                        fakeAltSvcEnabled.set(false);
                    }
                } else {
                    fakeAltSvcEnabled.set(false);
                }
            } catch (Exception e) {
                fakeAltSvcEnabled.set(false);
            }
        } else {
            fakeAltSvcEnabled.set(false);
        }
        
        // The flag was just recomputed; when it is false the domain list is cleared rather than
        // read.
        if (config != null && config.domainQuicList != null && fakeAltSvcEnabled.get()) {
            try {
                if (config.domainQuicList.has("domain_list")) {
                    JsonElement element = config.domainQuicList.get("domain_list");
                    if (element != null && element.isJsonObject()) {
                        JsonObject domainListObj = element.getAsJsonObject();
                        domainList.set(domainListObj);
                    } else {
                        domainList.set(null);
                    }
                } else {
                    domainList.set(null);
                }
            } catch (Exception e) {
                domainList.set(null);
            }
        } else {
            domainList.set(null);
        }
    }

    /**
     * An exact key lookup. Call this before getHostMapping, which has no null guards.
     */
    public static boolean hasHostEntry(String host) {
        return config != null && config.quicDomainsMap != null && 
                !config.quicDomainsMap.isEmpty() && !TextUtils.isEmpty(host) && 
                config.quicDomainsMap.containsKey(host);
    }

    /**
     * Whether the host is listed in the enabled retry_config, whose hosts get no retry: the okhttp
     * interceptors throw their first failure at once.
     * Reads the static tempConfig set in initNetworkComponents, not config.tempConfig. Any
     * exception, for example "hosts" not being an object, yields false.
     */
    public static boolean isHostInRetryConfig(String host) {
        try {
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            JsonObject retryConfig = tempConfig;
            if (retryConfig == null) {
                return false;
            }
            if (!retryConfig.has("enable")) {
                return false;
            }
            // A non-primitive "enable" value makes getAsBoolean throw, which the catch turns into
            // false.
            if (!retryConfig.get("enable").getAsBoolean()) {
                return false;
            }
            if (!retryConfig.has("hosts")) {
                return false;
            }
            return retryConfig.getAsJsonObject("hosts").has(host);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Delayed retry needs all four switches on and the status code, used as a string key, present
     * in delayRetryCodeTimeMap. For example, 503 looks up "503".
     */
    public static boolean isPathEnabledInMap(int statusCode) {
        return config != null && config.enable && config.enableRetry && 
                config.enableDelayRetry && config.delayRetryCodeTimeMap != null && 
                config.delayRetryCodeTimeMap.has(statusCode + "");
    }

    public static boolean isPreconnectInterfaceEnabled() {
        return getHornFlag("preconnect_interface_enable", false);
    }

    public static boolean isSecondaryPathEnabled() {
        return config != null && config.enable && config.enableRetry;
    }

    /**
     * Change-host retry needs both the host and the code to be listed. An empty domain list
     * disables it even when the code matches.
     */
    public static boolean isCronetAllowedForHost(int statusCode, String host) {
        return config != null && config.enable && config.enableRetry && 
                config.enableChangeHostRetry && config.changeHostDomainList != null && 
                config.changeHostRetryCodeList != null && 
                !config.changeHostDomainList.isEmpty() && 
                config.changeHostDomainList.contains(host) && 
                config.changeHostRetryCodeList.contains(statusCode);
    }

    /** A code of changeHostRetryCodeList, with retries on: the request interceptor retries it at once. */
    public static boolean isChangeHostRetryCode(int statusCode) {
        return config != null && config.enable && config.enableRetry && 
                config.enableChangeHostRetry && config.changeHostRetryCodeList != null && 
                config.changeHostRetryCodeList.contains(statusCode);
    }

    /**
     * Allows a retry only inside the time budget. A forbidden code is rejected first, and a budget
     * of 0 or less never allows a retry. With retryLimitMilliseconds 3000, a request that took
     * 2500 ms may retry and one that took 3000 ms may not.
     */
    public static boolean shouldRetry(int statusCode, long elapsedMillis) {
        // Read once, so a concurrent updateConfig cannot mix fields from two configs within this
        // check.
        CronetConfig mConfig = config;
        boolean result = false;
        if (mConfig != null && mConfig.enable && mConfig.enableRetry) {
            if (mConfig.forbidRetryCodeList != null && mConfig.forbidRetryCodeList.contains(statusCode)) {
                return false;
            }
            if (mConfig.retryLimitMilliseconds > 0L && elapsedMillis < mConfig.retryLimitMilliseconds) {
                result = true;
            }
        }
        return result;
    }

    /**
     * matchesPrimaryHostList, matchesSecondaryHostList and matchesBlackList all use the wildcard
     * rules of matchesHostPattern, against quicHints, apiWhiteList and apiBlackList.
     */
    public static boolean matchesPrimaryHostList(String host) {
        return config != null && config.quicHints != null && 
                matchesHostPattern(host, config.quicHints);
    }

    public static boolean matchesSecondaryHostList(String host) {
        return config != null && config.apiWhiteList != null && 
                matchesHostPattern(host, config.apiWhiteList);
    }

    public static boolean matchesBlackList(String path) {
        return config != null && config.apiBlackList != null &&
                matchesHostPattern(path, config.apiBlackList);
    }

    /** The wait in ms before a delayed retry; only asked after isPathEnabledInMap(code) said yes. */
    public static int getRetryDelay(int code) {
        return config.delayRetryCodeTimeMap.get(code + "").getAsInt();
    }

    // Patterns are exact hosts, "*", "prefix*" or "prefix*suffix".
    public static boolean matchesHostPattern(String host, List<String> patterns) {
        // The callers guard against a null list. A null or empty host never matches, even the
        // pattern "*".
        if (TextUtils.isEmpty(host) || patterns.isEmpty()) return false;
        
        for (String pattern : patterns) {
            if (TextUtils.isEmpty(pattern)) continue;
            
            if (pattern.contains("*")) {
                if (pattern.equals("*")) return true;
                
                // split drops trailing empty strings. So "api.*" gives one part and matches by
                // prefix, "*.example.com" gives ["", ".example.com"] and matches by suffix, and a
                // pattern with two stars in the middle gives three parts and never matches.
                String[] parts = pattern.split("\\*");
                if (parts.length == 1 && host.startsWith(parts[0])) return true;
                if (parts.length == 2 && host.startsWith(parts[0]) && host.endsWith(parts[1])) return true;
            } else {
                if (host.equals(pattern)) return true;
            }
        }
        
        return false;
    }

    public static boolean isDynLoaderEnabled() {
        return getHornFlag("use_dynloader_load", false);
    }

    /**
     * Builds a provider around the application context and starts init with it. A null context
     * does nothing.
     */
    public static void initWithContext(Context context) {
        if (context == null) return;
        
        startInit(new CronetConfigProvider() {
            @Override
            public Context getContext() {
                return context.getApplicationContext();
            }

            @Override
            public long getTimeoutMillis() {
                return CitySingleton.getCity().getCityId();
            }

            @Override
            public int getSampleRate() {
                return 10;
            }

            @Override
            public String getAppId() {
                return GetUUID.getInstance().getSyncUUID(context.getApplicationContext(), null);
            }

            @Override
            public boolean isDebug() {
                return "internaltest".equals(null) || false;
            }
        });

        // Reached even when startInit returned at once because init had already completed.
        CronetLibraryLoader2.init(context);
    }

    /**
     * Parses the whole JSON into a fresh CronetConfig and keeps the raw text as configVersion,
     * which initCronet compares to decide whether the engine needs reconfiguring. When parsing
     * fails, config becomes null, initStatus rises to at least 3, and the failure is logged and
     * reported. Empty text leaves the current config untouched.
     */
    public static void updateConfig(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) return;
        try {
            config = gson.fromJson(jsonText, CronetConfig.class);
            config.configVersion = jsonText;
            updateFakeAltSvcState();
            CommonUtils2.markStopped();
        } catch (Exception e) {
            config = null;

            if (initStatus < 3) {
                initStatus = 3;
            }

            CronetLogger.logDebug(e.getMessage(), Log.getStackTraceString(e));
            CronetReportHelper.logCronet("horn_parse_fail", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    /**
     * Double-checked init. The unsynchronized check makes repeat calls cheap, and the second check
     * under the class lock lets only one thread register with Horn. Any throwable is swallowed
     * before initialized is set, so a failed attempt leaves the door open for a later call.
     */
    public static void startInit(CronetConfigProvider provider) {
        if (initialized) return;

        synchronized (CronetConfigManager.class) {
            try {
                if (!initialized) {
                    environment = provider;

                    CronetLogger.logWarn("start to call initCronet, timestamp:", System.currentTimeMillis());

                    if (initStatus < 1) {
                        initStatus = 1;
                    }

                    Context ctx = provider.getContext();
                    appContext = ctx == null ? null : ctx.getApplicationContext();

                    CronetLogger.logDebug("initCronet isDebug=", isDebug(), " city=", environment == null ? -1 : environment.getTimeoutMillis());

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ci", environment != null ? environment.getTimeoutMillis() : -1);
                    map.put("buildVersion", getBuildVersion());
                    map.put("abSeed", new Random().nextInt(10000));

                    // Registration comes before the cached config is read, and the map built above
                    // is passed along with it.
                    Horn.register(provider.getConfigName(), new HornConfigListener(), map);

                    // Without a cached config, no engine is started here.
                    CronetConfig configTmp = loadConfig();
                    if (configTmp != null) {
                        initCronet();
                    }

                    initialized = true;
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Pushes the config to the native adaptors, installs the metric and network-status listeners
     * and starts DNS pre-resolution. Each stage has its own catch so that one failure does not
     * stop the next, and the outer catch keeps the whole call from throwing. With no config
     * available, the config-dependent steps are skipped but the listeners are still installed.
     */
    public static void initNetworkComponents(Context context) {
        try {
            CronetConfig mConfig = config;
            if (mConfig == null) mConfig = loadConfig();

            if (mConfig != null) {
                try {
                    final CronetConfigProvider env = environment;
                    if (env != null) {
                        reportOldHttpDnsConfig(env, mConfig);
                    }

                    CronetHornConfigAdaptor.setCronetConfig(mConfig.configVersion);

                    if (mConfig.tempConfig != null) {
                        tempConfig = mConfig.retryConfig;
                        CronetHornConfigAdaptor.setTempConfig(mConfig.tempConfig.toString());
                    }
                } catch (Throwable ignored) {
                }
            }

            // Request metrics from the native layer are forwarded to FinishInfoReporter.
            MTRequestMetricsReportAdaptor.setListener(FinishInfoReporter.getInstance()::reportMetrics);

            if (isNqeReportDolphinEnabled()) {
                NqeMonitor.getInstance();
            }

            try {
                // The current status is pushed only when the native library is loaded, but the
                // listener is added either way.
                int status = NetStatusHolder.getInstance().getStatus().getCode();
                if (CronetLibraryLoader2.isLoaded()) {
                    NetworkStatusManagerAdaptor.setNetworkStatus(status);
                }
                NetStatusHolder.getInstance().addListener(new NetworkStatusListener());
            } catch (Throwable ignored) {
            }

            // Read again because the loadConfig call above may have filled config.
            CronetConfig reportConfig = config;
            if (reportConfig == null) reportConfig = loadConfig();

            if (reportConfig != null) {
                JsonObject predNsConfig = reportConfig.predNsQueryConfig;
                if (predNsConfig != null) {
                    CronetNativeDNS.preResolve(context, predNsConfig);
                }
            }

            if (environment != null) {
                final String cityId = String.valueOf(getCityId());
                final String uuid = getUuid();
                CronetHornConfigAdaptor.setHttpDNSAppConfig(cityId, uuid, "1");
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads a boolean switch from config.tempConfig. A null config, a missing key or a
     * non-primitive value yields defaultValue. A string primitive such as "on" parses as false,
     * not as the default.
     */
    public static boolean getHornFlag(String key, boolean defaultValue) {
        if (config != null) {
            try {
                if (config.tempConfig != null && config.tempConfig.has(key)) {
                    JsonElement e = config.tempConfig.get(key);
                    if (e != null && e.isJsonPrimitive()) {
                        return e.getAsBoolean();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }

    public static boolean isNqeReportDolphinEnabled() {
        return getHornFlag("nqe_report_dolphin_enable", false);
    }

    public static boolean isLogListenerEnabled() {
        return getHornFlag("is_add_log_listener", false);
    }

    public static boolean isFixOomEnabled() {
        return getHornFlag("is_fix_oom_enable", false);
    }

    /**
     * The TLS 1.3 upgrade needs both the master enable and tls13Enabled.
     */
    public static boolean isAutoUpgradeEnabled() {
        return config != null && config.enable && config.tls13Enabled;
    }

    public static boolean isImgTlsHost(String host) {
        return config != null && config.tls13Domains != null && 
                !config.tls13Domains.isEmpty() && !TextUtils.isEmpty(host) && 
                (config.tls13Domains.contains(host) || "imgtls.example".equals(host));
    }

    /**
     * Decides whether to fall back from Cronet, with separate thresholds for foreground and
     * background. The flags make reporting edge-triggered. For example, with
     * maxForegroundFailedTimes 3, a call with 3 failures logs foreground_fallback once and returns
     * true, calls with 4 or 5 return true silently, and a call with 0 logs foreground_upgrade and
     * returns false. Without a config it always falls back.
     */
    public static boolean shouldFallbackToHttp(int currentFailures, boolean isForeground) {
        if (config == null) return true;

        if (isForeground) {
            if (currentFailures >= config.maxForegroundFailedTimes) {
                if (!foregroundFallback) {
                    foregroundFallback = true;
                    CronetReportHelper.logCronet("foreground_fallback",
                            System.currentTimeMillis());
                }
                return true;
            } else {
                if (foregroundFallback) {
                    foregroundFallback = false;
                    CronetReportHelper.logCronet("foreground_upgrade",
                            System.currentTimeMillis());
                }
            }
        } else {
            if (currentFailures >= config.maxBackgroundFailedTimes) {
                if (!backgroundFallback) {
                    backgroundFallback = true;
                    CronetReportHelper.logCronet("background_fallback",
                            System.currentTimeMillis());
                }
                return true;
            } else {
                if (backgroundFallback) {
                    backgroundFallback = false;
                    CronetReportHelper.logCronet("background_upgrade",
                            System.currentTimeMillis());
                }
            }
        }
        return false;
    }

    /**
     * Sends the HTTP DNS settings to the native layer unless they are turned off by the
     * http_dns_url_config_disable switch or by httpdnsEnable. domainTag is non-empty exactly when
     * the provider returns a default pair, and a missing pair member becomes an empty string.
     */
    public static void reportOldHttpDnsConfig(CronetConfigProvider env, CronetConfig config) {
        if (isHttpDnsUrlDisabled()) return;
        if (!config.httpdnsEnable) return;

        String queryFormat = "";
        String domainTag = "";
        String feFilterLevel = "";

        if (env != null) {
            CronetConfigProvider.StringPair p = env.getDefaultConfig();
            domainTag = p != null ? "5" : "";
            queryFormat = (p != null && p.getFirst() != null) ? p.getFirst() : "";
            feFilterLevel = (p != null && p.getSecond() != null) ? p.getSecond() : "";
        }

        String mockConfig = (config.dnsConfig != null) ? config.dnsConfig.toString() : "";
        int mockWeakNetwork = config.httpDnsRetryInterval;
        int mockFilterTimeout = config.dnsPreFetchExpireTime;

        // http_dns_enable defaults to true, unlike the other switches read in this class.
        CronetHornConfigAdaptor.setOldHttpDnsConfig(
                getHornFlag("http_dns_enable", true),
                String.valueOf(getCityId()),
                getUuid(),
                domainTag,
                mockWeakNetwork,
                mockFilterTimeout,
                queryFormat,
                feFilterLevel,
                mockConfig);
    }

    public static boolean isHttpDnsUrlDisabled() {
        return getHornFlag("http_dns_url_config_disable", false);
    }

    public static boolean isDnsPreloadEnabled() {
        if (config == null) return false;
        return config.checkSameSchemeRedirect;
    }

    public static boolean isLogEnabled() {
        if (config == null) return false;
        return config.useComplexConnect;
    }

    /**
     * Starts or reconfigures the engine from config. A disabled config sets status 4 and stops.
     * Nothing happens without appContext. Outside the main process, init stops unless the current
     * process name is in processNameList. A failed library load changes no status. An engine
     * already configured from the same configVersion text is left alone.
     */
    public static void initCronet() {
        if (config == null) {
            return;
        }

        CronetLogger.logDebug("initCronet horn=", config.configVersion);

        if (!config.enable) {
            initStatus = 4;
            return;
        }

        CronetConfig mConfig = config;

        if (appContext != null) {
            // Outside the main process, only the configured processes may init
            if (!ProcessUtils.isMainProcess(appContext)) {
                List<String> processList = mConfig.processNameList;
                if (processList != null && !processList.isEmpty() && 
                        processList.contains(ProcessUtils.getCurrentProcessName())) {
                } else {
                    return;
                }
            }

            CronetLibraryLoader2.init(appContext);
            if (CronetLibraryLoader2.isLoaded()) {
                // Keeps 8 from an earlier successful init instead of dropping back to 5.
                if (initStatus != 8) {
                    initStatus = 5;
                }

                ExperimentalCronetEngine engine =
                        CronetManager.getInstance().getOrCreateEngine(config);

                if (engine != null) {
                    // Same raw JSON as last time, so the engine already has these settings.
                    if (!TextUtils.isEmpty(lastEngineConfig) && lastEngineConfig.equals(config.configVersion)) {
                        return;
                    }

                    // Recorded before configureEngine runs, so if that call throws, the same text
                    // is skipped on the next call.
                    lastEngineConfig = config.configVersion;

                    CronetManager.configureEngine(engine, config);

                    initStatus = 8;

                    if (firstEngineInit) {
                        firstEngineInit = false;
                    }
                } else {
                    initStatus = 9;
                }

                String msg = engine == null ? " is null" : "ok";
                CronetLogger.logWarn("init cronet so ok , engine " + msg);
            } else {
                CronetLogger.logWarn("init cronet so failed");
            }
        }
    }

    /**
     * Cleared after the first successful configureEngine.
     */
    public static volatile boolean firstEngineInit = true;

    /**
     * Overwrites whatever code is current with 7, including 8.
     */
    public static void setStatusDowngraded() {
        initStatus = 7;
    }

    /**
     * Requires config and changeHostDomainList to be non-null. Null when no domain other than
     * `current` is listed (the fallback interceptor then skips the host change).
     */
    public static String pickAlternateHost(String current) {
        List<String> candidates = new ArrayList<>();
        for (String item : config.changeHostDomainList) {
            if (!item.equals(current)) candidates.add(item);
        }
        if (candidates.isEmpty()) {
            return null;
        }
        // A uniform choice among the other hosts. With the list [a, b, c] and current b, it
        // returns a or c with equal odds.
        int idx = random.nextInt(candidates.size());
        return candidates.get(idx);
    }

    /**
     * Fallback retry needs the retry switches and enableFallbackRetry on, and the code listed.
     */
    public static boolean isCodeInList(int code) {
        return config != null && config.enable && config.enableRetry && 
                config.enableFallbackRetry && config.fallbackRetryCodeList != null && 
                config.fallbackRetryCodeList.contains(code);
    }

    /**
     * Reads through loadConfig, so it sees the memoized config rather than any later updateConfig
     * result.
     */
    public static boolean isPrefetchEnabled() {
        CronetConfig mConfig = loadConfig();
        return mConfig != null && mConfig.useDynSoNew;
    }

    public static int getCityId() {
        return environment == null ? -1 : environment.getSampleRate();
    }

    public static String getUuid() {
        return environment == null ? "" : environment.getAppId();
    }

    public static boolean isDebug() {
        return environment != null && environment.isDebug();
    }

    public static boolean isForceHttpsEnabled() {
        if (config == null) return false;
        return config.forceHttps;
    }

    public static boolean isForceHttps4OkhttpEnabled() {
        if (config == null) return false;
        return config.forceHttps4Okhttp;
    }

    /**
     * Matches the whole string exactly; no wildcards are applied, unlike matchesHostPattern.
     */
    public static boolean isInApiForceHttpsWhiteList(String url) {
        return config != null && config.apiForceHttpsWhiteList != null && 
                config.apiForceHttpsWhiteList.contains(url);
    }

    /**
     * Returns the memoized config when there is one. Otherwise, with a provider set, it parses
     * Horn's cached text for the config name if any exists, then memoizes whatever config now
     * holds. That may be null, or a config set earlier by updateConfig. Before startInit sets
     * environment, it returns null without caching.
     */
    public static CronetConfig loadConfig() {
        if (configCache.get() != null) {
            return configCache.get();
        }

        CronetConfigProvider env = environment;
        if (env == null) {
            return configCache.get();
        }

        String hornConfig = Horn.accessCache(env.getConfigName());
        if (!TextUtils.isEmpty(hornConfig)) {
            updateConfig(hornConfig);
        }

        // A null is stored too, but the check above treats null as not cached, so the next call
        // tries again.
        configCache.set(config);
        return config;
    }

    public static String getBuildVersion() {
        if (TextUtils.isEmpty(buildVersion) && 
                !TextUtils.isEmpty("")) {
            try {
                buildVersion = "null." + "".split("\\.")[1];
            } catch (Throwable e) {
                buildVersion = "";
            }
        }
        return buildVersion;
    }

    public static int getInitStatus() {
        return initStatus;
    }

    /**
     * Defaults to 100 while no config is loaded.
     */
    public static int getSamplingRate() {
        CronetConfig mConfig = config;
        return mConfig == null ? 100 :
                mConfig.babelReportRate;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Needs config loaded and the code present in delayRetryCodeTimeMap; otherwise get returns
     * null and getAsInt throws.
     */
    public static int getPathScore(int code) {
        return config.delayRetryCodeTimeMap.get(code + "").getAsInt();
    }

    /**
     * Returns null for hosts not in the map, and throws if config or the map is null, so check
     * hasHostEntry first.
     */
    public static String getHostMapping(String d) {
        return config.quicDomainsMap.get(d);
    }

    public static JsonObject getDomainList() {
        return domainList.get();
    }

    /**
     * Returns null rather than an empty list when quicHints is missing or empty.
     */
    public static List<String> getHostList() {
        List<String> mappings = null;
        if (config != null && config.quicHints != null && !config.quicHints.isEmpty()) {
            mappings = config.quicHints;
        }
        return mappings;
    }

    public static int getRetryCount() {
        if (config == null) return 0;
        return config.quicAbFlag;
    }

    /**
     * The QUIC path needs both the master enable and quicEnable.
     */
    public static boolean isPrimaryPathEnabled() {
        return config == null ? false : config.enable && config.quicEnable;
    }
}

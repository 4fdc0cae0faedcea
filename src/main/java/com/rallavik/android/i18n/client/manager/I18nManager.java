/*
 * Keeps one shared manager that resolves API base URLs, builds cached Retrofit services and
 * creates text package clients, one per namespace id. A base URL is a host taken from a compass
 * info host map, or a built-in default host for each environment, followed by "/api/".
 * createService picks the test, stage or production URL from the context and envName. It then
 * caches the service per interface class until a compass change clears that cache. initConfigs
 * copies the configs and hands them to a single background thread, where initClients creates or
 * reuses each client, loads its packages for the current locale and updates them.
 */
package com.rallavik.android.i18n.client.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import com.bumptech.glide.load.model.p;
import com.dianping.nvnetwork.CommonUtils2;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.sailor.i18n.sdk.I18nSdk;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.launcher.task.I18nTask;
import com.rallavik.android.i18n.I18nContext;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.client.model.I18nConfig;
import com.rallavik.android.i18n.client.service.I18nApi;
import com.rallavik.android.i18n.enums.I18nEnv;
import com.rallavik.android.i18n.monitor.MonitorCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class I18nManager {
    /**
     * Filled lazily by getMonitor with a CommonUtils2 when still null; setMonitor replaces it.
     */
    public MonitorCallback monitor;
    /**
     * One instance shared by every retry interceptor that createService builds for I18nApi.
     */
    public final SecureUtils secureHelper = new SecureUtils();
    /**
     * Created by the first initConfigs call and reused after that; being single-threaded, it runs
     * queued initClients tasks one at a time, in submission order.
     */
    public ExecutorService executor;
    /**
     * Passed to each Retrofit builder as its call factory; a service already in the cache keeps
     * the factory it was built with until the cache is cleared.
     */
    public RawCall.Factory requestFactory;
    /**
     * Compared case-sensitively with "Stage" to pick the stage URL and environment; any other
     * value, or null, means production unless the context reports a test environment.
     */
    public String envName;

    /**
     * Each pair holds a compass host-map key and the default host used when that key has no entry.
     */
    public static final Pair<String, String> prodHostPair = new Pair<>("i18n.i18n.host", "https://i18n.prod.example");
    public static final Pair<String, String> testHostPair = new Pair<>("i18n.i18n.testHost", "https://i18n.test.example");
    public static final Pair<String, String> stHostPair = new Pair<>("i18n.i18n.stHost", "https://i18n.stage.example");

    /**
     * Null until initDefaultUrls or refreshApiUrls fills it.
     */
    public static String prodApiUrl;
    public static String testApiUrl;
    /**
     * Computed once when the class is initialized, so it reflects the compass info at that moment;
     * only refreshApiUrls recomputes it.
     */
    public static String stApiUrl = resolveHost(stHostPair.first, stHostPair.second) + "/api/";

    /**
     * Keyed by namespace id alone and guarded by this instance's monitor through the synchronized
     * client methods.
     */
    public final HashMap<String, TextPackageManager> clientCache = new HashMap<>();
    /**
     * Maps an API interface class to its Retrofit proxy; every access locks the map itself, and
     * the compass listener empties it.
     */
    public final static HashMap serviceCache = new HashMap(1);

    /**
     * The copy made by initConfigs; initClients walks it on the executor thread.
     */
    public ArrayList<I18nConfig> configs;

    /**
     * Reads the host map from the facade's compass info and returns the entry for key. If the
     * info, its config, the map or the entry is null, it falls back to defaultHost, so a map with
     * no entry for the prod key yields the prod default.
     */
    public static String resolveHost(String key, String defaultHost) {
        I18nCompassInfo compassInfo = I18nFacade.getCompassInfo();
        if (compassInfo != null && compassInfo.getConfig() != null) {
            Map<String, String> host = compassInfo.getConfig().getPlatformtHostsMap();
            if (host != null) {
                String value = host.get(key);
                if (value != null) {
                    return value;
                }
            }
        }
        return defaultHost;
    }

    /**
     * INSTANCE is created when this holder is first loaded, normally on the first getInstance
     * call, and JVM class initialization makes that happen once.
     */
    public static final class SingletonHolder {
        public static final I18nManager INSTANCE = new I18nManager();
    }

    public static I18nManager getInstance() {
        return I18nManager.SingletonHolder.INSTANCE;
    }

    /**
     * 优先使用 SDK 配置中的域名，没有再按 compass 配置或默认域名解析
     */
    public static void initDefaultUrls() {
        // Only unset URLs are filled, so once set they keep their value until refreshApiUrls runs;
        // a host "h" becomes "h/api/".
        if (prodApiUrl == null) {
            String value = sdkHost("i18n.i18n.host");
            if (value == null) {
                Pair<String, String> pair = prodHostPair;
                value = resolveHost(pair.first, pair.second);
            }
            prodApiUrl = value + "/api/";
        }

        if (testApiUrl == null) {
            String value = sdkHost("i18n.i18n.testHost");
            if (value == null) {
                Pair<String, String> pair = testHostPair;
                value = resolveHost(pair.first, pair.second);
            }
            testApiUrl = value + "/api/";
        }
    }

    /**
     * Same lookup as resolveHost but against the SDK singleton's compass info, and it returns null
     * instead of a default so the caller can fall back.
     */
    private static String sdkHost(String key) {
        I18nCompassInfo compassInfo = I18nSdk.getInstance().getCompassInfo();
        if (compassInfo == null || compassInfo.getConfig() == null
                || compassInfo.getConfig().getPlatformtHostsMap() == null) {
            return null;
        }
        return (String) compassInfo.getConfig().getPlatformtHostsMap().get(key);
    }

    /**
     * Unlike initDefaultUrls, this overwrites all three URLs and consults only the facade's
     * compass info through resolveHost, never the SDK host map.
     */
    public static void refreshApiUrls() {
        Pair<String, String> prodPair = prodHostPair;
        prodApiUrl = resolveHost(prodPair.first, prodPair.second) + "/api/";

        Pair<String, String> testPair = testHostPair;
        testApiUrl = resolveHost(testPair.first, testPair.second) + "/api/";

        Pair<String, String> stPair = stHostPair;
        stApiUrl = resolveHost(stPair.first, stPair.second) + "/api/";
    }

    /**
     * 根据namespace获取Client
     */
    public synchronized TextPackageManager getClient(String projectId, String namespaceId, I18nEnv env) {
        return getOrCreateClient(projectId, namespaceId, null, env);
    }

    /**
     * 获取或创建Client，如果要确保 namespaceName 正确，需在 namespaceId 不同时调用
     *
     * @param namespaceName 命名空间名称，可为null
     */
    public synchronized TextPackageManager getOrCreateClient(String projectId, String namespaceId, String namespaceName,
                                                             I18nEnv env) {
        // An existing client is returned as is even when projectId, namespaceName or env differ,
        // so the first creation for a namespace id fixes those values.
        if (clientCache.containsKey(namespaceId)) {
            return clientCache.get(namespaceId);
        }

        TextPackageManager client = new TextPackageManager(projectId, namespaceId, namespaceName, env);
        clientCache.put(namespaceId, client);
        return client;
    }

    public MonitorCallback getMonitor() {
        if (monitor == null) {
            monitor = new CommonUtils2();
        }

        return monitor;
    }

    @SuppressWarnings("unchecked")
    public <T> T createService(Class<T> apiClass) {
        Object service;
        // The lock covers only this lookup and the later put; building the service runs outside
        // it.
        synchronized (serviceCache) {
            service = serviceCache.get(apiClass);
        }
        if (service == null) {
            initDefaultUrls();
            initDefaultUrls();
            String apiUrl;
            // The test environment takes priority over envName, so "Stage" has no effect while the
            // context reports test.
            if (I18nContext.getInstance().isTestEnv()) {
                apiUrl = testApiUrl;
            } else if (TextUtils.equals(envName, "Stage")) {
                apiUrl = stApiUrl;
            } else {
                apiUrl = prodApiUrl;
            }

            Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
            builder.setBaseUrl(apiUrl);
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            // Responses are parsed with Gson, and calls can be returned as RxJava types.
            builder.addConverterFactory(GsonConverterFactory.create(p.gson()));
            builder.setCallFactory(requestFactory);
            // Only I18nApi gets the retry interceptor; other interfaces fail on their first
            // IOException.
            if (apiClass == I18nApi.class) builder.addInterceptor(new LanguagePackRetryInterceptor(secureHelper));
            Retrofit retrofit = builder.build();
            service = retrofit.create(apiClass);
            // The service is cached per interface class with the URL chosen at build time; later
            // URL or environment changes reach it only after the cache is cleared.
            synchronized (serviceCache) {
                serviceCache.put(apiClass, service);
            }
        }

        return (T) service;
    }

    public void registerCompassListener() {
        I18nFacade.getSdk().addCompassChangeListener(new I18nSdk.CompassChangeListener() {
            @Override
            public final void OnCompassChange(I18nCompassChangeEventParams param) {
                // Clearing forces the next createService for each interface to build a fresh
                // service from the current static URLs.
                synchronized (serviceCache) {
                    serviceCache.clear();
                }
            }
        });
    }

    public void initConfigs(Application application, ArrayList<I18nConfig> configs) {
        // Copying keeps later changes to the caller's list away from the background task; the task
        // reads this.configs when it runs, not when it is submitted.
        this.configs = new ArrayList<>(configs);
        // Locking on this makes the lazy creation of the executor happen once even with concurrent
        // callers.
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(() -> initClients(this, application));
        }
    }

    /**
     * Runs on the executor thread. For each config it picks the environment, gets or creates the
     * client and loads packages for the current locale. When the facade is not yet initialized,
     * updatePackages runs right after each load; otherwise a second loop updates every client
     * after all loads have finished.
     */
    public static void initClients(I18nManager i18nManager, Application application) {
        I18nEnv env;

        for (final I18nConfig config : i18nManager.configs) {
            String projectId = config.projectId;
            String namespaceId = config.namespaceId;
            String namespaceName = config.name;

            if (I18nContext.getInstance().isTestEnv()) {
                env = I18nEnv.Test;
            } else {
                if (TextUtils.equals(i18nManager.envName, "Stage")) {
                    env = I18nEnv.Stage;
                } else {
                    env = I18nEnv.Product;
                }
            }

            TextPackageManager client = i18nManager.getOrCreateClient(projectId, namespaceId, namespaceName, env);
            I18nEnvironment locale = I18nEnvironment.getCurrent();
            client.getOrLoadPackages(locale, 1);
            if (!I18nFacade.initialized) {
                client.updatePackages(application);
            }
        }

        if (I18nFacade.initialized) {
            for (I18nConfig config : i18nManager.configs) {
                // Repeats the same environment rule inline so this lookup returns the client
                // cached by the first loop.
                TextPackageManager client = i18nManager.getOrCreateClient(config.projectId, config.namespaceId,
                        config.name, I18nContext.getInstance().isTestEnv() ? I18nEnv.Test
                                : (TextUtils.equals(i18nManager.envName, "Stage")) ? I18nEnv.Stage : I18nEnv.Product);
                client.updatePackages(application);
            }
        }
    }

    public void setRequestFactory(RawCall.Factory requestFactory) {
        this.requestFactory = requestFactory;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public void setMonitor(I18nTask.I18nMonitor monitor) {
        this.monitor = monitor;
    }
}

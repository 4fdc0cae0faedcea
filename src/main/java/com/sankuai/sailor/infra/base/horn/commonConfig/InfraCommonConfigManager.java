/*
 * Serves Horn configuration with a persisted fallback in two ways. getConfig reads typed fields
 * from one shared common-config object, loaded lazily from CommonConfigStorage and replaced by
 * CommonConfigCallback once init has registered it. getConfigByKey serves a whole object per key,
 * registering a Horn callback for each new key once init has stored the Application and otherwise
 * using the copy saved in CommonConfigStorage. updateConfig refreshes a key's remote copy and
 * persists the raw text.
 */
package com.sankuai.sailor.infra.base.horn.commonConfig;

import android.app.Application;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;
import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.sailor.infra.base.storage.CommonConfigStorage;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import rx.Observable;

public final class InfraCommonConfigManager {
    private static final String TAG = "InfraCommonConfigManager";

    /**
     * Shared common-config object; null means not loaded yet, and getConfig fills it from storage
     * only while it is null.
     */
    public static final AtomicReference<JSONObject> cachedConfig = new AtomicReference<>(null);
    /**
     * Per-key holders for getConfigByKey; a key is added only after init, and updateConfig changes
     * only keys present here.
     */
    public static final ConcurrentHashMap<String, CachedConfig> configHolders = new ConcurrentHashMap<>();
    public boolean initialized = false;
    public Application application;

    public static final class InfraCommonConfigManagerHolder {
        public static final InfraCommonConfigManager instance = new InfraCommonConfigManager();
    }

    // 配置的远程缓存与本地缓存
    public static final class CachedConfig {
        public JSONObject remoteConfig = null;
        public JSONObject localConfig = null;
    }

    public static InfraCommonConfigManager getInstance() {
        return InfraCommonConfigManagerHolder.instance;
    }

    /**
     * Lookup order: the remote copy from Horn, then a local copy parsed from CommonConfigStorage
     * and memoized in the holder; returns null when neither exists or the stored text fails to
     * parse. Before init the holder is fresh on each call, so storage is read and parsed every
     * time.
     */
    public JSONObject getConfigByKey(String key) {
        CachedConfig configHolder = configHolders.get(key);
        if (configHolder == null) {
            // 加到缓存中，并且尝试注册horn的回调
            configHolder = new CachedConfig();
            // Before init, the key's holder is not cached, so a later call after init still
            // registers it with Horn.
            if (application != null) {
                configHolders.put(key, configHolder);
                SailorUtils.logWarnFormattedTagged(TAG, "getConfig: " + key + " online");
                Horn.register(key, new HornCallback() {
                    @Override
                    public void onChanged(boolean isSuccess, String result) {
                        updateConfig(key, result);
                    }
                }, ProviderRegistry.getInstance().getConfigProvider().getConfigManager());
                // 读取一次horn缓存的配置
                String cacheResult = Horn.accessCache(key);
                // Horn's cached value, if any, is applied immediately so this same call can return
                // it as remoteConfig.
                updateConfig(key, cacheResult);
            }
        }
        // 尝试从远程配置中获取
        if (configHolder.remoteConfig != null) {
            return configHolder.remoteConfig;
        }
        // 尝试从本地配置中获取
        if (configHolder.localConfig == null) {
            String localConfig = CommonConfigStorage.getInstance().getString(key, "");
            if (!TextUtils.isEmpty(localConfig)) {
                try {
                    configHolder.localConfig = new JSONObject(localConfig);
                } catch (Exception e) {
                    SailorUtils.logWarnFormattedThrowable(TAG, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("parse local error: ")), e);
                }
            }
        }
        return configHolder.localConfig;
    }

    /**
     * Double-checked guard: only the first call stores the Application and registers the
     * common-config callback; later calls return at once, even with a different Application.
     */
    public void init(Application application) {
        if (initialized) {
            return;
        }
        synchronized (InfraCommonConfigManager.class) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        this.application = application;
        Horn.register("sailor_infra_common_config", new CommonConfigCallback(), ProviderRegistry.getInstance().getConfigProvider().getConfigManager());
    }

    /**
     * Null or empty results are ignored, keeping both the in-memory and stored copies; invalid
     * JSON throws before anything is written.
     */
    public static void updateConfig(String key, String result) {
        if (result == null || result.isEmpty()) {
            SailorUtils.logWarnFormattedTagged(TAG, "getConfig " + key + " result is null");
            return;
        }
        SailorUtils.logWarnFormattedTagged(TAG, "getConfig: " + key + ", res " + result);
        try {
            CachedConfig config = configHolders.get(key);
            // A key with no holder is still persisted, so getConfigByKey can later load it from
            // storage.
            JSONObject newConfig = new JSONObject(result);
            if (config != null) {
                config.remoteConfig = newConfig;
            }
            // 缓存到本地
            CommonConfigStorage.getInstance().put(key, result);
        } catch (Throwable e) {
            SailorUtils.logWarnFormattedThrowable(TAG, ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("sailor_infra_common_config: update config error: ")), e);
        }
    }

    public static Observable observeConfig() {
        return CommonConfigStorage.getInstance().configObservable();
    }

    /**
     * 获取配置
     *
     * @param keyStr     配置的字段名
     * @param type       期望的返回类型
     * @param defaultVal 默认的返回值
     * @param <T>        泛型
     * @return T
     */
    public static <T> T getConfig(String keyStr, Class<T> type, T defaultVal) {
        // Example: getConfig("enable", Boolean.class, false) with stored {"enable":true} turns
        // opt's Boolean true into the text "true", which Gson parses to true; a missing key or a
        // failed conversion returns defaultVal.
        T result = defaultVal;
        if (cachedConfig.get() == null) {
            // Storage is read before taking the lock; the nested null check ensures only one
            // thread installs the parsed object.
            String localContent = CommonConfigStorage.getInstance().getString(
                    "horn_sailor_infra_common_config",
                    ""
            );
            synchronized (cachedConfig) {
                if (cachedConfig.get() == null) {
                    JSONObject config = new JSONObject();
                    if (!TextUtils.isEmpty(localContent)) {
                        try {
                            config = new JSONObject(localContent);
                        } catch (Exception e) {
                            SailorUtils.logWarnFormattedThrowable(TAG, "parse local error: " + e.getMessage(), e);
                        }
                    }
                    // Unreadable or empty stored text still installs an empty object, so later
                    // calls skip storage and return defaults until CommonConfigCallback sets a
                    // real config.
                    cachedConfig.set(config);
                }
            }
        }
        try {
            Object value = cachedConfig.get().opt(keyStr);
            if (value != null) {
                // Primitive and complex types alike are converted by Gson.
                result = GsonUtils.newGson().fromJson(value.toString(), type);
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getConfig error: ")), e);
        }
        return result;
    }
}

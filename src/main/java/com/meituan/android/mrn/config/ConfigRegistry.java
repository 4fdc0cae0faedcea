/*
 * Resolves a BizConfig, first by business in configsByBiz, then by name from a cache, and last by
 * loading it through ServiceLoader and caching the first implementation under that name.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;

public final class ConfigRegistry {
    public static final HashMap<String, BizConfig> configsByName = new HashMap<>();
    public static final HashMap<String, BizConfig> configsByBiz = new HashMap<>();

    /**
     * Returns null when no biz match exists and name is empty, when ServiceLoader is not
     * initialized, or when nothing loads. Null results are not cached, so a later call tries
     * again.
     */
    public static synchronized BizConfig getConfig(String biz, String name) {
        BizConfig config;
        if (!TextUtils.isEmpty(biz) && configsByBiz.containsKey(biz)) {
            return configsByBiz.get(biz);
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (configsByName.containsKey(name)) {
            return configsByName.get(name);
        }
        BizConfig loadedConfig = null;
        if (ServiceLoader.isInitialized()) {
            List loadAll = ServiceLoader.loadAll(BizConfig.class, name);
            if (loadAll != null && loadAll.size() > 0) {
                // Only the first loaded implementation is used.
                loadedConfig = (BizConfig) loadAll.get(0);
                configsByName.put(name, loadedConfig);
            }
            config = loadedConfig;
            return config;
        }
        config = null;
        return config;
    }
}

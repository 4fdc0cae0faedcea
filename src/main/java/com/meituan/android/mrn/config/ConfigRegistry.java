package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;

public final class ConfigRegistry {
    public static final HashMap<String, BizConfig> configsByName = new HashMap<>();
    public static final HashMap<String, BizConfig> configsByBiz = new HashMap<>();

    /**
     * A biz-name match wins over a config-name match. A loaded config is cached by name. A failed
     * load is not cached and is retried on later calls. Nothing loads before ServiceLoader is
     * initialized.
     */
    public static synchronized BizConfig getConfig(String str, String str2) {
        BizConfig config;
        if (!TextUtils.isEmpty(str) && configsByBiz.containsKey(str)) {
            return configsByBiz.get(str);
        }
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        if (configsByName.containsKey(str2)) {
            return configsByName.get(str2);
        }
        BizConfig loadedConfig = null;
        if (ServiceLoader.isInitialized()) {
            List loadAll = ServiceLoader.loadAll(BizConfig.class, str2);
            if (loadAll != null && loadAll.size() > 0) {
                loadedConfig = (BizConfig) loadAll.get(0);
                configsByName.put(str2, loadedConfig);
            }
            config = loadedConfig;
            return config;
        }
        config = null;
        return config;
    }
}

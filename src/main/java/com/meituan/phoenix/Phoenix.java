/*
 * Holds the last parsed AppConfig, app key and application context as shared static state. init
 * applies the cached config string first and only then registers ConfigChangeListener, so later
 * pushes go through the same updateConfig path. The enabled checks read whatever config was parsed
 * last.
 */
package com.meituan.phoenix;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.phoenix.core.RequestConfig;
import com.meituan.phoenix.data.AppConfig;
import com.meituan.phoenix.data.ConfigStore;

public final class Phoenix {

    public static AppConfig config;
    public static String appKey;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static final Gson gson = new Gson();

    public static RequestConfig createRequest(String requestKey) {
        // An empty or null key throws, and any other key gets a new RequestConfig.
        if (TextUtils.isEmpty(requestKey)) {
            throw new RuntimeException("phoenix not init");
        }
        return new RequestConfig(requestKey);
    }

    public static boolean isEnabled() { return config != null && config.enabled; }

    public static boolean isCdnMachConfigEnabled(){
        try {
            // A null features list, or any other exception, reads as disabled.
            return (config!=null&& config.featureEnabled) && config.features.contains("meituan_cdn_mach_config");
        } catch (Exception e){
            return false;
        }
    }

    // 启动时注册 Horn 监听
    public static void init(Application app, String key) {
        appContext = app.getApplicationContext();
        appKey = key;
        String cachedConfig = Horn.accessCache("phoenix_android_config");
        updateConfig(cachedConfig);
        Horn.register("phoenix_android_config", new ConfigChangeListener());
    }

    public static void updateConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) return;
        try {
            // A parse exception keeps the previous config. Routes reach ConfigStore only when the
            // parsed list is non-empty.
            config = gson.fromJson(configStr, AppConfig.class);
            if (config != null && config.routes != null && config.routes.size() > 0) {
                ConfigStore.getInstance().updateRoutes(config.routes);
            }
        } catch (Exception ignore) {
        }
    }
}

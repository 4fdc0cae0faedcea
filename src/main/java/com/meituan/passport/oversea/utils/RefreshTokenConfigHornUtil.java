/*
 * Serves refresh-token settings from Horn configuration. Each getter calls registerHorn first, so
 * the first read loads the cached config into the shared static config field. That first run also
 * registers the key with a clientType parameter, and later calls return at once.
 */
package com.meituan.passport.oversea.utils;

import com.dianping.nvnetwork.tnold.zip.hpack.MultiCallbackHandler;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.pojo.RefreshTokenConfigBean;

import java.util.HashMap;
import java.util.Map;

/**
 * refresh token 配置horn工具类
 */
public final class RefreshTokenConfigHornUtil {

    /**
     * Default bean used until a cached value parses; a parsed bean replaces it whole.
     */
    public static RefreshTokenConfigBean config = new RefreshTokenConfigBean();

    public static volatile boolean hornRegistered = false;

    public static long getTokenRefreshIntervalDays() {
        registerHorn();
        long intervalDays = config.tokenRefreshIntervalDays;
        // Non-positive values fall back to 30: 0 or -1 gives 30, while 7 gives 7.
        return intervalDays > 0 ? intervalDays : 30;
    }

    public static long getTokenRefreshStartDelayMs() {
        registerHorn();
        return config.tokenRefreshStartDelayMs;
    }

    public static boolean isRefreshTokenEnabled() {
        registerHorn();
        return config.enable;
    }

    public static void registerHorn() {
        if (hornRegistered) {
            return;
        }

        // The flag is set before loading, so later calls skip this even when the cache yields
        // nothing.
        hornRegistered = true;

        MrnUtils.logPassportEvent("PassportRefreshTokenConfigHornUtil.registerHorn", "", "");
        String content = HornConfigHelper.getCachedValue("passport_refresh_token_config_oversea_android");
        RefreshTokenConfigBean bean = HornConfigHelper.parseConfig(RefreshTokenConfigBean.class, content);
        // A missing or unparsable cached value keeps the current config.
        if (bean != null) {
            config = bean;
        }
        //添加 clientType 参数
        HashMap<String, String> params = new HashMap<>();
        params.put("clientType", PassportSdkManager.getInstance().getTokenPrefix());
        HornConfigHelper.registerHornConfig("passport_refresh_token_config_oversea_android", new MultiCallbackHandler(), params);
    }

}

/*
 * Serves rollback switches read from the Horn key PassportOverseaRollbackSwitch_Android. Each
 * getter calls registerHorn before reading its flag, so the first read of any switch loads the
 * cached config into the static config field. Later reads return whatever that field holds.
 * Registration also passes a clientType parameter taken from the SDK's token prefix.
 */
package com.meituan.passport.oversea.utils;

import com.dianping.nvlbservice.NvTypeMappings;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.pojo.RollbackBean;

import java.util.HashMap;
import java.util.Map;

public final class RollbackHornUtils {
    /**
     * Default bean used until a cached value parses; until then the flags keep whatever
     * RollbackBean starts with.
     */
    public static RollbackBean config = new RollbackBean();

    /**
     * volatile, so once one thread sets it, other threads see that registration already ran.
     */
    public static volatile boolean hornRegistered = false;

    /**
     * addHeader 接口方案升级开关
     */
    public static boolean isAddHeaderDisabled() {
        // Like every getter here, registration runs first so the flag comes from cached config
        // when one exists.
        registerHorn();
        return config.disableAddHeaderFlag;
    }

    public static boolean isLoginTypeSwitchingDisabled() {
        registerHorn();
        return config.disableLoginTypeSwitching;
    }

    public static boolean isAppGlobalConfigDisabled() {
        registerHorn();
        return config.disableAppGlobalConfig;
    }

    /**
     * 数据存储异步写入方案升级开关
     *
     * @return 当为 true 时，沿用旧有方案
     */
    public static boolean isStorageAsyncWriteDisabled() {
        registerHorn();
        return config.disableStorageAsyncWrite;
    }

    public static boolean isEUMigrationChangeDisabled() {
        registerHorn();
        return config.disableEUMigrationChange;
    }

    public static boolean isRefreshTokenMonitorDisabled() {
        registerHorn();
        return config.disableRefreshTokenMonitor;
    }

    /**
     * 是否反向兼容token标准化需求，当为 true 时，沿用旧有方案
     */
    public static boolean isTokenStandardizationDisabled() {
        registerHorn();
        return config.disableTokenStandardization;
    }

    /**
     * 是否反向兼容登录入口邮箱登录改造需求，当为 true 时，沿用旧有方案
     */
    public static boolean isBREmailLoginAdaptorDisabled() {
        registerHorn();
        return config.disableBREmailLoginAdaptor;
    }

    public static boolean isLoginPathMonitorDisabled() {
        registerHorn();
        return config.disableLoginPathMonitor;
    }

    public static boolean isGetParamsFromCompassDisabled() {
        registerHorn();
        return config.disableGetParamsFromCompass;
    }


    public static void registerHorn() {
        if (hornRegistered) {
            return;
        }

        // Set before any work, so later calls return at once even when the cache is empty or
        // unparsable.
        hornRegistered = true;

        MrnUtils.logPassportEvent("RollbackHornUtils.registerHorn", "", "");
        String content = HornConfigHelper.getCachedValue("PassportOverseaRollbackSwitch_Android");
        RollbackBean bean = HornConfigHelper.parseConfig(RollbackBean.class, content);
        // A null parse result keeps the current config rather than resetting it.
        if (bean != null) {
            config = bean;
        }
        //添加 clientType 参数
        HashMap<String, String> params = new HashMap<>();
        params.put("clientType", PassportSdkManager.getInstance().getTokenPrefix());
        HornConfigHelper.registerHornConfig("PassportOverseaRollbackSwitch_Android", new NvTypeMappings(), params);

    }
}

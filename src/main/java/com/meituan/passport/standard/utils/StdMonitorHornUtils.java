/*
 * Lazily loads and keeps current the monitoring config, which holds sampling values and feature
 * switches used by passport request reporting. Every getter calls registerHorn first. The first
 * call loads the cached JSON from CipStorage and registers a Horn callback. The callback stores
 * each pushed value and reparses it into config. The static block seeds defaults that stay in
 * effect until a parsed bean replaces them.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.standard.pojo.StdMonitorHornBean;

import java.util.HashMap;

public final class StdMonitorHornUtils {
    /**
     * Set before any work in registerHorn, so a second call returns at once even if the first is
     * still running.
     */
    public static boolean initialized = false;

    public static StdMonitorHornBean config = new StdMonitorHornBean();
    /**
     * Converts an integer rate on a 100000 scale to a fraction. For example, 100000 gives 1.0 and
     * the default 10 gives 0.0001.
     */
    public static double toRatio(int integer) {
        return integer / 100000.;
    }


    static {
        config.stdLogout = 100000;
        config.stdRequestOversize = 100000;
        config.stdRequestHitTime = 100000;
        config.stdRequestNotHitTime = 10;
        config.stdResponseHitTime = 100000;
        config.stdResponseNotHitTime = 10;
        config.stdRequestUrl = 10;
        config.stdResponseUrl = 10;
    }
    public static boolean isBetterCostTimeDisabled() {
        registerHorn();
        return config.disableBetterCostTime;
    }

    public static boolean isRaptorReportDisabled() {
        registerHorn();
        return config.disableReportRaptor;
    }

    public static boolean isTimeV2V3ReportDisabled() {
        registerHorn();
        return config.disableReportTimeV2V3;
    }


    public static int getRequestHitTime() {
        registerHorn();
        return config.stdRequestHitTime;
    }

    public static int getRequestNotHitTime() {
        registerHorn();
        return config.stdRequestNotHitTime;
    }

    public static int getRequestOversize() {
        registerHorn();
        return config.stdRequestOversize;
    }

    public static int getResponseHitTime() {
        registerHorn();
        return config.stdResponseHitTime;
    }

    public static int getResponseNotHitTime() {
        registerHorn();
        return config.stdResponseNotHitTime;
    }

    public static int getLogoutThreshold() {
        registerHorn();
        return config.stdLogout;
    }

    public static int getRequestUrlLimit() {
        registerHorn();
        return config.stdRequestUrl;
    }

    public static int getResponseUrlLimit() {
        registerHorn();
        return config.stdResponseUrl;
    }

    /**
     * A non-null parse result replaces config wholesale. Invalid JSON is logged and the previous
     * config is kept, and empty input is ignored.
     */
    public static void parseConfig(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                JsonElement parse = new JsonParser().parse(key);
                StdMonitorHornBean bean = new Gson().fromJson(parse, StdMonitorHornBean.class);
                if (bean != null) {
                    config = bean;
                }
                PassportLogger.logWarning("parseConfigResult:", config.toString(), "");
            } catch (Exception e) {
                PassportLogger.logWarning("parseConfigResult,", "Exception e=" + e, "");
            }
        }
    }

    public static void registerHorn() {
        if (initialized) {
            return;
        }
        initialized = true;
        PassportLogger.logWarning("StdMonitorHornUtils.registerHorn", "", "");
        final com.meituan.android.cipstorage.CipStorage storage = ConfigStorage.getStorage(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext());
        // A missing storage yields null, which parseConfig ignores, so the static defaults remain.
        String result = storage != null ? storage.getString("passport_std_monitor_config_oversea_android", "") : null;
        parseConfig(result);
        HashMap<String, Object> horn = new HashMap<>();
        horn.put("packageName", PassportUtils.getPackageName());
        Horn.register("passport_std_monitor_config_oversea_android", new HornCallback() {
            @Override
            public final void onChanged(boolean b, String value) {
                // Each valid push is written to storage before parsing. The next cold start then
                // reads the latest value even if this parse fails.
                if (b && !TextUtils.isEmpty(value)) {
                    com.meituan.android.cipstorage.CipStorage cipStorage = storage;
                    if (cipStorage != null) {
                        cipStorage.setString("passport_std_monitor_config_oversea_android", value);
                    }
                    parseConfig(value);
                }
            }
        }, horn);
    }
}

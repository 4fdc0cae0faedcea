/*
 * Sets up remote log configuration for the "mt_navi_log" key through HornProxy. registerHornConfig
 * first applies any cached config to LogConfigManager, then registers a HornConfigCallback to
 * apply later changes. In the test environment it also turns on HornProxy debugging and records
 * that in a statistic log. It reads the context from LogManager2, so init must store one before
 * calling it.
 */
package com.meituan.sankuai.navisdk.log.common;

import com.meituan.sankuai.navisdk.shadow.constant.MtNaviConst;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.monitor.impl.MonitorUtils;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.base.NaviLogConfig;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.log.LogManager2;
import com.meituan.sankuai.navisdk.setting.MapSettings;
import com.meituan.sankuai.navisdk.shadow.proxy.HornProxy;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;
import com.sankuai.andytools.DebugLogger;

import java.util.HashMap;

/**
 * 配置变更注册
 */
public final class HornConfigRegistrar {
    /**
     * MapSettings key for the test-environment flag; HornConfigCallback reads the same key.
     */
    public static final String KEY_HORN_TEST_ENV = "hornTestEnv";
    public static final String DEBUG_RET_MT_NAVI_LOG_DEBUG = "hornResult MT_NAVI_LOG debug";

    @NonNull
    public final LogManager2 logManager;

    public HornConfigRegistrar(@NonNull LogManager2 logManager) {
        this.logManager = logManager;
    }

    // 注册 Horn 变更监听器
    public final void registerHornConfig() {
        // getPackageName is called on this context below, which is why LogManager2.init stores it
        // before calling here.
        Context context = logManager.getContext();
        boolean isTestEnv = MapSettings.getBoolean(KEY_HORN_TEST_ENV);
        // 测试环境打印日志
        if (isTestEnv) {
            HornProxy.debug("mt_navi_log", true);
            if (MtNaviConst.isNaviSDKDebugEnv()) {
                DebugLogger.logMessage(DEBUG_RET_MT_NAVI_LOG_DEBUG + " == [" + true + "]");
            }
            StatisticLogFactory.createWithEntry("hornResult debug:", "true").logAndUpload("mt_navi_log");
        }

        // 注册 Horn 配置变更监听器
        HashMap<String, Object> paramsMap = new HashMap<>();
        // These parameters go to HornProxy.register together with the listener.
        paramsMap.put("packageName", context.getPackageName());
        paramsMap.put("uuid", MonitorUtils.getDeviceUuid(context));
        paramsMap.put("naviversion", "5.7.200.1.22-keeta");

        // 检查当前缓存的配置
        String oldHornConfig = HornProxy.accessCache("mt_navi_log");
        MapSettings.getBoolean(KEY_HORN_TEST_ENV);

        // 将配置转换为 NaviLogConfig 对象
        NaviLogConfig oldConfig = JsonUtils2.fromJson(oldHornConfig, NaviLogConfig.class);
        // 更新老的配置
        if (oldConfig != null) {
            // Applying the cached value first gives LogConfigManager a config before any change
            // callback arrives; a null parse keeps the current one.
            LogConfigManager.getInstance().setConfig(oldConfig);
        }

        // 注册变更监听器，连接到HornProxy
        HornProxy.register("mt_navi_log", new HornConfigCallback(this), paramsMap);
    }
}

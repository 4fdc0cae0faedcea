package com.meituan.sankuai.navisdk.log.common;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.base.NaviLogConfig;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLog;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.setting.MapSettings;
import com.meituan.sankuai.navisdk.shadow.proxy.HornProxy;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;
import com.sankuai.andytools.DebugLogger;

/**
 * Horn 配置回调
 */
public final class HornConfigCallback implements HornProxy.HornProxyCallBack {

    public final HornConfigRegistrar registrar;

    public HornConfigCallback(HornConfigRegistrar hornConfigRegistrar) {
        this.registrar = hornConfigRegistrar;
    }

    /**
     * Failed or empty pushes leave the current config unchanged.
     */
    @Override
    public void onChanged(boolean success, String result) {
        if (!success) {
            return;
        }

        // Horn 返回值为空，不处理
        if (TextUtils.isEmpty(result)) {
            return;
        }

        MapSettings.getBoolean(HornConfigRegistrar.KEY_HORN_TEST_ENV);

        // 解析配置
        NaviLogConfig config = JsonUtils2.fromJson(result, NaviLogConfig.class);

        // 更新配置
        if (config != null) {
            // A result that does not parse leaves the config unchanged but is still logged below.
            LogConfigManager.getInstance().setConfig(config);
        }

        // Brackets mark the payload's exact bounds in the logs.
        String message = "[" + result + "]";

        logHornResult(message);

        // 业务分流日志
        StatisticLog statisticLog = StatisticLogFactory.create();
        statisticLog.putString("hornResult:", message);
        statisticLog.log("mt_navi_log");
    }

    // 输出调试日志并记录打点
    private void logHornResult(String message) {
        // Logcat output depends on a_2.a(), while the statistic below is sent either way.
        boolean debugLogcatEnable = biz.k11i.xgboost.util.a_2.a();
        if (debugLogcatEnable) {
            DebugLogger.logMessage("hornResult MT_NAVI_LOG = " + message);
        }

        StatisticLogFactory
                .createWithEntry("hornResult:", message)
                .logWithLevel(2, "mt_navi_log");
    }
}

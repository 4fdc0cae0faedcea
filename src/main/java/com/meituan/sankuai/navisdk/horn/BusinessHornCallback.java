package com.meituan.sankuai.navisdk.horn;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.shadow.proxy.HornProxy;
import com.sankuai.andytools.DebugLogger;

/**
 * Applies the business horn config. When the switch is off or the result is empty, the previously
 * applied config stays in place.
 */
public final class BusinessHornCallback implements HornProxy.HornProxyCallBack {

    private final HornManager manager;

    public BusinessHornCallback(HornManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onChanged(boolean enable, String result) {
        if (!enable)
            return;
        if (TextUtils.isEmpty(result))
            return;

        if (biz.k11i.xgboost.util.a_2.a()) {
            biz.k11i.xgboost.util.a_2.d("horn逻辑开关：cache-false result-" + result);
        }
        // Throws NullPointerException here if the manager is null, before the static parse runs.
        manager.getClass();
        // The result is parsed under the "network" business key.
        HornManager.parseBusinessConfig(result, "network");
        if (biz.k11i.xgboost.util.a_2.a()) {
            DebugLogger.logMessage("hornResult MT_NAVI_BUSINESS = [" + result + "]");
        }
        // The raw result is reported only after it has been parsed.
        StatisticLogFactory.createWithEntry("hornResult:", "[" + result + "]").logAndUpload("mt_navi_business");
    }
}

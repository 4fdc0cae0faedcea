package com.meituan.sankuai.navisdk.horn;

import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.shadow.proxy.HornProxy;
import com.sankuai.andytools.DebugLogger;

/**
 * Passes the so hotfix horn result through without filtering.
 */
public final class SoHotfixHornCallback implements HornProxy.HornProxyCallBack {

    private final HornManager manager;

    public SoHotfixHornCallback(HornManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onChanged(boolean enable, String result) {
        // Throws NullPointerException if the manager is null.
        manager.getClass();
        // Unlike the other callbacks, this one has no enable or empty check here. A disabled or
        // empty result still reaches the parser and is reported.
        HornManager.parseDynloaderConfig(result, enable);
        if (biz.k11i.xgboost.util.a_2.a()) {
            DebugLogger.logMessage("hornResult MT_NAVI_SO_HOTFIX = [" + result + "]");
        }
        StatisticLogFactory.createWithEntry("hornResult:", "[" + result + "]").logAndUpload("mt_navi_so_hotfix");
    }
}

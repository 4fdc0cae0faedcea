package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.utils.I18nStringUtil;

/**
 * 监控获取风控 token (MonitorFactory key "get_tx_risk_token").
 */
public final class GetTxRiskTokenMonitor extends ApiMonitor {

    @Override
    public final String getName() {
        return "get_tx_risk_token";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_get_tx_risk_token);
    }
}

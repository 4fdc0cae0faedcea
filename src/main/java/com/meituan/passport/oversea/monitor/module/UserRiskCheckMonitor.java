/*
 * Names the user_risk_check API for the ApiMonitor base and returns its scene text, localized
 * through I18nStringUtil on each call. It extends ApiMonitor directly, without a loginType field.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.utils.I18nStringUtil;

/**
 * 监控用户风险检查。
 */
public final class UserRiskCheckMonitor extends ApiMonitor {

    @NonNull
    @Override
    public final String getName() {
        return "user_risk_check";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_user_risk_check);
    }
}

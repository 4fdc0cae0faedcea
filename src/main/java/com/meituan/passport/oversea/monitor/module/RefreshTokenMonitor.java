/*
 * Reports token refresh outcomes to SkyeyeCore under the refreshToken module. Success sends no
 * parameters. Failure sends the ApiException's code, type and message with a localized
 * description.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.MonitorEvent;
import com.meituan.passport.oversea.utils.I18nStringUtil;

import java.util.HashMap;

public final class RefreshTokenMonitor implements MonitorEvent {
    @NonNull
    @Override
    public final String getName() {
        throw null;
    }

    /**
     * 上报刷新 Token 成功。
     */
    public static void reportSuccess() {
        SkyeyeCore.reportSimple("refreshToken", "refreshToken_success", null);
    }

    /**
     * 上报刷新 Token 异常。
     *
     * @param e 异常对象。
     */
    public static void reportFailure(ApiException e) {
        final HashMap<String, Object> errorParams = new HashMap<>();
        // A null exception still produces a failure report, with an empty map. For a non-null one
        // this builds the same three keys as ForgotPasswordVerifyMonitor.buildApiExceptionParams.
        if (e != null) {
            errorParams.put("code", e.code);
            errorParams.put("type", e.type);
            errorParams.put("message", e.getMessage());
        }
        SkyeyeCore.reportWithDescribe("refreshToken", "refreshToken_fail", I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_refresh_token), errorParams);
    }
}

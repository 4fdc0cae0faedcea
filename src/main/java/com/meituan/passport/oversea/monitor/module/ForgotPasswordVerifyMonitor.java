/*
 * Reports the outcome of forgot-password second verification to SkyeyeCore under the
 * forgot_password_verify module. The three failure reports differ only in event key and localized
 * description: first attempt, second attempt and other. Each one turns its ApiException into a map
 * through buildApiExceptionParams. Success is sent with no parameters.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.MonitorEvent;
import com.meituan.passport.oversea.utils.I18nStringUtil;

import java.util.HashMap;

public final class ForgotPasswordVerifyMonitor implements MonitorEvent {
    @NonNull
    @Override
    public final String getName() {
        throw null;
    }

    /**
     * 上报找回密码二次验证第一次失败
     *
     * @param exception 接口请求错误信息。
     */
    public static void reportFirstFailed(final ApiException exception) {
        // The caller chooses among first, second and other; nothing here counts attempts.
        HashMap<String, Object> params = buildApiExceptionParams(exception);
        SkyeyeCore.reportWithDescribe("forgot_password_verify", "forgot_password_verify_failed_first",
                I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_forgot_password_verify_first), params);
    }

    /**
     * 上报找回密码二次验证第二次失败
     *
     * @param exception 接口请求错误信息。
     */
    public static void reportSecondFailed(final ApiException exception) {
        HashMap<String, Object> params = buildApiExceptionParams(exception);
        SkyeyeCore.reportWithDescribe("forgot_password_verify", "forgot_password_verify_failed_second",
                I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_forgot_password_verify_second), params);
    }

    /**
     * 上报找回密码二次验证失败
     *
     * @param exception 接口请求错误信息。
     */
    public static void reportOtherFailed(final ApiException exception) {
        HashMap<String, Object> params = buildApiExceptionParams(exception);
        SkyeyeCore.reportWithDescribe("forgot_password_verify", "forgot_password_verify_failed_other",
                I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_forgot_password_verify), params);
    }

    /**
     * Passes null instead of a map, so a success event carries no parameters.
     */
    public static void reportSuccess() {
        SkyeyeCore.reportSimple("forgot_password_verify", "forgot_password_verify_success", null);
    }

    /**
     * 构造接口请求错误参数。
     *
     * @param exception 接口请求错误信息。
     * @return 接口请求错误参数。
     */
    @NonNull
    public static HashMap<String, Object> buildApiExceptionParams(final ApiException exception) {
        final HashMap<String, Object> params = new HashMap<>();
        // A null exception yields an empty map, and the report call still runs, just without code,
        // message or type. For a non-null exception the map always holds exactly those three keys.
        if (exception != null) {
            params.put("code", exception.code);
            params.put("message", exception.getMessage());
            params.put("type", exception.type);
        }
        return params;
    }
}

/*
 * Identifies the email_verify_login API for the ApiMonitor base and supplies its scene text,
 * localized through I18nStringUtil each time getScene is called. It has no loginType field.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.utils.I18nStringUtil;

/**
 * 监控邮箱验证码登录。
 */
public final class EmailVerifyLoginMonitor extends ApiMonitor {
    /**
     * @return 接口名称
     */
    @Override
    public final String getName() {
        return "email_verify_login";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_email_verify_login);
    }
}

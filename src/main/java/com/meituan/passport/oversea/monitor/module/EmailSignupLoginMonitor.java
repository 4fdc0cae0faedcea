/*
 * Names the email_signup_login API for the ApiMonitor base and returns its localized scene text.
 * BindMobileApplyMonitor returns the same string id, so both monitors share this scene.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.utils.I18nStringUtil;

/**
 * 监控登录阶段注册。
 */
public final class EmailSignupLoginMonitor extends ApiMonitor {
    @Override
    public final String getName() {
        return "email_signup_login";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_email_signup_login);
    }

}

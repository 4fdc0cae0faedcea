/*
 * Names the email_signup_apply API for the ApiMonitor base and returns its localized scene text on
 * each call. It extends ApiMonitor directly, so it carries no loginType field.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.utils.I18nStringUtil;

/**
 * 监控邮箱申请注册。
 */
public final class EmailSignupApplyMonitor extends ApiMonitor {
    @Override
    public final String getName() {
        return "email_signup_apply";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_email_signup_apply);
    }
}

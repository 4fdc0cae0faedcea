/*
 * Names the email_password_login API for the ApiMonitor base and returns its localized scene text
 * on each call. It extends ApiMonitor directly, so it carries no loginType field.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.utils.I18nStringUtil;

/**
 * 监控邮箱密码登录。
 */
public final class EmailPasswordLoginMonitor extends ApiMonitor {

    @Override
    public final String getName() {
        return "email_password_login";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_email_password_login);
    }
}

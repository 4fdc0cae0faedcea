/*
 * Names the email_login_apply API for the ApiMonitor base and returns its localized scene text on
 * each call. It extends ApiMonitor directly, so it has no loginType field or setLoginType.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.utils.I18nStringUtil;

/**
 * 监控邮箱登录。
 */
public final class EmailLoginApplyMonitor extends ApiMonitor {

    @Override
    public final String getName() {
        return "email_login_apply";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_email_apply_login);
    }

}

/*
 * Monitors the bind_mobile_apply API on the login-type base. Its scene text uses the email signup
 * login string id, the same one EmailSignupLoginMonitor returns.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.utils.I18nStringUtil;

public final class BindMobileApplyMonitor extends BaseLoginTypeMonitor {
    @Override
    public final String getName() {
        return "bind_mobile_apply";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_email_signup_login);
    }
}

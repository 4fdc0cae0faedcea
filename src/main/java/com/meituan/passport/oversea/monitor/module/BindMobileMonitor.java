/*
 * Names the bind_mobile API for the login-type monitor base and supplies its localized scene text
 * from the bind-mobile string id on each getScene call.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.utils.I18nStringUtil;

public final class BindMobileMonitor extends BaseLoginTypeMonitor {
    @Override
    public final String getName() {
        return "bind_mobile";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_bind_mobile);
    }
}

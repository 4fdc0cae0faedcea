/*
 * Names the change_mobile_apply API for the login-type monitor base and returns its scene text,
 * localized from the change-mobile-apply string id on each call.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.utils.I18nStringUtil;

public final class ChangeMobileApplyMonitor extends BaseLoginTypeMonitor {
    @Override
    public final String getName() {
        return "change_mobile_apply";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_change_mobile_apply);
    }
}

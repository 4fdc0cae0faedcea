/*
 * Names the change_mobile API for the login-type monitor base and returns its scene text,
 * localized from the change-mobile string id each time getScene runs.
 */
package com.meituan.passport.oversea.monitor.module;

import androidx.annotation.NonNull;

import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.utils.I18nStringUtil;

public final class ChangeMobileMonitor extends BaseLoginTypeMonitor {

    @NonNull
    @Override
    public final String getName() {
        return "change_mobile";
    }

    @NonNull
    @Override
    public final String getScene() {
        return I18nStringUtil.getLocalString(OverseaStringIds.passport_skyeye_change_mobile);
    }
}

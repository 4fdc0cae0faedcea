/*
 * Handles compass (region) changes from I18nManager. When compass info is present, it initializes
 * AlvotiaInterceptor with the stored Application, then enables it only if the new region is in
 * AlvotiaInterceptor.regions, and logs the result. A null compass info is only logged and leaves
 * the enabled state as it was.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import android.app.Application;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;

public final class CompassChangeListener implements I18nManager.CompassChangeCallback {
    public final Application application;

    public CompassChangeListener(Application application) {
        this.application = application;
    }

    @Override
    public void OnCompassChange(I18nCompassChangeEventParams params) {
        if (params.getValueCompassInfo() != null) {

            // 初始化
            AlvotiaInterceptor.init(this.application);
            final String region = params.getValueCompassInfo().region;
            final boolean enabled = AlvotiaInterceptor.regions.contains(region);
            AlvotiaInterceptor.updateEnabled(enabled);
            SailorUtils.logWarnWithTagCopy("AlvotiaInterceptorTag", "OnCompassChange " + region + ", enable: " + enabled);
        } else {
            SailorUtils.logWarnWithTag("AlvotiaInterceptorTag", "OnCompassChange null");
        }
    }
}

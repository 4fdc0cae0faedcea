package com.rallavik.android.i18n.client;

import android.app.Application;

import com.bumptech.glide.load.model.p;
import com.sankuai.meituan.retrofit2.o0;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.model.TextPackage;
import com.rallavik.android.i18n.util.I18nConfigUtil;

/**
 * Saves a config response body and records the package version, then refreshes the config. A body
 * rejected by the check is only logged.
 */
public final class ConfigResponseHandler implements rx.functions.b {

    public final TextPackage textPackage;

    public final Application application;

    public ConfigResponseHandler(final TextPackage textPackage, final Application application) {
        this.textPackage = textPackage;
        this.application = application;
    }

    @Override
    public void call_2(final Object body2) {
        // Throws ClassCastException if body2 is not an o0.
        final String responseBody = ((o0) body2).p();
        if (p.P(responseBody)) {
            I18nEnvironment.getManager().saveConfig(responseBody);
            // The stored version only advances after a body passes the check.
            I18nEnvironment.getManager().setVersion(textPackage.getVersion());
            I18nConfigUtil.refreshConfig(application);
        } else {
            com.dianping.dataservice.mapi.utils.b.o("configCache", "responseBody is invalid");
        }
    }
}

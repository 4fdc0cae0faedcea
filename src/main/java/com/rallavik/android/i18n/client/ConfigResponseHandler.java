/*
 * Handles the body of a config request as an rx Action1. It reads the body as a string. When
 * p.isJsonObjectBody accepts it, the handler stores it as the manager's config cache, records the
 * version of the TextPackage given at construction, and then refreshes config for the Application.
 * Otherwise it only logs a debug line.
 */
package com.rallavik.android.i18n.client;

import android.app.Application;

import com.bumptech.glide.load.model.p;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.model.TextPackage;
import com.rallavik.android.i18n.util.I18nConfigUtil;

public final class ConfigResponseHandler implements rx.functions.Action1<Object> {

    public final TextPackage textPackage;

    public final Application application;

    public ConfigResponseHandler(final TextPackage textPackage, final Application application) {
        this.textPackage = textPackage;
        this.application = application;
    }

    @Override
    public void call(final Object body2) {
        // Throws ClassCastException if body2 is not an ResponseBody2.
        final String responseBody;
        try {
            responseBody = ((ResponseBody2) body2).string();
        } catch (java.io.IOException e) {
            // call cannot declare IOException, so a failed read is rethrown unchecked and nothing
            // is cached or refreshed.
            throw new RuntimeException(e);
        }
        if (p.isJsonObjectBody(responseBody)) {
            I18nEnvironment.getManager().setConfigCache(responseBody);
            I18nEnvironment.getManager().setConfigVersion(textPackage.getVersion());
            I18nConfigUtil.refreshConfig(application);
        } else {
            DataServiceUtils.logI18nDebug("{0}: {1}", "configCache", "responseBody is invalid");
        }
    }
}

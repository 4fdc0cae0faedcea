/*
 * Gives the battery monitor its app context and the reporting dimensions from PlatformInfo,
 * building a fresh map on each buildParams call.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.battery.core.BatteryInfoProvider;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.HashMap;

public final class BatteryParams extends BatteryInfoProvider {

    public final Application application;

    public BatteryParams(Application application) {
        this.application = application;
    }

    public Context getAppContext() {
        return application.getApplicationContext();
    }

    public HashMap buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        String channel = PlatformInfo.getInstance().getChannel();
        // Channel is left out when empty, while locale, region and cityId are put even if null,
        // since HashMap accepts null values.
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        params.put("locale", PlatformInfo.getInstance().getLocaleTag());
        params.put("region", PlatformInfo.getInstance().getRegion());
        params.put("cityId", PlatformInfo.getInstance().getCityId());
        params.put("workStatus", PlatformInfo.getInstance().isHomepageEnabled() ? 1 : 0);
        String userId = PlatformInfo.getInstance().getUserId();
        // A missing, empty or "-1" user id is omitted, so in those cases no userId key is sent.
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "-1")) {
            params.put("userId", userId);
        }
        return params;
    }
}

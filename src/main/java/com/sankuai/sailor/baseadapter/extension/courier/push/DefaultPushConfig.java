/*
 * Supplies notification defaults for the push middleware: the app's own icon, the resource id of
 * Android's white color, and a fallback URI built from the app scheme.
 */
package com.sankuai.sailor.baseadapter.extension.courier.push;

import android.app.Application;

import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.middleware.push.PushNotificationConfig;

public final class DefaultPushConfig extends PushNotificationConfig {
    /**
     * Built once at class load as the app scheme followed by "://push.uri.default".
     */
    public static final String DEFAULT_URI = AppUrls.scheme + "://" + "push.uri.default";

    public DefaultPushConfig(Application application) {
        super(application);
    }

    @Override
    public final int getNotificationIcon() {
        return application.getApplicationInfo().icon;
    }

    @Override
    public final int getNotificationColor() {
        return android.R.color.white;
    }

    @Override
    public final String getDefaultUri() {
        return DEFAULT_URI;
    }
}

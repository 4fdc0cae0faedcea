/*
 * Supplies the values a push service configuration asks for, read from the Application passed in
 * or from the Service given. a builds the text and tap action of the notification shown while a
 * service runs. The other overrides return the device UUID from PlatformInfo, a colon-free MAC
 * string, the app icon id, the app name string and a fixed string.
 */
package com.sankuai.sailor.infra.middleware.push;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.NotificationInfo;
import com.dianping.base.push.pushservice.PushConfig;
import com.sankuai.common.utils.MacUtils;
import com.sankuai.sailor.infra.StringIds;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

/**
 * 推送通知配置的实现。
 */

public class PushNotificationConfig extends PushConfig {

    /**
     * Kept for the config's lifetime; c, d and f read from it, while a uses its Service argument
     * instead.
     */
    public final Application application;


    public PushNotificationConfig(Application application) {
        this.application = application;
    }



    @Override
    public final NotificationInfo a(Service service) {
        NotificationInfo runningNotifiactionInfo = new NotificationInfo();
        String pkg = service.getPackageName();
        String appName = "";
        try {
            // labelRes is the app's label resource id; if any step fails appName stays empty, so
            // the fallback title below becomes " is running".
            int appNameResId = service.getPackageManager().getPackageInfo(service.getPackageName(), 0).applicationInfo.labelRes;
            appName = service.getResources().getString(appNameResId);
        } catch (Exception e) {
            // ignore
        }
        String appNotificationTitle = null;
        String appNotificationText = null;
        try {
            // Looks up framework strings by name; getIdentifier returns 0 when a name is absent,
            // so getString throws and the English fallbacks below take over. The title string is
            // formatted with appName.
            int appNotificationTitleResId = Resources.getSystem().getIdentifier("app_running_notification_title", "string", "android");
            int appNotificationTextResId = Resources.getSystem().getIdentifier("app_running_notification_text", "string", "android");
            appNotificationTitle = Resources.getSystem().getString(appNotificationTitleResId, appName);
            appNotificationText = Resources.getSystem().getString(appNotificationTextResId);
        } catch (Exception e) {
            // ignore
        }
        if (TextUtils.isEmpty(appNotificationTitle)) {
            appNotificationTitle = appName + " is running";
        }
        if (TextUtils.isEmpty(appNotificationText)) {
            appNotificationText = "Tap for more information or to stop the app.";
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", pkg, null));
        // Tapping opens this app's system settings page; FLAG_IMMUTABLE is required for
        // PendingIntents when targeting Android 12 (API 31) or later, and FLAG_UPDATE_CURRENT
        // reuses any existing one with request code 0.
        PendingIntent appPendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE, null);
        runningNotifiactionInfo.title = appNotificationTitle;
        runningNotifiactionInfo.content = appNotificationText;
        runningNotifiactionInfo.contentIntent = appPendingIntent;
        return runningNotifiactionInfo;
    }


    @Override
    public final String b() {
        return PlatformInfo.getInstance().getUuid();
    }

    @Override
    public final String c() {
        String mac = "";
        // Strips colons, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a null result or an
        // exception from MacUtils yields an empty string.
        try { mac = MacUtils.getMac(application, ""); if (mac != null) { mac = mac.replaceAll(":", ""); } } catch (Exception e) {} return mac != null ? mac : "";
    }

    @Override
    public final int d() {
        return application.getApplicationInfo().icon;
    }

    @Override
    public final String f() {

        return application.getResources().getString(StringIds.app_name);
    }

    @Override
    public final String i() {
        return "keeta";
    }

}

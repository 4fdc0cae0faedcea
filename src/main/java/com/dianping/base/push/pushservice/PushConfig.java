package com.dianping.base.push.pushservice;

import android.app.Service;

/**
 * The app's settings for the push SDK, handed in once by PushSdkInfo.init: the running-service
 * notification, the device ids the push server keys on, and how push notifications look.
 */
public abstract class PushConfig {

    /** The "app is running" notification the push service shows while it runs in the foreground. */
    public abstract NotificationInfo a(Service service);

    /** The device uuid. */
    public abstract String b();

    /** The Wi-Fi MAC address without colons, or "". */
    public abstract String c();

    /** The small icon of the running notification. */
    public abstract int d();

    /** The app's display name. */
    public abstract String f();

    /** The app name the push server knows this app by (sent as the "AppName" header). */
    public abstract String i();

    public int getNotificationIcon() {
        return d();
    }

    public int getNotificationColor() {
        return 0;
    }

    /** The page a push message without its own url opens. */
    public String getDefaultUri() {
        return "";
    }
}

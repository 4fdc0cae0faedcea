package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * The push token for its callers; PushSdkInfo is the readable entry.
 */
public final class PushServiceSettings {

    private PushServiceSettings() {
    }

    /**
     * The push token stored by the push service, or "" before one was received.
     */
    public static String getPushToken(Context context) {
        return PushSdkInfo.getPushToken(context);
    }

    /*
     * The three settings below tune the push SDK's own long-link service (its network helper, the
     * foreground mode it needs from Android O, and whether it may be woken by other apps). That
     * service and its server are outside this tree: push runs through the channel registered with
     * PushSdkInfo.registerPush, so they change nothing here.
     */
    public static void setNetworkHelper(Object networkHelper) {
    }

    public static void enableForegroundMode() {
    }

    public static void closeWakeUp() {
    }
}

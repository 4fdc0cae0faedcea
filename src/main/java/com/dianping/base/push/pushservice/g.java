package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * The push token under the short name its callers still use; PushSdkInfo is the readable entry.
 */
public final class g {

    private g() {
    }

    /**
     * The push token stored by the push service, or "" before one was received.
     */
    public static String f(Context context) {
        return PushSdkInfo.getPushToken(context);
    }

    /*
     * The three settings below tune the push SDK's own long-link service (its network helper, the
     * foreground mode it needs from Android O, and whether it may be woken by other apps). That
     * service and its server are outside this tree: push runs through the channel registered with
     * PushSdkInfo.registerPush, so they change nothing here.
     */
    public static void o(Object networkHelper) {
    }

    public static void n() {
    }

    public static void b() {
    }
}

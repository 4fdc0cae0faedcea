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
}

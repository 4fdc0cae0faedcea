package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * Entry point of the push service for the app.
 */
public final class PushSdkInfo {

    private PushSdkInfo() {
    }

    /**
     * The push token stored by the push service, or "" before one was received.
     */
    public static String getPushToken(Context context) {
        return PushPreferences.getInstance(context).getString("pushToken", "");
    }
}

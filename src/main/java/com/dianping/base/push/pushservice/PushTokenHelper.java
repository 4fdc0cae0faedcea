package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * The tokens of the third-party push channels (11: FCM) that PushRegistrar received.
 */
public final class PushTokenHelper {

    private PushTokenHelper() {
    }

    /** The channel's token, or "" before one was received. */
    public static String getPushToken(int channel, Context context) {
        return PushPreferences.getInstance(context).getString(key(channel), "");
    }

    static void putPushToken(int channel, Context context, String token) {
        PushPreferences.getInstance(context).putString(key(channel), token);
    }

    private static String key(int channel) {
        return "thirdtoken_" + channel;
    }
}

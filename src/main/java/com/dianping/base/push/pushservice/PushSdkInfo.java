package com.dianping.base.push.pushservice;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the push service for the app.
 */
public final class PushSdkInfo {

    /**
     * A push channel (FCM) that the app registers with the push service.
     */
    public interface Listener {
        boolean checkPlayServices(Application context);

        void stopFcm(Application application);

        void startFcm(Application application);
    }

    /**
     * The registered push channel; null until registerPush, and push logging waits for it.
     */
    public static volatile Listener sdkInstance;

    private PushSdkInfo() {
    }

    public static void registerPush(Listener push) {
        sdkInstance = push;
    }

    /**
     * The push token stored by the push service, or "" before one was received.
     */
    public static String getPushToken(Context context) {
        return PushPreferences.getInstance(context).getString("pushToken", "");
    }
}

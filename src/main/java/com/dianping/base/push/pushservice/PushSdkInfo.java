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
     * Starts the registered push channel when its services are available; source names what
     * asked for the start. Nothing happens before registerPush.
     */
    public static void startPush(Context context, String source) {
        Listener push = sdkInstance;
        Application application = (Application) context.getApplicationContext();
        if (push != null && push.checkPlayServices(application)) {
            push.startFcm(application);
        }
    }

    /** Stops the registered push channel, if any. */
    public static void stopPush(Context context) {
        Listener push = sdkInstance;
        if (push != null) {
            push.stopFcm((Application) context.getApplicationContext());
        }
    }

    /**
     * The push token stored by the push service, or "" before one was received.
     */
    public static String getPushToken(Context context) {
        return PushPreferences.getInstance(context).getString("pushToken", "");
    }
}

package com.dianping.base.push.pushservice;

import android.app.Application;
import android.content.Context;

import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The app's push settings; null until init. */
    public static volatile PushConfig pushConfig;

    /** The app name the push server knows this app by; null until init. */
    public static volatile String appName;

    private PushSdkInfo() {
    }

    /** Takes the app's push settings; push starts only after this (isPushEnabled). */
    public static void init(Context context, PushConfig config) {
        c.b(context);
        appName = config.i();
        pushConfig = config;
    }

    /** Whether init has handed in the app's push settings. */
    public static boolean isPushEnabled(Context context) {
        return pushConfig != null;
    }

    /** Whether this is the push process (the package name followed by ":push"), where push starts too. */
    public static boolean isPushProcess(Context context) {
        return (context.getPackageName() + ":push").equals(ProcessUtils.getCurrentProcessName(context));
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

    /** Starts push again, as after the network came back. */
    public static void restart(Context context) {
        stopPush(context);
        startPush(context, "restart");
    }

    /** Stops the registered push channel, if any. */
    public static void stopPush(Context context) {
        Listener push = sdkInstance;
        if (push != null) {
            push.stopFcm((Application) context.getApplicationContext());
        }
    }

    /**
     * Records a push message the app has shown, so that the same message arriving again (by
     * another channel) is known as handled. A text that is no JSON object is not recorded.
     */
    public static void recordPushMessage(Context context, String message) {
        try {
            PushMessageStore.getInstance(context).save(new JSONObject(message));
        } catch (JSONException e) {
            // not a push message
        }
    }

    /**
     * Reports that a pass-through push reached the app (state 101, as the push channel reports a
     * delivered message; a click is 201) and marks its id handled, so that the same message coming
     * again by another channel is known. A text that is no JSON object is reported with no fields.
     */
    public static void onMessageArrived(Context context, String rawMsg) {
        String pushMsgId = reportPush(context, rawMsg, 101, "");
        if (!pushMsgId.isEmpty()) {
            PushMessageStore.getInstance(context).markHandled(pushMsgId);
        }
    }

    /**
     * Sends the push report of a raw push message (state 101: arrived, 201: tapped): its group, message id, country
     * (countryFallback when it names none) and channel, to its callback URL. Returns the message id ("" when none).
     */
    public static String reportPush(Context context, String rawMsg, int state, String countryFallback) {
        JSONObject report = new JSONObject();
        String callbackUrl = "";
        try {
            JSONObject message = new JSONObject(rawMsg);
            report.put("groupid", message.optString("groupid", ""));
            report.put("pushmsgid", message.optString("pushmsgid", ""));
            report.put("country", message.optString("country", countryFallback));
            callbackUrl = message.optString("callbackUrl", "");
            report.put("type", message.optInt("pushchannel", 1));
        } catch (JSONException e) {
            PushLogger.logNetworkTagged("PushSdkInfo", e.toString());
        }
        Context appContext = context.getApplicationContext();
        StatisticsHelper.getInstance(appContext).sendStatistics(LogJsonBuilder.buildLog(appContext, state, report), callbackUrl);
        return report.optString("pushmsgid");
    }

    /**
     * The push token stored by the push service, or "" before one was received.
     */
    public static String getPushToken(Context context) {
        return PushPreferences.getInstance(context).getString("pushToken", "");
    }
}

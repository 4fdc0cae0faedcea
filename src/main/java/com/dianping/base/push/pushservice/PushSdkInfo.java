package com.dianping.base.push.pushservice;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.dp.PushI18nSingleTon;
import com.dianping.base.push.pushservice.util.PushExecutors;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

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
        ApplicationContextHolder.setContext(context);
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
     * Starts the push service's registration (register; not before init) and the registered push
     * channel when its services are available (not before registerPush); source names what asked
     * for the start.
     */
    public static void startPush(Context context, String source) {
        Listener push = sdkInstance;
        Application application = (Application) context.getApplicationContext();
        if (isPushEnabled(application)) {
            PushExecutors.getInstance().execute(() -> register(application));
        }
        if (push != null && push.checkPlayServices(application)) {
            push.startFcm(application);
        }
    }

    /**
     * Asks the push server (commonUrl + "/sdkapi/register") for the push token of this device,
     * named by its uuid, keeps the answer as "pushToken" and tells the app's token receivers
     * (RECEIVE_TOKEN). On a failure the stored token stays.
     */
    private static void register(Application application) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(PushI18nSingleTon.getInstance().getPushI18nCompassInfo().commonUrl + "/sdkapi/register");
            connection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(url.openConnection());
            connection.setRequestProperty("AppName", appName);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("uuid", pushConfig.b()).toString().getBytes("UTF-8"));
            }
            String answer;
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                answer = scanner.useDelimiter("\\A").next();
            }
            connection.disconnect();
            PushPreferences.getInstance(application).putString("pushToken", new JSONObject(answer).getString("pushtoken"));
            application.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_TOKEN").setPackage(application.getPackageName()));
        } catch (Exception e) {
            PushLogger.logNetworkTagged("PushSdkInfo", e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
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

package com.dianping.base.push.pushservice.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.json.JSONObject;

/**
 * Switches the app's third-party push receivers on and off, and hands pass-through messages to the
 * app's push message receivers.
 */
public final class PushUtils {

    /** The broadcast the app's push message receivers listen to; the message rides in "message". */
    public static final String ACTION_PASS_THROUGH_MESSAGE = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";
    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private PushUtils() {
    }

    public static void enablePush(Context context) {
        setPushServicesEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disablePush(Context context) {
        setPushServicesEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /** Delivers a pass-through message to this app's receivers only. */
    public static void handlePassThrough(Context context, JSONObject message) {
        Intent intent = new Intent(ACTION_PASS_THROUGH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message.toString());
        context.sendBroadcast(intent);
    }

    /** Sets the state of this app's services that receive FCM messages. */
    private static void setPushServicesEnabled(Context context, int state) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        for (ResolveInfo info : packageManager.queryIntentServices(intent, PackageManager.MATCH_DISABLED_COMPONENTS)) {
            ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
        }
    }
}

/*
 * Switches Firebase Cloud Messaging on and off and probes Google Play services. startFcm calls
 * PushRegistrar.resetRegistration, turns Firebase auto-init on, calls PushUtils.enablePush, then
 * requests the instance ID so FcmTokenCallback can register the token. stopFcm turns auto-init off
 * and calls PushUtils.disablePush. Both act only while PushSdkInfo reports push enabled, and log
 * the messaging service component's enabled state.
 */
package com.dianping.fcm;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushRegistrar;
import com.dianping.base.push.pushservice.PushSdkInfo;
import com.dianping.base.push.pushservice.util.PushUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FcmWrapper implements PushSdkInfo.Listener {

    /**
     * Only the availability status decides the result; component state and both version numbers
     * are gathered just for the log line.
     */
    public final boolean checkPlayServices(Application context) {
        boolean result = false;
        ComponentName componentName = new ComponentName(context, NovaFirebaseMessagingService.class);
        int state = context.getPackageManager().getComponentEnabledSetting(componentName);
        int v1 = GoogleApiAvailability.getInstance().getApkVersion(context);
        int v2 = -1;
        try {
            // A missing Play services package leaves v2 at -1 in the log instead of aborting the
            // check.
            v2 = context.getPackageManager().getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            PushLogger.logNetworkTagged("FCMWrapper", e.toString());
        }
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        PushLogger.logNetworkTag("FCMWrapper", "component enabled state = " + state + "," +
                "v1 = " + v1 + "," + "v2 = " + v2 + "," +
                "GOOGLE_PLAY_SERVICES_VERSION_CODE = " + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE + "," +
                "status = " + status);
        if (status == ConnectionResult.SUCCESS) {
            result = true;
        }
        return result;
    }

    public final void stopFcm(Application application) {
        if (PushSdkInfo.isPushEnabled(application)) {
            //自启动关闭
            PushLogger.logNetworkPair("FCMWrapper", "stopFCM:isAutoInitEnabled = " + FirebaseMessaging.getInstance().isAutoInitEnabled());
            // With auto-init off, Firebase does not generate a token on its own at app start.
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            PushUtils.disablePush(application);
            ComponentName componentName = new ComponentName(application, NovaFirebaseMessagingService.class);
            PushLogger.logNetworkPair("FCMWrapper", "stopFCM:Component Enabled Setting = " + application.getPackageManager().getComponentEnabledSetting(componentName));
        }
    }

    public final void startFcm(Application application) {
        if (PushSdkInfo.isPushEnabled(application)) {
            PushRegistrar.resetRegistration(application);
        }
        // The enabled check is evaluated again here, after resetRegistration has run.
        if (PushSdkInfo.isPushEnabled(application)) {
            //自启动开启
            PushLogger.logNetworkPair("FCMWrapper", "startFCM:isAutoInitEnabled = " + FirebaseMessaging.getInstance().isAutoInitEnabled());
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            PushUtils.enablePush(application);
            ComponentName componentName = new ComponentName(application, NovaFirebaseMessagingService.class);
            PushLogger.logNetworkPair("FCMWrapper", "startFCM:Component Enabled Setting = " + application.getPackageManager().getComponentEnabledSetting(componentName));
            // Token fetch is asynchronous; the Application is passed as target because
            // FcmTokenCallback.onComplete casts it to Application.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FcmTokenCallback(application));
        }
    }
}

/*
 * Wires Firebase services into the app. It registers an FCM-backed push implementation and fetches
 * the Analytics app instance id, but fetches only when Google Play services are available.
 */
package com.sankuai.sailor.infra.commons.utils;

import android.content.Context;

import com.dianping.base.push.pushservice.PushSdkInfo;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.fcm.FcmWrapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sankuai.sailor.infra.base.firebase.TokenCallback;

public final class FirebaseAnalyticsUtil {

    public static boolean isPlayServicesAvailable(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return result == ConnectionResult.SUCCESS;
    }

    public static void initPushService() {

        try {
            FcmWrapper fcmPush = new FcmWrapper();
            // Exceptions while creating or registering the wrapper are logged and swallowed, so
            // the caller is not interrupted.
            PushSdkInfo.registerPush(fcmPush);

        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("FirebaseAnalytics", "init push service exception", e);
        }
    }

    public static void fetchAppInstanceId(Context context, final TokenCallback listener) {
        // The listener receives "" at once when Play services are missing or the request throws;
        // otherwise AppInstanceIdCallback delivers the result asynchronously when the task
        // completes.
        if (!isPlayServicesAvailable(context)) {
            SailorUtils.logWarn("FirebaseAnalytics", "get analytics firebase id failed, no gms");
            listener.onComplete("");
            return;
        }
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            firebaseAnalytics.getAppInstanceId().addOnCompleteListener(new AppInstanceIdCallback(listener));
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("FirebaseAnalytics", "get analytics firebase id exception", e);
            listener.onComplete("");
        }
    }
}

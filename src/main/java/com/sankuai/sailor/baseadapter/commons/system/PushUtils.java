package com.sankuai.sailor.baseadapter.commons.system;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the rider lets the app post notifications (push messages show as notifications).
 */
public final class PushUtils {

    private PushUtils() {
    }

    public static boolean isPushOpen(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

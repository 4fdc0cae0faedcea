/*
 * Posts a local notification that opens the app's launcher activity. showNotification resolves the
 * launch intent, wraps it in a PendingIntent whose request code doubles as the notification id,
 * and hands it to buildNotification. On Android O and later, buildNotification first registers a
 * push channel. It then builds with NotificationCompat and drops to a bare Notification if the
 * builder throws.
 */
package com.sankuai.sailor.baseadapter.extension.courier.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ChannelAndCopyCalls;

import com.sankuai.sailor.baseadapter.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class NotificationHelper {
    public static Notification buildNotification(Context context, String ticker, String content, PendingIntent pendingIntent) {
        // Channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ChannelAndCopyCalls.pushChannel();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DEFAULT_CHANNEL_ID").setSmallIcon(R.drawable.push_icon).setContentTitle(ticker).setContentText(content).setContentIntent(pendingIntent).setAutoCancel(true);
        Notification notification = null;

        try {
            // Exceptions from build are swallowed here; the null check below handles that case.
            notification = builder.build();
        } catch (Exception e) {
        }

        // Fall back to a bare notification if the builder failed
        if (notification == null) {
            // The fallback carries icon, ticker, content intent and priority 1 but no title or
            // content text.
            notification = new Notification();
            notification.icon = R.drawable.push_icon;
            notification.tickerText = ticker;
            notification.contentIntent = pendingIntent;
            notification.priority = 1;
        }

        return notification;
    }

    public static void showNotification(Context context, String ticker, String content) {
        // A SecurityException anywhere from intent lookup to notify is swallowed, so a refused
        // post fails silently.
        try {
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // With no launch intent, a MAIN/LAUNCHER intent restricted to this package is used
            // instead.
            if (notificationIntent == null) {
                notificationIntent = new Intent("android.intent.action.MAIN");
                notificationIntent.addCategory("android.intent.category.LAUNCHER");
                notificationIntent.setPackage(context.getPackageName());
            }

            // Masking keeps the low 28 bits of the clock, giving a non-negative int; notifications
            // posted in the same millisecond share an id and replace each other.
            int requestCode = (int) (System.currentTimeMillis() & 268435455L);
            PendingIntent pendingIntent = AopHelper.getSafeActivity(context, requestCode, notificationIntent, 67108864);
            Notification notification = buildNotification(context, ticker, content, pendingIntent);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(requestCode, notification);
        } catch (SecurityException e) {
        }

    }
}

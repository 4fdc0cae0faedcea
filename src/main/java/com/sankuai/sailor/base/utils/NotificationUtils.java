/*
 * Posts a high-priority notification that opens the app's launcher activity when tapped.
 * showNotification builds the launch intent and a PendingIntent. buildNotification then registers
 * the channel on Android O and later and builds through NotificationCompat. If that build throws,
 * it falls back to a bare Notification.
 */
package com.sankuai.sailor.base.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class NotificationUtils {

    public static Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent) {
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(androidx.core.app.HighPriorityChannel.create());
            }
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "high_priority_channel")
                .setSmallIcon(HomepageDrawables.push_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        Notification notification = null;
        try {
            notification = notificationBuilder.build();
        } catch (Exception e) {
            e.toString();
        }
        // The fallback keeps the method from returning null. The bare notification carries the
        // icon, the title as ticker text, the tap intent and the priority, but not the content
        // text.
        if (notification == null) {
            notification = new Notification();
            notification.icon = HomepageDrawables.push_icon;
            notification.tickerText = title;
            notification.contentIntent = pendingIntent;
            notification.priority = NotificationCompat.PRIORITY_HIGH;
        }
        return notification;
    }

    public static void showNotification(Context context, String title, String content) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package has no launch intent, a MAIN/LAUNCHER intent restricted to this package
        // is used instead.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(context.getPackageName());
        }
        // Masking the clock to its low 28 bits gives a non-negative int. The same value serves as
        // the PendingIntent request code and the notification id, so calls in different
        // milliseconds post separate notifications instead of replacing one.
        int pushId = (int) (System.currentTimeMillis() & 0xfffffffL);
        PendingIntent pendingIntent = AopHelper.getSafeActivity(context, pushId, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = buildNotification(context, title, content, pendingIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(pushId, notification);
    }
}

/*
 * Puts DaemonService into and out of the foreground and starts it with a fallback. A stored flag
 * equal to 1 selects degraded mode, where the notification is blank. Otherwise it carries an icon,
 * translated "online" text and a tap action that opens NotifyTransActivity. startServiceCompat
 * tries a plain startService first and, on Android O or later, retries through
 * ForegroundServiceStarter with KEY_START_FOREGROUND set.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.DefaultChannel;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ForegroundServiceStarter;

import com.dianping.networklog.Logan;
import com.sankuai.sailor.baseadapter.Drawable2;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public final class ForegroundNotifier {

    public static boolean isDegraded() {
        // Read from storage on every call, so a change takes effect at the next check; any value
        // other than 1 means not degraded.
        return (CourierCipStorage.getInstance().getInt("key_fg_service_degrade") == 1);
    }

    public static Notification createForegroundNotification(Service service) {
        Context context = service.getApplicationContext();
        // Notification channels exist only from Android O; calling createNotificationChannel again
        // with an existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(DefaultChannel.create());
            }
        }
        if (isDegraded()) {
            return new NotificationCompat.Builder(context, "default")
                    .setContentTitle("").setContentText("")
                    .build();
        }
        TextPackageManager textPackageManager = I18nFacade.getProductClient("7", "YOUR_APP_KEY");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(Drawable2.fg_service_icon)
                .setContentTitle("Courier App")
                .setContentText(textPackageManager.translateOrDefault("android_keep_alive_online_text", "Online"))
                .setOngoing(true);

        Intent notificationIntent = new Intent(context, NotifyTransActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code is the current millisecond time masked to its low 28 bits, so it is a
        // non-negative int; for example 268435456 + 5 gives 5.
        PendingIntent pendingIntent = AopHelper.getSafeActivity(context, (int)(System.currentTimeMillis() & 268435455), notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    public static void startForegroundSafely(@NonNull DaemonService service) {
        Logan.w("startForeground", 3);
        try {
            // The fixed id -37201 means repeated calls update one notification; any exception,
            // such as a refused foreground start, is dropped.
            service.startForeground(-37201, createForegroundNotification(service));
        } catch (Exception ignore) {
        }
    }

    public static void stopForegroundSafely(@NonNull DaemonService service) {
        Logan.w("stopForeground", 3);
        // Passing true also removes the notification; unlike the start call, exceptions here are
        // not caught.
        service.stopForeground(true);

    }

    public static void startServiceCompat(@NonNull Context context, @NonNull Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e1) {
            // Below Android O a failed startService is dropped with no retry; the caller's intent
            // is changed in place before the retry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("KEY_START_FOREGROUND", true);
                try {
                    intent.setPackage(context.getPackageName());
                    ForegroundServiceStarter.start(context, intent);
                } catch (Exception ignored) {
                }
            }
        }
    }
}

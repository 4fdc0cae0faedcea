/*
 * Builds and posts the app's push notifications, each of which opens PushNotifyTransActivity when
 * tapped; the extras written here are the contract that activity reads back. Every instance notify
 * method follows the same path: build an Intent carrying a behaviour code (1 for a URI, 2 for a
 * wrapped launch Intent) plus polling and raw-message extras, wrap it through AopHelper with a
 * millisecond-derived request code, pass it to buildNotification, then post it with
 * sendNotification under a string key. notifyHighPriorityUri is the exception: it uses
 * NotificationUtils to build and posts directly. The singleton's translation client, used for the
 * default title, is set once when the holder class loads.
 */
package com.sankuai.sailor.shell.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.BuilderText;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ValueStringAndStackSteps;
import androidx.camera.video.BuilderAndListSteps;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ChannelAndCopyCalls;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.networklog.Logan;
import com.meituan.android.edfu.mbar.view.ScanCallbackHolder;
import com.sankuai.sailor.base.utils.NotificationUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.courier.DrawableRes2;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.shell.SplashActivity;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

/**
 * 通知辅助类
 */
public final class NotificationHelper {

    /**
     * Lazy holder: the instance and its client are created on the first getInstance call, and the
     * JVM's class initialisation makes that happen once.
     */
    public static final class SingletonHolder {
        public static final NotificationHelper instance;

        static {
            NotificationHelper kNotificationHelper = new NotificationHelper();
            kNotificationHelper.client = I18nFacade.getProductClient("7", "zte7ghmmjk");
            // Subscribes an observer built around the new instance to logout events, so the
            // instance is shared with that observer from the start.
            LoginManager.getInstance().observeLogout().subscribe(new ScanCallbackHolder(kNotificationHelper));
            instance = kNotificationHelper;
        }
    }

    public static NotificationHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only assigned in the holder's initialiser; buildNotification reads it whenever the title is
     * empty.
     */
    public TextPackageManager client;

    /**
     * Intent for behaviour 1: PushNotifyTransActivity reads the target URI and routes to it, and
     * uses the polling flag and raw message for click reporting.
     */
    public static Intent createUriIntent(Context mContext, String uri, String rawMsg, boolean isPolling) {
        Intent intent = new Intent(mContext, PushNotifyTransActivity.class);
        intent.putExtra("trans_behave", 1);
        intent.putExtra("trans_target_uri", uri);
        intent.putExtra("trans_is_polling", isPolling);
        intent.putExtra("trans_raw_message", rawMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // 用于特定推送场景，通知栏点击后优先起首页
    public static void notifyHighPriorityUri(Context mContext, String title, String content, String uri, boolean isPolling, String rawMsg) {
        Logan.w(ValueStringAndStackSteps.builderOf("highPriorityCustomUriNotify ", title, " ", content, " ").append(uri).toString(), 3,
                new String[]{"NotificationUtil"});
        // Masking with 0x0FFFFFFF keeps the low 28 bits of the current time, so the code is always
        // a non-negative int that changes every millisecond.
        int requestCode = (int) (System.currentTimeMillis() & 0x0FFFFFFFL);
        Intent intent = new Intent(mContext, PushNotifyTransActivity.class);
        intent.putExtra("trans_behave", 1);
        intent.putExtra("trans_target_uri", uri);
        intent.putExtra("trans_is_polling", isPolling);
        intent.putExtra("trans_raw_message", rawMsg);
        // Read by PushNotifyTransActivity.shouldStartMainFirst to choose the
        // SpecificPushStartMainFirst switch instead of the common one.
        intent.putExtra("trans_start_main_first", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 67108864 is the value of PendingIntent.FLAG_IMMUTABLE, the same flag the other methods
        // pass by name.
        Notification notification = NotificationUtils.buildNotification(mContext, title, content, AopHelper.getSafeActivity(mContext, requestCode, intent, 67108864));
        NotificationManagerCompat from = NotificationManagerCompat.from(mContext);
        from.notify(requestCode, notification);
    }

    /**
     * A null channel posts nothing and returns silently; callers that may pass null, such as
     * notifyLaunchApp with a null pushId, lose the notification.
     */
    public static void sendNotification(String pushChannel, Notification notification) {
        if (pushChannel == null) {
            return;
        }
        // Appending the current time makes almost every call a new key, so notifications stack
        // rather than replace each other; for example, "custom_uri" at time 12345 gives
        // "custom_uri12345".
        String finalNotifyKey = BuilderAndListSteps.builderOf(pushChannel).append(System.currentTimeMillis()).toString();
        SailorUtils.logWarnFormattedWithTag("NotificationUtil",
                "sendNotification notifyKey={0}, finalNotifyKey={1}, hashCode={2}",
                pushChannel, finalNotifyKey, finalNotifyKey.hashCode());
        NotificationManager notificationManager = (NotificationManager) PushLogger.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                // Cancels any notification already under the same hashed id before posting;
                // failures from either call are swallowed so a posting error never reaches the
                // caller.
                notificationManager.cancel(finalNotifyKey.hashCode());
            } catch (Exception exception) {
                exception.getMessage();
            }
            try {
                notificationManager.notify(finalNotifyKey.hashCode(), notification);
            } catch (Exception exception) {
                exception.getMessage();
            }
        }
    }

    /**
     * Opens the Mach appeal page; the URL is the configured Mach base URL with the bundle-name and
     * status-bar query appended.
     */
    public final void notifyViolationResult(Context context, String title, String content, String notifyKey, boolean isPolling, String rawMsg) {
        String url = BuilderText.appendTwo(new StringBuilder(), AppUrls.machUrl, "?mach_bundle_name=mach_pro_sailor_d_foul_appeal&mach_status_bar_style=1");
        Notification notification = buildNotification(context, title, content,
                AopHelper.getSafeActivity(context, (int) (System.currentTimeMillis() & 0x0FFFFFFF), createUriIntent(context, url, rawMsg, isPolling),
                        PendingIntent.FLAG_IMMUTABLE), new long[]{1000, 1000});
        // An empty key falls back to a fixed prefix, which sendNotification still makes unique
        // with the timestamp.
        if (TextUtils.isEmpty(notifyKey)) {
            notifyKey = "violation_result";
        }
        sendNotification(notifyKey, notification);
    }

    /**
     * The vibrate array follows Android's pattern format, so {1000, 1000} waits one second and
     * then vibrates for one second.
     */
    public final Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent, long[] vibrate) {
        Context context2 = PushLogger.getContext();
        // Channels exist only from API 26; the channel is registered through the push context
        // rather than the caller's context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context2.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(ChannelAndCopyCalls.pushChannel());
            }
        }
        // An empty or null title is replaced by the translated default text, falling back to the
        // English string when no translation is found.
        String buildTitle = TextUtils.isEmpty(title) ?
                client.translateOrDefault("Keeta_D_new_message_push_title", "You received a new message")
                : title;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DEFAULT_CHANNEL_ID");
        builder.setSmallIcon(DrawableRes2.push_icon)
                .setContentTitle(buildTitle).setContentText(content)
                .setContentIntent(pendingIntent)
                .setVibrate(vibrate);
        // If the compat builder throws, a bare Notification carrying only icon, ticker text, tap
        // intent and vibration is used instead, so a notification is always returned.
        Notification build = null;
        try {
            build = builder.build();
        } catch (Exception exception) {
            exception.toString();
        }
        if (build == null) {
            build = new Notification();
            build.icon = DrawableRes2.push_icon;
            build.tickerText = buildTitle;
            build.contentIntent = pendingIntent;
            build.vibrate = vibrate;
        }
        // 16 is Notification.FLAG_AUTO_CANCEL; plain assignment replaces every flag the builder
        // set, leaving only dismissal on tap.
        build.flags = 16;
        return build;
    }

    public final void notifyCustomUri(Context context, String title, String content, String uri, boolean isPolling, String rawMsg) {
        Logan.w(ValueStringAndStackSteps.builderOf("customUriNotify ", title, " ", content, " ").append(uri).toString(), 3, new String[]{"NotificationUtil"});
        Notification notification = buildNotification(context, title, content, AopHelper.getSafeActivity(context, (int) (System.currentTimeMillis() & 0x0FFFFFFF), createUriIntent(context, uri, rawMsg, isPolling), PendingIntent.FLAG_IMMUTABLE), new long[]{1000, 1000});
        // The URI doubles as the notification key, so an empty URI uses "custom_uri" instead.
        String notifyKey = uri;
        if (TextUtils.isEmpty(uri)) {
            notifyKey = "custom_uri";
        }
        sendNotification(notifyKey, notification);
    }

    public final void notifyCustomUriWithMessage(Context context, String title, String content, String uri, String messageId, boolean isPolling, String rawMsg) {
        int requestCode = (int) (System.currentTimeMillis() & 0x0FFFFFFFL);
        Intent intent = new Intent(context, PushNotifyTransActivity.class);
        intent.putExtra("trans_behave", 1);
        intent.putExtra("trans_target_uri", uri);
        // Carries the message id so PushNotifyTransActivity marks that message read when the
        // notification is tapped.
        intent.putExtra("message_receiver_msg_id", messageId);
        intent.putExtra("trans_is_polling", isPolling);
        intent.putExtra("trans_raw_message", rawMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification notification = buildNotification(context, title, content, AopHelper.getSafeActivity(context, requestCode, intent, 67108864), new long[]{1000, 1000});
        String notifyKey = TextUtils.isEmpty(uri) ? "custom_uri" : uri;
        sendNotification(notifyKey, notification);
    }

    /**
     * Behaviour 2: the tapped notification relaunches the app through a wrapped Intent instead of
     * routing to a URI.
     */
    public final void notifyLaunchApp(Context context, String title, String content, String pushId, boolean isPolling, String rawMsg) {
        Intent launchIntent;
        int count = MachPageStack.getInstance().getActivityCount();
        // With tracked pages present, an explicit MAIN/LAUNCHER intent to SplashActivity with
        // RESET_TASK_IF_NEEDED brings the existing task forward.
        if (count > 0) {
            launchIntent = new Intent(context, SplashActivity.class);
            launchIntent.setAction("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        } else {
            // With no tracked pages, the package's default launch intent is used; it can be null,
            // in which case PushNotifyTransActivity starts nothing.
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        int requestCode = (int) (System.currentTimeMillis() & 0x0FFFFFFFL);
        Intent intent = new Intent(context, PushNotifyTransActivity.class);
        // The whole launch Intent travels as a parcelable extra, and PushNotifyTransActivity
        // starts it only when the behaviour code is 2.
        intent.putExtra("trans_intent", launchIntent);
        intent.putExtra("trans_behave", 2);
        intent.putExtra("trans_is_polling", isPolling);
        intent.putExtra("trans_raw_message", rawMsg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification build = buildNotification(context, title, content, AopHelper.getSafeActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE), new long[]{1000, 1000});
        sendNotification(pushId, build);
    }
}

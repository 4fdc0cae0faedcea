/*
 * Builds and posts the IM push notifications. The static factory methods each build an explicit
 * Intent to IMBridgeActivity and wrap it in a PendingIntent. Each Intent carries the ids for one
 * kind of target: message, order, shop, chat or a jump URL. buildNotification or
 * buildShopNotification attaches that PendingIntent to a high-priority notification, whose custom
 * RemoteViews layout depends on the SDK level and, below Android 12, on dark mode.
 * showNotification posts it under a caller-chosen id and records that id, so cancelAll can later
 * remove every notification posted through the same instance. The NotificationManager and its
 * channel are created lazily on the first post or cancel.
 */
package com.sankuai.sailor.oversea.im.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ChannelSetupMark;
import androidx.core.app.ChannelAndReceiverCalls;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.oversea.im.ColorResources;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.LayoutIds;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ServiceCast")
public final class NotificationHelper {
    /**
     * Instance fields initialize in textual order, so this must stay above packageName, which
     * dereferences it during construction.
     */
    public final Context context = PushLogger.getContext();
    /**
     * Stays null until initNotificationManager runs; showNotification and cancelAll create it
     * lazily, so on Android 8 and later the channel exists before the first post.
     */
    public NotificationManager notificationManager;
    /**
     * Shared instance created when the class loads; the public constructor still allows separate
     * instances, each with its own id list and manager.
     */
    public static final NotificationHelper instance = new NotificationHelper();
    /**
     * Used as the channel id in both builders and passed when the channel is created, so those two
     * uses must stay the same string.
     */
    public final String packageName = context.getPackageName();
    public final String channelName = "新消息通知";

    /**
     * Ids posted through showNotification, in posting order; every access synchronizes on this
     * list itself. Posting the same id twice adds it twice, which only makes cancelAll cancel it
     * twice.
     */
    public final ArrayList<Integer> notificationIds = new ArrayList<>();
    /**
     * Translation client, used only for the courier title override in buildNotification.
     */
    public final TextPackageManager i18n = I18nFacade.getProductClient("3", "bmd8psktiz");

    /**
     * Packs the parser's user, courier, order and delivery-task ids into the bridge intent. From
     * Android 12 the PendingIntent is immutable; before that FLAG_UPDATE_CURRENT applies. Android
     * matches PendingIntents by intent identity and request code, not by extras, so on API 30 two
     * messages posted with request code 7 both open with the later message's ids.
     */
    public static PendingIntent createMessagePendingIntent(
            Context context,
            IntentSchemeParser parser,
            int requestCode) {
        // Create an explicit Intent to open your IM chat activity
        int pendingIntentFlag =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        ? PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(context, IMBridgeActivity.class);
        // The action is part of how Android compares intents when it matches PendingIntents,
        // alongside the explicit component.
        intent.setAction("com.sankuai.sailor.oversea.im.push.IMBridgeActivity");
        intent.putExtra("userDxUid", parser.getUserDxUid());
        intent.putExtra("courierDxUid", parser.getCourierDxUid());
        intent.putExtra("orderViewId", parser.getOrderViewId());
        intent.putExtra("deliveryTaskId", parser.getDeliveryTaskId());
        // Without extras the originalMessage key is simply absent, and the activity reads null for
        // it.
        if (parser.getExtras() != null) {
            intent.putExtra("originalMessage", parser.getExtras().toString());
        }
        return AopHelper.getSafeActivity(context, requestCode, intent, pendingIntentFlag);
    }

    /**
     * Thin wrapper over Build.VERSION.SDK_INT, which the other methods read directly.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public NotificationHelper() {}

    /**
     * Order conversation: channelId is the fixed text "1172" and routerSourceType is "2". The
     * user, shop, order and merchant ids are put in exactly as the parser returns them.
     */
    public static PendingIntent createOrderPendingIntent(
            Context context,
            IntentSchemeParser parser,
            int requestCode) {
        // Create an explicit Intent to open your IM chat activity
        int pendingIntentFlag =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        ? PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(context, IMBridgeActivity.class);
        intent.setAction("com.sankuai.sailor.oversea.im.push.IMBridgeActivity");
        intent.putExtra("channelId", String.valueOf(1172));
        intent.putExtra("userDxUid", parser.getUserDxUid());
        intent.putExtra("shopId", parser.getShopId());
        intent.putExtra("routerSourceType", "2");
        intent.putExtra("orderViewId", parser.getOrderViewId());
        intent.putExtra("merchantPubId", parser.getMerchantPubId());
        return AopHelper.getSafeActivity(context, requestCode, intent, pendingIntentFlag);
    }

    /**
     * Same extras as the order variant but from explicit arguments; numbers become decimal
     * strings, so a channelId of 5 and a userDxUid of 42 arrive as "5" and "42".
     */
    public static PendingIntent createShopPendingIntent(
            int requestCode,
            long userDxUid,
            long merchantPubId,
            Context context,
            String orderViewId,
            String shopId,
            short channelId) {
        // Create an explicit Intent to open your IM chat activity
        int pendingIntentFlag =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        ? PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(context, IMBridgeActivity.class);
        intent.setAction("com.sankuai.sailor.oversea.im.push.IMBridgeActivity");
        intent.putExtra("channelId", String.valueOf(channelId));
        intent.putExtra("userDxUid", String.valueOf(userDxUid));
        intent.putExtra("shopId", shopId);
        intent.putExtra("routerSourceType", "2");
        intent.putExtra("orderViewId", orderViewId);
        intent.putExtra("merchantPubId", String.valueOf(merchantPubId));
        return AopHelper.getSafeActivity(context, requestCode, intent, pendingIntentFlag);
    }

    /**
     * Chat variant, carrying courier and delivery-task ids in place of shop and merchant ids.
     */
    public static PendingIntent createChatPendingIntent(
            int requestCode,
            long userDxUid,
            long courierDxUid,
            Context context,
            String orderViewId,
            String deliveryTaskId,
            short channelId) {
        // Create an explicit Intent to open your IM chat activity
        int pendingIntentFlag =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        ? PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(context, IMBridgeActivity.class);
        intent.setAction("com.sankuai.sailor.oversea.im.push.IMBridgeActivity");
        // channelId goes in as a short extra here rather than a String, so the reader must fetch
        // it with the short getter.
        intent.putExtra("channelId", channelId);
        intent.putExtra("userDxUid", String.valueOf(userDxUid));
        intent.putExtra("courierDxUid", String.valueOf(courierDxUid));
        intent.putExtra("orderViewId", orderViewId);
        intent.putExtra("deliveryTaskId", deliveryTaskId);
        return AopHelper.getSafeActivity(context, requestCode, intent, pendingIntentFlag);
    }

    /**
     * Carries only jump_url, so the bridge activity receives no user or order ids from this
     * intent.
     */
    public static PendingIntent createJumpPendingIntent(
            Context context,
            int requestCode,
            String jumpUrl) {
        // Create an explicit Intent to open your IM chat activity

        int pendingIntentFlag =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        ? PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(context, IMBridgeActivity.class);
        intent.setAction("com.sankuai.sailor.oversea.im.push.IMBridgeActivity");
        intent.putExtra("jump_url", jumpUrl);
        return AopHelper.getSafeActivity(context, requestCode, intent, pendingIntentFlag);
    }

    /**
     * Cancels every recorded notification and empties the record; with an empty list it does
     * nothing beyond creating the manager.
     */
    public void cancelAll() {
        if (notificationManager == null) {
            notificationManager = initNotificationManager();
        }
        // The lock keeps showNotification from adding ids mid-loop, and removing through the
        // iterator avoids ConcurrentModificationException. Ids added after this returns wait for
        // the next call.
        synchronized (notificationIds) {
            final Iterator<Integer> iterator = notificationIds.iterator();
            while (iterator.hasNext()) {
                int e = iterator.next();
                notificationManager.cancel(e);
                iterator.remove();
            }
        }
    }

    /**
     * Each call fetches the system service again and, on Android 8 and later, resubmits the
     * channel under the same id.
     */
    public NotificationManager initNotificationManager() {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android 8 there are no channels, so the builder's PRIORITY_HIGH decides how the
        // notification is presented.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelSetupMark.mark();
            NotificationChannel notificationChannel = ChannelAndReceiverCalls.highImportanceChannel(channelName, packageName);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return notificationManager;
    }

    /**
     * Assembles the notification without posting it. Text colors are adjusted before the text is
     * set. Title and content also go into the standard fields, which the system uses where the
     * custom view is not shown.
     */
    public Notification buildNotification(PendingIntent pendingIntent, String title, String content) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, packageName);
        RemoteViews contentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentView = new RemoteViews(
                    context.getPackageName(),
                    LayoutIds.sailor_im_notification_view_above_adr12);
        } else {
            contentView = new RemoteViews(
                    context.getPackageName(),
                    LayoutIds.sailor_im_notification_view);
        }
        // For this business type the caller's title is replaced by the translated courier title,
        // with the English default if no translation exists. The replacement feeds both the custom
        // view and setContentTitle.
        if (517 == ImChannelConfig.bizType) {
            title = i18n.translateOrDefault("IM_message_title_rider_c", "Message from your courier");
        }
        applyDarkModeTextColors(contentView);
        // 设置标题和内容
        contentView.setTextViewText(ImViewIdResources.tv_title, title);
        contentView.setTextViewText(ImViewIdResources.tv_content, content);

        // Auto-cancel removes the notification on tap but leaves its id in notificationIds until
        // cancelAll runs.
        mBuilder
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentTitle(title)
                .setSmallIcon(DrawableIds.ic_notificaiton_keeta)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId(packageName)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCustomContentView(contentView)
                .setAutoCancel(true) // Dismiss the notification when clicked
                .setContentIntent(pendingIntent);

        return mBuilder.build();
    }

    /**
     * Same as buildNotification except that it uses the shop layout below Android 12 and never
     * overrides the title.
     */
    public Notification buildShopNotification(PendingIntent pendingIntent, String title, String content) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, packageName);
        RemoteViews contentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentView = new RemoteViews(
                    context.getPackageName(),
                    LayoutIds.sailor_im_notification_view_above_adr12);
        } else {
            contentView = new RemoteViews(
                    context.getPackageName(),
                    LayoutIds.sailor_im_notification_view_shop);
        }
        applyDarkModeTextColors(contentView);
        // 设置标题和内容
        contentView.setTextViewText(ImViewIdResources.tv_title, title);
        contentView.setTextViewText(ImViewIdResources.tv_content, content);

        mBuilder
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentTitle(title)
                .setSmallIcon(DrawableIds.ic_notificaiton_keeta)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId(packageName)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCustomContentView(contentView)
                .setAutoCancel(true) // Dismiss the notification when clicked
                .setContentIntent(pendingIntent);

        return mBuilder.build();
    }

    /**
     * The timestamp is the notification id, so posting again with an id still shown replaces that
     * notification instead of adding a second one. The id is recorded before notify is called.
     */
    public void showNotification(Notification notification, int timestamp) {
        if (notificationManager == null) {
            notificationManager = initNotificationManager();
        }
        synchronized (notificationIds) {
            notificationIds.add(timestamp);
        }
        notificationManager.notify(timestamp, notification);
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "NotificationHelp notify");
    }

    /**
     * 检测系统是否为深色模式，并根据模式设置通知文字颜色
     */
    public void applyDarkModeTextColors(RemoteViews contentView) {
        // Only the pre-Android 12 layouts are recolored; from Android 12 the view is left as is,
        // and a null context also leaves it untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // 检查当前是否为深色模式
            if (context != null) {
                try {
                    // Masking uiMode keeps only the night bits; any value other than
                    // UI_MODE_NIGHT_YES, including undefined, keeps the layout's own colors.
                    int nightModeFlags = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                    if (nightModeFlags != android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                        return;
                    }
                } catch (Exception e) {
                    // If the configuration cannot be read, the colors are left as they are.
                    SailorUtils.logErrorTagged("SailorImSdk", "isDarkMode，error = " + e.getMessage());
                    return;
                }

                // 深色模式，设置通知文字颜色
                // 确保有这个颜色资源，否则使用系统默认颜色
                try {
                    // A missing color resource throws before either setTextColor runs, so on
                    // failure both views keep their default colors.
                    int colorWhite = context.getResources().getColor(ColorResources.im_notification_title);
                    int colorGray = context.getResources().getColor(ColorResources.im_notification_content);

                    // 设置标题和内容的文字颜色
                    contentView.setTextColor(ImViewIdResources.tv_title, colorWhite);
                    contentView.setTextColor(ImViewIdResources.tv_content, colorGray);
                } catch (Exception e) {
                    SailorUtils.logWarnFormattedThrowable("SailorImSdk", "设置通知文字颜色失败", e);
                }
            }
        }
    }


}

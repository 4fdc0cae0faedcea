/*
 * Turns incoming IM messages into system notifications. onReceived first checks whether the batch
 * belongs to the session that is currently open; if so, it only scans for type-12 messages
 * carrying a courier-change flag and posts a CourierChangeTask. Otherwise it keeps the recent
 * unread messages and builds the notification text from the first one. It shows that notification
 * through showNotification, either directly or once TranslateCallback returns, and then posts an
 * order-change event and an UnreadMessagesTask with the whole unread list. showNotification reads
 * the shared messageText field, picks a pending intent by channel, and resolves the title from the
 * sender name, the shop name or a vCard lookup.
 */
package com.sankuai.sailor.oversea.im.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;
import com.sankuai.sailor.oversea.im.cb_im.init.CbIMDataKit;
import com.sankuai.sailor.oversea.im.constant.ChannelName;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.sailor.oversea.im.init.TranslateManager;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.oversea.im.utils.IMOrderInfoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImPushReceiver implements IMClient.MessageListener {

    public final NotificationHelper notificationHelper = NotificationHelper.instance;
    /**
     * Application context used to create every pending intent in showNotification.
     */
    public final Context context = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext();
    /**
     * Supplies the bracketed media labels, the generic user name in buildTitle and the type-17
     * text.
     */
    public final com.rallavik.android.i18n.client.TextPackageManager translator = com.rallavik.android.i18n.I18nFacade.getProductClient("4", "jjysnlzwvi");

    @Override
    public final void onReceived(List<Message2> messages, boolean sync) {
        // Logging and both receipt reports happen before the empty check, so an empty batch still
        // counts as received.
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "IMPushReceiver receiver message " + messages.size());
        ImEventReporter.getInstance().reportReceiveMessageSuccess();
        ImMonitor.getInstance().reportReceiveMessage();
        if (messages.isEmpty()) {
            return;
        }
        // Only the first message's session is checked. When the user is already inside that
        // session, the whole batch is handled here and no notification is shown.
        if (IMClient.getInstance().getSessionProcessor().isInSession(SessionId.obtain(messages.get(0)))) {
            for (Message2 message : messages) {
                if (message == null) {
                    continue;
                }
                Message2 msg = message;
                if (msg.getMsgType() == 12) {
                    // 收到封禁消息
                    com.dianping.codelog.Utils.SLLogger.warn("收到封禁消息", 3, new String[]{"IMPushReceiver"});

                    // Starts as an empty map, so a missing extension leaves both lookups below
                    // null instead of failing.
                    Map<String, Object> extensionMap = new HashMap<>();
                    String content = msg.getExtension();
                    if (!TextUtils.isEmpty(content)) {
                        extensionMap = com.sankuai.waimai.mach.utils.GsonUtils.fromJsonToMap(content);
                    }
                    String courierChangeFlag = (String) extensionMap.get("courier_change_flag");
                    // The flag is stored as a string that must parse as true, ignoring case. A
                    // null value, "false" or any other text skips the task.
                    if (!TextUtils.isEmpty(courierChangeFlag) && Boolean.parseBoolean(courierChangeFlag)) {
                        String copyWriting = (String) extensionMap.get("courier_change_input_copy_writing");
                        // The task is posted through ThreadUtils2 rather than run inline, and
                        // copyWriting may be null when the extension lacks that key.
                        ThreadUtils2.post(new CourierChangeTask(copyWriting));
                    }
                }
            }
            // Returning here skips the unread filter, the notification, the event and the listener
            // dispatch for in-session batches.
            return;
        }

        ArrayList<Message2> unreadMessages = new ArrayList<>();
        for (Message2 message : messages) {
            // Keeps only status-7 messages whose sts is newer than now minus 216,000,000 ms (60 ×
            // 3,600,000). For example, a message sent 61 hours ago is dropped.
            long currentMillis = System.currentTimeMillis();
            // 只保留60小时内的消息
            if (message.getMsgStatus() == 7
                    && message.getSts() > (currentMillis - 216000000L)) {
                unreadMessages.add(message);
            }
        }
        // With no recent unread message there is no notification, no event and no listener call.
        if (unreadMessages.size() <= 0) {
            return;
        }
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk",
                "IMPushReceiver receiver unreadMessages message " + unreadMessages.size());

        // Only the first unread message drives the notification, but the full list still reaches
        // the listeners at the end.
        Message2 msg = unreadMessages.get(0);
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "IMPushReceiver receiver unreadMessages 0 " + msg.toString());
        // 消息摘要内容
        com.sankuai.xm.im.session.entry.SessionEntry sessionEntry = new com.sankuai.xm.im.session.entry.SessionEntry();
        sessionEntry.setMessage(msg);
        // The session summary is the default text, and the branches below may replace it before
        // showNotification reads messageText.
        messageText = sessionEntry.getSummary();
        // Types 4, 3 and 9 wrap a translated label in brackets, with the summary passed as the
        // default, and notify immediately.
        if (msg.getMsgType() == 4) {
            messageText = "[" + translator.translateOrDefault("im_push_image_text", messageText) + "]";
            showNotification(msg);
        } else if (msg.getMsgType() == 3) {
            messageText = "[" + translator.translateOrDefault("im_push_video_text", messageText) + "]";
            showNotification(msg);
        } else if (msg.getMsgType() == 9) {
            messageText = "[" + translator.translateOrDefault("im_push_location_text", messageText) + "]";
            showNotification(msg);
        } else if (msg.getCategory() == 9 && msg instanceof TextMessage) {
            // For category-9 text messages that need translation, the notification is shown later
            // from TranslateCallback, after this method has already posted the event and the
            // listener task below.
            TextMessage textMessage = (TextMessage) msg;
            // Both checks must pass for translation; otherwise the untranslated summary is shown
            // at once.
            if (ImChannelConfig.launchTask.isNotKeemart(textMessage) && TranslateManager.getInstance().isTranslationNeeded(textMessage)) {
                TranslateManager.getInstance().batchTranslate(
                        textMessage.getSID(),
                        Collections.singletonList(new TranslateInfo(textMessage.getMsgId(), textMessage.getText())),
                        10L,
                        TranslateManager.getMessageLocale(textMessage),
                        new TranslateCallback(this, textMessage)
                );
            } else {
                showNotification(msg);
            }
        } else {
            // For type 17 the summary itself is passed as the key, with a fixed English default.
            if (msg.getMsgType() == 17) {
                messageText = translator.translateOrDefault(messageText, "You received a message");
            }
            showNotification(msg);
        }
        // The order-change event fires whenever the first unread message has a session id, whether
        // or not a notification was actually shown.
        String sid = msg.getSID();
        if (!TextUtils.isEmpty(sid)) {
            MachMap map = new MachMap();
            map.put("orderId", sid);
            EventCenter.notifyEvent("sl_message_center_change_notifation", map);
        }
        // Listeners receive every recent unread message, not just the one notified, together with
        // the original sync flag.
        ThreadUtils2.post(new UnreadMessagesTask(unreadMessages, sync));
    }


    /**
     * Falls back to the translated generic user name when sender is empty, or when sid is
     * non-empty and IMOrderInfoManager disallows sender names. A non-empty shopSeq becomes a
     * prefix: shopSeq "12" with sender "Ann" gives "#12-Ann", and with no shopSeq the title is
     * just "Ann".
     */
    public final String buildTitle(@NonNull String sid, @Nullable String sender, @Nullable String shopSeq) {
        String title;
        if (TextUtils.isEmpty(sender) || (!TextUtils.isEmpty(sid) && !IMOrderInfoManager.getInstance().canShowSenderName())) {
            sender = translator.translateOrDefault("im_user_name", "User");
        }
        title = sender;
        if (!TextUtils.isEmpty(shopSeq)) {
            title = "#" + shopSeq + "-" + sender;
        }
        return title;
    }

    /**
     * Callers must set messageText first. A shown notification reports 0 to ImMonitor, and every
     * path that shows nothing reports -1, except a non-text Keeta_Merchant message.
     */
    public final void showNotification(Message2 msg) {
        long peerUid;
        long appId;
        long uid = msg.getFromUid();
        String sid = msg.getSID();
        // An empty text, an empty sid or a sender uid of zero or below ends here with a -1 report.
        if (TextUtils.isEmpty(messageText) || TextUtils.isEmpty(sid) || uid <= 0) {
            com.dianping.codelog.Utils.SLLogger.warnFormat("SailorImSdk", "notificationContentSummary : " + messageText + " sid : " + sid + ", fromUid : " + uid);
            ImMonitor.getInstance().reportNotification(-1);
            return;
        }
        int sdkVersion = notificationHelper.getSdkVersion();
        // Computed for every message, but only the default chat intent uses it.
        String deliveryTaskId = ImSessionStarter.getInstance().getDeliveryTaskIdFromMessage(msg);
        PendingIntent intent;
        // Keemart messages open a Mach page through a deep link whose query carries the sender,
        // peer, app, channel, session and message ids.
        if (msg.getChannel() == ImChannelConfig.getChannelId(ChannelName.Keemart)) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("sailorc")
                    .authority("www.delivery-app.example")
                    .path("osg/dxim")
                    .appendQueryParameter("mach_biz", "osg")
                    .appendQueryParameter("mach_bundle_name", "mach_pro_osg_dxim")
                    .appendQueryParameter("uid", String.valueOf(msg.getFromUid()))
                    .appendQueryParameter("peerUid", String.valueOf(SessionId.obtain(msg).getChatId()))
                    .appendQueryParameter("peerAppId", String.valueOf(msg.getPeerAppId()))
                    .appendQueryParameter("channelId", String.valueOf(msg.getChannel()))
                    .appendQueryParameter("sid", msg.getSID())
                    .appendQueryParameter("msgId", String.valueOf(msg.getMsgId()));
            Uri uri = builder.build();
            String url = uri.toString();
            intent = notificationHelper.createJumpPendingIntent(context, sdkVersion, url);
        } else if (msg.getChannel() == 1172) {
            peerUid = getPeerUid(msg);
            String shopId = CbIMDataKit.getInstance().getShopIdFromMessage(msg);
            long chatId = SessionId.obtain(msg).getChatId();
            intent = notificationHelper.createShopPendingIntent(sdkVersion, peerUid, chatId, context, sid, shopId, msg.getChannel());
        } else {
            peerUid = getPeerUid(msg);
            appId = getPeerAppId(msg);
            intent = notificationHelper.createChatPendingIntent(sdkVersion, peerUid, appId, context, sid, deliveryTaskId, msg.getChannel());
        }
        // Looked up once and reused by both the immediate title and the asynchronous vCard title.
        String shopSeq = IMOrderInfoManager.getInstance().getShopSeq(sid);
        //要展示的昵称
        notificationSender = msg.getFromName();
        // A sender name carried on the message itself avoids any lookup.
        if (!TextUtils.isEmpty(notificationSender)) {
            com.dianping.codelog.Utils.SLLogger.warnFormat("SailorImSdk", "notificationSender is not null, send notification");
            notificationHelper.showNotification(notificationHelper.buildNotification(intent, buildTitle(sid, notificationSender, shopSeq), messageText), sdkVersion);
            ImMonitor.getInstance().reportNotification(0);
            return;
        } else if (msg.getChannel() == ImChannelConfig.getChannelId(ChannelName.Keeta_Merchant)) {
            if (msg instanceof TextMessage) {
                TextMessage tm = (TextMessage) msg;
                notificationHelper.showNotification(notificationHelper.buildShopNotification(intent, CbIMDataKit.getInstance().
                        getShopNameFromMessage(msg), tm.getText()), sdkVersion);
                ImMonitor.getInstance().reportNotification(0);
            } else {
                com.dianping.codelog.Utils.SLLogger.warnFormat("SailorImSdk", "message is not TextMessage");
            }
            return;
        } else {
            // 根据消息类别和发送方确定名片类型
            int cardType = -1;
            // Card type rules: category 2 gives 1; category 3 gives 1 for the current user, else
            // 3; categories 4 and 5 give 1 for the current user, else the type stays -1; category
            // 10 gives 3; any other category gives 1. For example, category 3 from another uid
            // gives 3.
            int category = msg.getCategory();
            if (category == 2) {
                cardType = 1;
            } else if (category == 3) {
                if (msg.getFromUid() == com.sankuai.xm.imui.IMClient2.getInstance().getCurrentUid()) {
                    cardType = 1;
                } else {
                    cardType = 3;
                }
            } else if (category == 4 || category == 5) {
                if (msg.getFromUid() == com.sankuai.xm.imui.IMClient2.getInstance().getCurrentUid()) {
                    cardType = 1;
                }
            } else if (category == 10) {
                cardType = 3;
            } else {
                cardType = 1;
            }
            com.sankuai.xm.im.vcard.VCardRequest req = com.sankuai.xm.im.vcard.VCardRequest.of(msg.getFromUid(), cardType, msg.getChannel());

            // Copies values into effectively final locals for the callback. Snapshotting
            // messageText means a later onReceived that changes the field does not alter this
            // pending notification.
            PendingIntent finalIntent = intent;
            String finalMessageText = messageText;
            //查询用户名
            com.sankuai.xm.im.vcard.VCardController.getInstance().queryVCard(req, new com.sankuai.xm.base.callback.Callback() {
                @Override
                public void onSuccess(Object object) {
                    com.sankuai.xm.im.vcard.entity.VCardEntity entity = (com.sankuai.xm.im.vcard.entity.VCardEntity) object;
                    // A null entity or an empty name shows nothing and reports -1.
                    if (entity != null && !TextUtils.isEmpty(entity.name)) {
                        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "queryVCardInfo send notification");
                        notificationSender = entity.name;
                        Notification notification = notificationHelper.buildNotification(finalIntent, buildTitle(sid, notificationSender, shopSeq), finalMessageText);
                        notificationHelper.showNotification(notification, sdkVersion);
                        ImMonitor.getInstance().reportNotification(0);
                    } else {
                        ImMonitor.getInstance().reportNotification(-1);
                        com.dianping.codelog.Utils.SLLogger.warnFormat("SailorImSdk", "queryVCardInfo courier  name is null");
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    com.dianping.codelog.Utils.SLLogger.warnFormat("SailorImSdk", "queryVCardInfo onFailure code:" + code + " message:" + message);
                    ImMonitor.getInstance().reportNotification(-1);
                }
            });
        }
    }

    /**
     * Shared by onReceived, TranslateCallback and showNotification. Writers set it before calling
     * showNotification, which takes no text parameter.
     */
    public String messageText;
    /**
     * Overwritten with the message's fromName on every showNotification call that passes the
     * guard, and again with the vCard name when that lookup succeeds.
     */
    public String notificationSender;

    // 由子类覆盖
    public long getPeerUid(@NonNull Message2 msg) {
        // Throws a NullPointerException, so the shop and chat branches of showNotification depend
        // on a subclass override.
        throw null;
    }

    // 由子类覆盖
    public long getPeerAppId(@NonNull Message2 msg) {
        // Same contract as getPeerUid; only the default chat branch of showNotification calls
        // this.
        throw null;
    }
}

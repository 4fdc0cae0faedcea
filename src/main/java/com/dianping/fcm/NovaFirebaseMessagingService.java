/*
 * Receives Firebase Cloud Messaging callbacks. New tokens are registered with PushRegistrar. A
 * data message is checked for an ID, expiry and duplicates, then either handed off at once as
 * pass-through or saved to PushMessageStore. Each message that passes the ID check is reported
 * through StatisticsHelper with 103 when expired, 102 when already handled and 101 otherwise.
 * Notification payloads are only logged.
 */
package com.dianping.fcm;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.LogJsonBuilder;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushMessageStore;
import com.dianping.base.push.pushservice.PushRegistrar;
import com.dianping.base.push.pushservice.StatisticsHelper;
import com.dianping.base.push.pushservice.util.PushTimeUtils;
import com.dianping.base.push.pushservice.util.PushUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class NovaFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * 推送结果上报
     *
     * @param resultCode 结果
     * @param data       推送消息
     */
    public static void reportPushResult(NovaFirebaseMessagingService context, int resultCode, JSONObject data) {
        // Missing fields become empty strings and type defaults to 11; a JSON error stops filling
        // the extras but the log is still sent, with the callback URL read so far (empty if
        // absent).
        JSONObject extraJson = new JSONObject();
        String callbackUrl = "";
        try {
            extraJson.put("groupid", data.optString("groupid", ""));
            extraJson.put("pushmsgid", data.optString("pushmsgid", ""));
            extraJson.put("country", data.optString("country", ""));
            callbackUrl = data.optString("callbackUrl", "");
            extraJson.put("type", data.optInt("pushchannel", 11));
        } catch (Exception e) {
            PushLogger.logNetworkTagged("NovaFirebaseMsgService", e.toString());
        }
        String paramsJsonStr = LogJsonBuilder.buildLog(context, resultCode, extraJson);
        StatisticsHelper.getInstance(context).sendStatistics(paramsJsonStr, callbackUrl);
    }

    @Override
    public final void onDeletedMessages() {
        PushLogger.logNetworkPair("NovaFirebaseMsgService", "onDeletedMessages");
        super.onDeletedMessages();
    }

    @Override
    public void onNewToken(String s) {
        PushLogger.logNetworkPair("NovaFirebaseMsgService", "onNewToken:token = " + s);
        // Called by Firebase when a token is created or rotated, registering it the same way
        // FcmTokenCallback does.
        PushRegistrar.registerToken(this, 11, s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushLogger.logNetworkPair("NovaFirebaseMsgService", "onMessageReceived:getFrom = " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            PushLogger.logNetworkPair("NovaFirebaseMsgService", "onMessageReceived:Message data payload: " + remoteMessage.getData());
            try {
                final Map<String, String> data = remoteMessage.getData();
                // Every value from the data map is a string, so optLong and optInt below parse
                // numbers from text.
                JSONObject message = new JSONObject(data);
                // getString throws when pushmsgid is absent and the outer catch only logs it, so
                // such a message is dropped without a report; an empty ID also returns early with
                // no report.
                String pushMsgId = message.getString("pushmsgid");
                if (TextUtils.isEmpty(pushMsgId)) {
                    //消息不合法
                    return;
                }
                // A missing expired gives 0, which turns the expiry check off; e.g. expired 1000
                // with server time 1500 gives 103, while 2000 goes on to the duplicate check.
                long expireTime = message.optLong("expired", 0);
                if (!message.has("pushchannel")) {
                    // Set before reporting, so the report type is 11 unless the sender supplied a
                    // pushchannel.
                    message.put("pushchannel", 11);
                }
                // Expiry is compared against PushTimeUtils.getServerTime and tested before the
                // duplicate check, so an expired duplicate reports 103.
                int resultCode;
                //检查是否过期
                if (expireTime != 0 && expireTime <= PushTimeUtils.getServerTime(this)) {
                    resultCode = 103;
                } else if (PushMessageStore.getInstance(NovaFirebaseMessagingService.this).isHandled(pushMsgId)) {
                    //重复 不做处理
                    resultCode = 102;
                } else {
                    //检查是否是透传
                    int passThrough = message.optInt("passthrough", 0);
                    // Pass-through messages are handled at once and marked handled, so a resend
                    // reports 102; an unparsable extra stays as text and the message is still
                    // handled. Other messages are saved to the store.
                    if (passThrough == 1) {
                        try {
                            JSONObject extra = new JSONObject(message.optString("extra", "{}"));
                            message.put("extra", extra);
                        } catch (Exception e) {
                            PushLogger.logNetworkPair("NovaFirebaseMsgService", "JSON Exception " + e);
                        }
                        PushUtils.handlePassThrough(NovaFirebaseMessagingService.this, message);
                        PushMessageStore.getInstance(NovaFirebaseMessagingService.this).markHandled(pushMsgId);
                    } else {
                        PushMessageStore.getInstance(NovaFirebaseMessagingService.this).save(message);
                    }
                    resultCode = 101;
                }
                // Reported for every outcome, including expired and duplicate messages.
                reportPushResult(this, resultCode, message);
            } catch (Exception e) {
                PushLogger.logNetworkTagged("NovaFirebaseMsgService", e.toString());
            }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Checked independently of the data branch, so a message carrying both payloads goes
            // down both paths.
            PushLogger.logNetworkPair("NovaFirebaseMsgService", "onMessageReceived:Message Notification Body: " + remoteMessage.getNotification().getBody() + "\t" + "title = " + remoteMessage.getNotification().getTitle());
        }
    }
}

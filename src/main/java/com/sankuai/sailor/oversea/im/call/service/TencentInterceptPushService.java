/*
 * FCM messaging service that diverts some pushes before the base service sees them. A message with
 * a non-empty data map is parsed as JSON; if the JSON holds both IMDesc and IMTitle, it goes to
 * PushWakeUpHelper.handlePush and the method returns. Empty payloads, payloads missing either key,
 * and exceptions are logged, and the message then goes to NovaFirebaseMessagingService. New tokens
 * go to the base service first and are then logged.
 */
package com.sankuai.sailor.oversea.im.call.service;

import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.fcm.NovaFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sankuai.sailor.oversea.im.call.util.PushWakeUpHelper;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;

import org.json.JSONObject;

public class TencentInterceptPushService extends NovaFirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        if (!remoteMessage.getData().isEmpty()) {
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "onMessageReceived:Message data payload: " + remoteMessage.getData());
            try {
                // JSONObject(Map) wraps the string data map so that has() can test both keys.
                JSONObject payload = new JSONObject(remoteMessage.getData());
                if (payload.has("IMDesc") && payload.has("IMTitle")) {
                    SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, " \u5f53\u524dpush\u7531\u817e\u8baf\u63a8\u9001\u5904\u7406");
                    PushWakeUpHelper.handlePush(this, remoteMessage.getData());
                    // Returning here keeps these pushes from the base service's own handling; an
                    // exception thrown by handlePush is caught below, and that message then
                    // reaches the base service too.
                    return;
                } else {
                    SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "\u63a8\u9001\u6570\u636e\u4e0d\u5305\u542bIMDesc\u548cIMTitle\u5b57\u6bb5\uff0c\u4e0d\u5904\u7406");
                }
            } catch (Exception e) {
                SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, " \u51fa\u73b0\u5f02\u5e38: " + e);
            }
        } else {
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "\u63a8\u9001\u6570\u636e\u4e3a\u7a7a");
        }
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        EncoderFactoryAndStringSteps.logJoined("onNewToken: ", token, ImChannelConfig.callLogTag);
    }
}

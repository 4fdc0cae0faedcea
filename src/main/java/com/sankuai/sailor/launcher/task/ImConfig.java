package com.sankuai.sailor.launcher.task;

import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.oversea.im.constant.ChannelName;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.report.ImJudasReporter;
import com.sankuai.sailor.oversea.im.push.MessageUidResolver;
import com.sankuai.xm.im.message.bean.Message2;

/**
 * The app's settings of the IM SDK: its name for the IM service, the push token it hands on, the test swimlane,
 * and the region rules the IM screens follow (the Hong Kong region keeps messages in their own language).
 */
public class ImConfig {

    /** The pop-up theme of the IM conversation screen (0: the SDK's default). */
    public static int popTheme;

    public boolean enabled = true;
    public String pushToken;
    public String swimlane;

    public static boolean isHkRegion() {
        I18nCompassInfo info = I18nManager.getService().getCompassInfo();
        return info != null && "HK".equalsIgnoreCase(info.getRegion());
    }

    public static int getPopTheme() {
        return popTheme;
    }

    public static ImJudasReporter createReporter() {
        return new ImJudasReporter();
    }

    public String getAppName() {
        return "sailor_d";
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Resolves the peer of each IM push message for the notification. */
    public MessageUidResolver createPushHelper() {
        return new MessageUidResolver();
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /** Keemart's messages keep their own language: only other channels are translated. */
    public boolean isNotKeemart(com.sankuai.xm.im.message.bean.TextMessage message) {
        return message.getChannel() != ImChannelConfig.getChannelId(ChannelName.Keemart);
    }

    public String getSwimlane() {
        return swimlane;
    }

    /** Whether the message came through another channel than Keemart's (whose pushes open a deep link instead). */
    public boolean isNotKeemart(Message2 message) {
        return message.getChannel() != ImChannelConfig.getChannelId(ChannelName.Keemart);
    }
}

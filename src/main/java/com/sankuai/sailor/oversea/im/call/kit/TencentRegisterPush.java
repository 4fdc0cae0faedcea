/*
 * Registers the app with the TIM push service in one call. It reads a third-party push token and
 * passes it through the experimental setPushToken API together with a business ID chosen from the
 * IM business type. It then adds a click listener and two TUICore event listeners, forces the FCM
 * channel and registers with the app ID and secret key from CallKitConfig. A failure while
 * building or sending the token request is logged and does not stop the rest.
 */
package com.sankuai.sailor.oversea.im.call.kit;

import android.app.Application;

import com.dianping.base.push.pushservice.PushTokenHelper;
import com.dianping.codelog.Utils.SailorUtils;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.qcloud.tuicore.TUICore;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;

public final class TencentRegisterPush {
    public final void registerTencentPush(@NotNull Application application) {
        SailorUtils.logWarnWithTagCopy("TencentRegisterPush", "registerTenPush");
        String thirdPartyToken = PushTokenHelper.getPushToken(11, application);
        androidx.camera.video.EncoderFactoryAndStringSteps.logJoined(" thirdToken ", thirdPartyToken, "TencentRegisterPush");
        try {
            JSONObject params = new JSONObject();
            int bizType = ImChannelConfig.bizType;
            // Push business ID for the current business type
            int businessId = -1;
            // Business type 515 maps to 7137 and 517 to 7135; any other type sends -1.
            if (bizType == 515) {
                businessId = 7137;
            } else if (bizType == 517) {
                businessId = 7135;
            }
            params.put("businessID", businessId);
            params.put("token", thirdPartyToken);
            // The result arrives asynchronously in TencentSetPushTokenCallback, which only logs
            // it.
            TIMPushManager.getInstance().callExperimentalAPI("setPushToken", params.toString(), new TencentSetPushTokenCallback(this));
        } catch (Exception e) {
            SailorUtils.logWarnWithTag("TencentRegisterPush", "setPushToken e = " + e);
        }
        TIMPushManager.getInstance().addPushListener(new TencentPushListener(this));
        TUICore.registerEvent("eventIMloginAfterAppWakeUpKey", "eventIMloginAfterAppWakeUpSubKey", new WakeUpLoginListener(this));
        TUICore.registerEvent("TIMPushNotifyEvent", "TIMPushNotifyEvent", new TimPushNotifyListener(this));
        TIMPushManager.getInstance().forceUseFCMPushChannel(true);
        TIMPushManager.getInstance().registerPush(application, CallKitConfig.getAppId(application), CallKitConfig.getAppSecretKey(application), new TencentRegisterPushCallback(this));
    }
}

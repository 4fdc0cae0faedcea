/*
 * Helpers for the privacy tips message of the current session. deletePrivacyTipsMessage fills a
 * message with session fields from ImSessionStarter and the logged-in user id, then asks IMClient
 * to delete its local copy. notifyPrivacyTipsResult reads the SDK config and reports result 0 to
 * the callback.
 */
package com.sankuai.sailor.oversea.im.utils;

import com.bumptech.glide.load.model.p;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.init.ImInitSuccessCallback;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.GeneralMessage;

public final class PrivacyTipsUtils {
    /**
     * Builds a message from the current session fields and passes it to IMClient.deleteLocalMessage,
     * which removes the stored copy with that uuid. Only the outcome is logged.
     */
    public static void deletePrivacyTipsMessage() {
        IMClient im = IMClient.getInstance();
        GeneralMessage chatMessage = new GeneralMessage();
        chatMessage.setType(1000000);
        // The payload is the JSON of an empty object.
        String message = p.gson().toJson(new Object());
        chatMessage.setData(message.getBytes());
        chatMessage.setChatId(ImSessionStarter.getInstance().getDxUid());
        chatMessage.setPeerUid(0L);
        chatMessage.setCategory(ImSessionStarter.getInstance().getSessionType());
        chatMessage.setPeerAppId(ImSessionStarter.getInstance().getAppId());
        chatMessage.setChannel(ImSessionStarter.getInstance().getChannelType());
        chatMessage.setSID(ImSessionStarter.getInstance().getSessionKey());
        chatMessage.setCts(1);
        // Long.parseLong throws if the user id is null or not numeric, before any delete is
        // requested.
        chatMessage.setToUid(Long.parseLong(LoginManager.getInstance().getUserId()));
        chatMessage.setToAppId((short) 517);
        // The uuid is the order id followed by a fixed suffix, so each order maps to one uuid.
        chatMessage.setMsgUuid(ImSessionStarter.getInstance().getOrderId() + "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa");

        im.deleteLocalMessage(chatMessage, new Callback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failure is only logged; the caller gets no result.
                com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "deletePrivacyTipsMessage 删除失败");
            }

            @Override
            public void onSuccess(Object data) {
                com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "deletePrivacyTipsMessage 删除成功");
            }
        });
    }

    public static void notifyPrivacyTipsResult(ImInitSuccessCallback imInitSuccessCallback) {
        ImSdkManager.getInstance().getConfig();
        // The callback receives 0 unconditionally after the config call returns.
        imInitSuccessCallback.onResult(0);
    }
}

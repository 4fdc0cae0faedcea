package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;
import org.json.JSONObject;
import com.sankuai.xm.im.IMClient;

/** Recalls the stored message once it is found (IMClient.cancelMessage); fails when none is kept. */
public final class CancelMessageCallback implements Callback<Message2> {
    public final boolean isAdminCancel;
    public final IMClient.SendMessageCallback chatCallback;
    public final TargetHolder responder;
    public final String msgUuid;

    public CancelMessageCallback(boolean isAdminCancel, IMClient.SendMessageCallback chatCallback, TargetHolder responder,
            String msgUuid) {
        this.isAdminCancel = isAdminCancel;
        this.chatCallback = chatCallback;
        this.responder = responder;
        this.msgUuid = msgUuid;
    }

    @Override
    public void onSuccess(Message2 message) {
        if (message == null) {
            responder.onError(IMClient.ERROR_NO_LOCAL_MESSAGE, "no local message " + msgUuid);
            return;
        }
        try {
            IMClient.getInstance().cancelMessage(message, isAdminCancel, chatCallback);
            responder.onSuccess(new JSONObject());
        } catch (RuntimeException e) {
            responder.onError(-1, "cancelMessage exception: " + e.getMessage());
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}

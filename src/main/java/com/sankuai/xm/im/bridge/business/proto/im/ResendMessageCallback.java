package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.IMClient;

/** Sends the stored message again once it is found (ImJsBridge.sendMessageInternal); fails when none is kept. */
public final class ResendMessageCallback implements Callback<Message2> {
    public final String msgUuid;
    public final TargetHolder responder;
    public final IMClient.SendMessageCallback chatCallback;

    public ResendMessageCallback(String msgUuid, TargetHolder responder, IMClient.SendMessageCallback chatCallback) {
        this.msgUuid = msgUuid;
        this.responder = responder;
        this.chatCallback = chatCallback;
    }

    @Override
    public void onSuccess(Message2 message) {
        if (message == null) {
            responder.onError(IMClient.ERROR_NO_LOCAL_MESSAGE, "no local message " + msgUuid);
            return;
        }
        ImJsBridge.sendMessageInternal(responder, message, false, chatCallback);
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}

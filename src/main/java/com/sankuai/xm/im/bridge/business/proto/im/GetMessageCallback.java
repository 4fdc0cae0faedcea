package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;
import org.json.JSONObject;
import com.sankuai.xm.im.IMClient;

/** Answers {"message": ...} with the stored message, or fails when the device keeps none. */
public final class GetMessageCallback implements Callback<Message2> {
    public final TargetHolder responder;

    public GetMessageCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(Message2 message) {
        if (message == null) {
            responder.onError(IMClient.ERROR_NO_LOCAL_MESSAGE, "message not found");
            return;
        }
        try {
            responder.onSuccess(new JSONObject().put("message", ImParamParser.messageToJson(message)));
        } catch (Exception e) {
            responder.onError(-1, "getMessageByUUID exception: " + e);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}

package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;

/** Answers {"message": ...} with the deleted message. */
public final class DeleteLocalMessageCallback implements Callback<Message2> {
    public final TargetHolder responder;

    public DeleteLocalMessageCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(Message2 message) {
        InsertLocalMessageCallback.reply(responder, message);
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}

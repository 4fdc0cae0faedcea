package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;
import java.util.List;

/** Answers the stored messages found (ImJsBridge.onMessagesResult, without hasMore). */
public final class LocalHistoryCallback implements Callback<List<Message2>> {
    public final TargetHolder responder;

    public LocalHistoryCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(List<Message2> messages) {
        ImJsBridge.onMessagesResult(responder, messages, null);
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}

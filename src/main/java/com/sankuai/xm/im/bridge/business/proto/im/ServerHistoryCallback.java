package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.im.message.bean.Message2;
import java.util.List;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;

/** Answers the server's page of history (ImJsBridge.onMessagesResult with hasMore). */
public final class ServerHistoryCallback implements HistoryController.HistoryMessageCallback {
    public final TargetHolder responder;

    public ServerHistoryCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(SessionId sessionId, List<Message2> messages, boolean hasMore) {
        ImJsBridge.onMessagesResult(responder, messages, hasMore);
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}

/*
 * A load task that takes a loaded history page and hands it to the controller's
 * handleHistoryResult. Along with the page it passes the session from the request context, the
 * caller's callback and the normal-message request.
 */
package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;

public final class HistoryQueryTask extends HistoryLoadTask {
    public final HistoryController historyController;
    public final HistoryRequest.RequestContext2 requestContext;
    public final HistoryController.HistoryMessageCallback callback;
    public final HistoryNormalMsgRequest normalRequest;

    public HistoryQueryTask(HistoryController controller, HistoryNormalMsgRequest req, HistoryRequest.RequestContext2 ctx, HistoryController.HistoryMessageCallback cb, HistoryNormalMsgRequest normalReq) {
        super(req);
        this.historyController = controller;
        this.requestContext = ctx;
        this.callback = cb;
        this.normalRequest = normalReq;
    }

    @Override
    public final void onHistoryLoaded(int resultCode, int totalCount, ArrayList messageList) {
        SessionId sessionId = this.requestContext.sessionId;
        int curSize = totalCount;
        int result = resultCode;
        this.historyController.handleHistoryResult(result, messageList, curSize, sessionId, this.callback, this.normalRequest);
    }
}

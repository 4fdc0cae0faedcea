/*
 * Continuation that wraps a message list and a callback. On success it ignores the Integer result
 * and passes the list and callback to the MessageManager from the client's holder. On failure it
 * forwards the code and message to the ScanResultsTask through CallbackUtils.notifyFailure. The
 * wrapped callback is never told of that failure here.
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.im.bridge.business.proto.im.ScanResultsTask;
import com.sankuai.xm.im.message.MessageManager;

import java.util.List;

public final class SessionSyncCallback implements SessionCallback<Integer> {
    public final IMClient client;
    public final SessionCallback callback;
    public final ScanResultsTask resultsTask;
    public final List messageList;

    public SessionSyncCallback(IMClient iMClient, List list, SessionCallback sessionCallback, ScanResultsTask resultsTask) {
        this.client = iMClient;
        this.messageList = list;
        this.callback = sessionCallback;
        this.resultsTask = resultsTask;
    }

    @Override // com.sankuai.xm.im.SessionCallback
    public final void onSuccess(Integer num) {
        ((MessageManager) this.client.getMessageManagerHolder().get()).handleMessages(this.messageList, this.callback);
    }

    @Override // com.sankuai.xm.im.SessionCallback
    public final void onFailure(int code, String message) {
        CallbackUtils.notifyFailure(this.resultsTask, code, message);
    }
}

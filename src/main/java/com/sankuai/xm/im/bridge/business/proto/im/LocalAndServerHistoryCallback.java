package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;
import java.util.List;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import java.util.ArrayList;

/**
 * The stored messages first: a full page (count) is answered as it is, with more to come; a short one is completed
 * from the server (by mid, or in the time range), the stored ones merged in (ImJsBridge.QueryMessagesCallback).
 */
public final class LocalAndServerHistoryCallback implements Callback<List<Message2>> {
    public final int count;
    public final String queryType;
    public final SessionId sessionId;
    public final long start;
    public final long end;
    public final TargetHolder responder;
    public final long mid;

    public LocalAndServerHistoryCallback(int count, String queryType, SessionId sessionId, long start, long end,
            TargetHolder responder, long mid) {
        this.count = count;
        this.queryType = queryType;
        this.sessionId = sessionId;
        this.start = start;
        this.end = end;
        this.responder = responder;
        this.mid = mid;
    }

    @Override
    public void onSuccess(List<Message2> messages) {
        if (messages.size() >= count) {
            ImJsBridge.onMessagesResult(responder, messages, true);
            return;
        }
        ImJsBridge.QueryMessagesCallback callback = new ImJsBridge.QueryMessagesCallback(responder, new ArrayList<>(messages));
        if ("mid".equals(queryType)) {
            IMClient.getInstance().queryServerMessagesByMid(sessionId, mid, start, count, callback);
        } else {
            IMClient.getInstance().queryServerMessagesInRange(sessionId, start, end, count, callback);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}

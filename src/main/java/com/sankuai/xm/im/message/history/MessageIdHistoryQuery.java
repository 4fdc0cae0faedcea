/*
 * Receives an earliest-timestamp value for a session and decides whether to request history before
 * a given message id. A negative value makes the request also ask for "chatTs". A positive value
 * raises the lower time bound and may end the query at once with an empty, no-more result.
 * Otherwise the pair of lower bound and message id is stored as "st-msgidB", and the request goes
 * to the controller through a primary wrapper.
 */
package com.sankuai.xm.im.message.history;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.Collections;

public final class MessageIdHistoryQuery extends IMClient.ResultCallback {
    public final HistoryController controller;
    public final long startTime;
    public final HistoryRequest.RequestContext2 requestContext;
    public final SessionId sessionId;
    public final long msgId;
    public final HistoryController.HistoryMessageCallback callback;

    public MessageIdHistoryQuery(HistoryController controller2, long startTime2, HistoryRequest.RequestContext2 requestContext2, SessionId sessionId2, long msgId2, HistoryController.HistoryMessageCallback historyMessageCallback) {
        this.controller = controller2;
        this.startTime = startTime2;
        this.requestContext = requestContext2;
        this.sessionId = sessionId2;
        this.msgId = msgId2;
        this.callback = historyMessageCallback;
    }

    @Override
    public final void onResult(Object result) {
        Long l = (Long) result;
        long start = this.startTime;
        // This is the lower time bound despite its name; a negative start is clamped to 0, so -5
        // becomes 0.
        long min = Math.max(0L, start);
        long longValue = l.longValue();
        HistoryRequest.RequestContext2 requestContext2 = this.requestContext;
        HistoryController.HistoryMessageCallback callback2 = this.callback;
        long id = this.msgId;
        SessionId sessionId2 = this.sessionId;
        if (longValue < 0) {
            requestContext2.setRequireKeys(Collections.singletonList("chatTs"));
            AppHelpers.info("HistoryController::queryMessageHistoryByID: request for chatTs: %s.", sessionId2);
        } else if (l.longValue() > 0) {
            // The bound becomes at least one past the earliest timestamp. For example, start 1000
            // and earliest 1500 give 1501.
            min = Math.max(min, l.longValue() + 1);
            long msgIdToStamp = MessageUtils.msgIdToStamp(id);
            Object[] logArgs = new Object[5];
            logArgs[0] = requestContext2.url;
            logArgs[1] = Long.valueOf(start);
            logArgs[2] = Long.valueOf(id);
            logArgs[3] = Long.valueOf(msgIdToStamp);
            logArgs[4] = l;
            AppHelpers.info("HistoryController::queryMessageHistoryByID: request is not need, url: %s, st: %s, mid: %s, msgSts: %s, earliest: %s.", logArgs);
            // With earliest 1500 and bound 1501, a message whose timestamp is 1400 (at or before
            // earliest) answers at once with an empty list and hasMore false.
            if (msgIdToStamp <= longValue || msgIdToStamp < min) {
                callback2.onSuccess(sessionId2, Collections.emptyList(), false);
                return;
            }
        }
        requestContext2.putParams("st-msgidB", new long[]{min, id});
        // True gives the wrapper state 2.
        HistoryCallbackWrapper historyCallbackWrapper = new HistoryCallbackWrapper(callback2, true);
        HistoryController historyController = controller;
        historyController.requestHistory(requestContext2, sessionId2, historyCallbackWrapper);
    }
}

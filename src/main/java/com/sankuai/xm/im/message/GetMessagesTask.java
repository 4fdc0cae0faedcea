/*
 * Loads one page of stored messages for a session and reports it to the callback. The lower stamp
 * bound is raised to the session's start stamp when that is later. If the page contains a deleted
 * message, the page is queried again with twice the limit. The rows are then converted using the
 * read-stamp range from MessageManager.getStampRange and trimmed to at most limit undeleted
 * messages. Every return path calls notifySuccess, in some cases with an empty list.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.MessageDBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.Collections;
import java.util.List;

public final class GetMessagesTask implements Runnable {
    public final MessageManager processor;
    public final SessionId sessionId;
    public final long minStamp;
    public final long endStamp;
    public final IMCallback callback;
    public final int limit;

    public GetMessagesTask(MessageManager processor, SessionId sessionId, long minStamp, long endStamp, IMCallback callback, int limit) {
        this.processor = processor;
        this.sessionId = sessionId;
        this.minStamp = minStamp;
        this.endStamp = endStamp;
        this.callback = callback;
        this.limit = limit;
    }

    @Override
    public final void run() {
        List<DBMessage> messageList;
        long t = IMClient.getInstance().getSessionProcessor().getSessionStartStamp(sessionId);
        // For example, a session start of 500 with a requested minStamp of 300 gives 500, while a
        // start stamp of 0 keeps the requested 300.
        final long minStamp = t > 0 && t > this.minStamp ? t : this.minStamp;
        // A nonpositive endStamp never triggers this early empty result, because the database
        // query is always made in that case.
        if (minStamp > endStamp && endStamp > 0) {
            CallbackUtils.notifySuccess(callback, Collections.emptyList());
            return;
        }
        final MessageDBProxy msgTable = DBProxy.getInstance().getMessageDBProxy();
        messageList = msgTable.queryMessages(sessionId, endStamp, minStamp, limit);
        // The doubled limit leaves room, after getUnDeleteMessages drops deleted entries, for up
        // to limit messages to remain.
        if (MessageUtils.haveDeleteMessage(messageList)) {
            messageList = DBProxy.getInstance().getMessageDBProxy().queryMessages(sessionId, endStamp, minStamp, limit * 2);
        }
        List<Message2> sendingList = Collections.emptyList();
        if (!CollectionUtils2.isEmpty(messageList)) {
            // The defaults Long.MAX_VALUE and 0 remain in place if getStampRange does not set the
            // holders.
            final Result2<Long> maxResult = new Result2<>(Long.MAX_VALUE);
            final Result2<Long> minResult = new Result2<>(0L);
            MessageManager.getStampRange(processor, sessionId, endStamp, maxResult, minResult);
            final long maxRead = maxResult.getValue();
            final long minRead = minResult.getValue();
            sendingList = MessageUtils.getUnDeleteMessages(MessageManager.convertMessages(processor, messageList, sessionId, maxRead, minRead), limit);
        }
        AppHelpers.info("MessageProcessor::getMessages messages size: %s sessionId: %s endStamp: %s, limit: %s, dbQueue: %s",
                sendingList.size(), sessionId.getKey(), endStamp, limit, false);
        CallbackUtils.notifySuccess(callback, sendingList);
    }
}

/*
 * Reads a session's messages between two timestamps from the local cache and reports them through
 * the callback. run raises the start to the session's delete stamp and answers with an empty list
 * when that leaves no range. It then queries the cache and asks again for up to twice the limit
 * when the first page contains deleted messages. The result is narrowed to the stamp bounds from
 * MessageManager.fillStampBounds, and deleted messages are dropped down to limit.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionManager;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.Collections;
import java.util.List;

public final class MessageRangeQuery implements Runnable
{
    public final SessionId sessionId;
    public final long startStamp;
    public final long endStamp;
    public final SessionCallback callback;
    public final int limit;
    public final MessageManager processor;

    public MessageRangeQuery(MessageManager messageManager, SessionId sessionId, long startStamp, long endStamp, SessionCallback
            sessionIMMessagesCb, int limit) {
        this.processor = messageManager;
        this.sessionId=sessionId;
        this.startStamp=startStamp;
        this.endStamp = endStamp;
        this.callback=sessionIMMessagesCb;
        this.limit=limit;
    }
    @Override
    public void run() {
        IMClient.getInstance().getSessionManager().getClass();
        SessionId id = this.sessionId;
        long start = startStamp;
        long end = endStamp;
        final SessionCallback callback = this.callback;
        // Start no earlier than the session's delete stamp
        long deleteTS = SessionManager.getDeleteStamp(id);
        // E.g. start 100 with delete stamp 150 gives start 150; a delete stamp of 0, or one at or
        // below start, leaves start unchanged.
        if (deleteTS > 0 && deleteTS > start) {
            start = deleteTS;
        }
        // An end of 0 or below never triggers this return; e.g. an adjusted start of 150 with end
        // 120 returns an empty list at once.
        if (start > end && end > 0){
            CallbackUtils.notifySuccess(callback, Collections.emptyList());
            return;
        }
        List<CacheEntry> messages =
                DBProxy.getInstance().getMessageCache().queryMessagesByTime(
                        id ,start , end, limit, (short) 0);
        boolean haveDelete =
                MessageUtils.haveDeleteMessage(messages);
        // The second query keeps the adjusted start and doubles the limit, e.g. 20 becomes 40, so
        // more messages are left once deleted ones are dropped.
        if (haveDelete) {
            messages = DBProxy.getInstance().getMessageCache().
                    queryMessagesByTime(id, start, endStamp, limit * 2, (short) 0);
        }

        List<Message2> imMessages = Collections.emptyList();
        if (!CollectionUtils2.isEmpty(messages)) {
            // The bounds start at Long.MAX_VALUE and 0 before fillStampBounds is called with end.
            Result2<Long> maxStampResult = new Result2<>(Long.MAX_VALUE);
            Result2<Long> minStampResult = new Result2<>((long) 0);
            MessageManager.fillStampBounds(processor, id, end, maxStampResult, minStampResult);
            long max = maxStampResult.getValue();
            long min = minStampResult.getValue();
            imMessages = MessageUtils.getUnDeleteMessages(
                    MessageManager.filterMessagesInRange(processor, messages, id, max, min), limit);
        }

        AppHelpers.info("MessageProcessor::getMessagesByTimeRange messages:" + imMessages.size()
                + " sessionid:" + id.g() + " start:" + start + " endStamp:" +
                endStamp + " limit:" + limit + " direction:" + 0);
        // Success is reported even when nothing matched, with an empty list.
        CallbackUtils.notifySuccess(callback, imMessages);

    }
}

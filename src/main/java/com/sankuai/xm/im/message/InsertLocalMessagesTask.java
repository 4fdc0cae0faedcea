/*
 * Stores messages created on the client. Each message whose type has a handler is normalized
 * (uuid, stamps, zeroed id and seqid, flag 1) and given a send or read status. It is then put in
 * MessageCache and inserted with the others in one database batch. After that, the session cache,
 * the sessions and the change notification are updated, and an optional status sync runs. The
 * callback receives the whole input list on success, 10030 for a stored uuid, or 10019 otherwise.
 */
package com.sankuai.xm.im.message;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.MessageCache;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.SessionSyncState;
import com.sankuai.xm.im.message.handler.MessageHandlerUtils;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.setting.HostManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class InsertLocalMessagesTask implements Runnable {
    public final MessageManager processor;
    public final ArrayList<Message2> messages;
    public final IMCallback callback;
    /**
     * When true and the insert succeeded, syncMessageStatus runs on a copy of the input list.
     */
    public final boolean needsSync;

    public InsertLocalMessagesTask(MessageManager processor, ArrayList<Message2> messages, IMCallback callback, boolean needsSync) {
        this.processor = processor;
        this.messages = messages;
        this.callback = callback;
        this.needsSync = needsSync;
    }

    @Override
    public final void run() {
        // memory to database
        final List<DBMessage> dbMessages = new ArrayList<>();
        final List<Message2> cachedMessages = new ArrayList<>();
        for (Message2 message : messages) {
            // Messages whose type has no handler are skipped: they are neither cached nor
            // inserted. They are still part of the list passed to the session updates and to
            // onSuccess.
            if (processor.getMessageHandler(message.getMsgType()) == null) {
                continue;
            }
            if (!TextUtils.isEmpty(message.getMsgUuid())) {
                // A uuid that is already stored stops the whole batch with code 10030. No message
                // of this batch is cached or inserted.
                if (DBProxy.getInstance().getMessageDBProxy().hasMessage(message.getCategory(),
                        SessionId.obtain(message), message.getMsgUuid())) {
                    AppHelpers.error("MessageProcessor::insertLocalMessages, insert duplicate msg, msgUuid = " + message.getMsgUuid());
                    if (callback != null) {
                        callback.onFailure(10030, "duplicate msg");
                    }
                    return;
                }
            } else {
                // A message without a uuid gets a random one, so the duplicate check applies only
                // to uuids supplied by the caller.
                message.setMsgUuid(UUID.randomUUID().toString());
            }
            // A positive creation time is kept, otherwise server time is used, and the same value
            // goes to both cts and sts. For example, cts 0 takes getServerTime(), while cts 42
            // stays 42.
            long ts = message.getCts() <= 0 ? IMClient.getInstance().getServerTime() : message.getCts();
            // Every locally inserted message ends up with id 0, seqid 0 and flag 1, whatever the
            // input carried.
            message.setMsgId(0);
            message.setCts(ts);
            message.setSts(ts);
            message.setMsgSeqid(0);
            message.setMsgFlag(1L);
            // 保存消息状态
            if (message.getFromUid() == IMClient.getInstance().getUid() || message.getFromUid() == 0) {
                if (HostManager.getInstance().getEntrance() != 1) {
                    message.setMsgStatus(5);
                    message.setMsgOppositeStatus(1);
                }
                MessageHandlerUtils.processSelfMessage(message);
            } else if (!MessageUtils.isFinalMsgStatus(message)) {
                message.setMsgStatus(9);
            }
            // 检测已读状态
            if (message.getMsgType() == 12) {
                message.setMsgStatus(9);
                AppHelpers.info("MessageProcessor::checkMsgStatus, msgUuid=" + message.getMsgUuid() + ", event msg, set read");
            } else if (message.getFromUid() != IMClient.getInstance().getUid()) {
                // For another sender's message, status 7 becomes 9 when its session is open. It
                // also becomes 9 when the sync state's rsts is at least the message's sts (rsts
                // 100 and sts 90 give 9, while sts 110 keeps 7), or when there is no sync state
                // and isOldMessage is true.
                if (IMClient.getInstance().getSessionProcessor().isInSession(SessionId.obtain(message))
                        && message.getMsgStatus() == 7) {
                    message.setMsgStatus(9);
                    AppHelpers.info("MessageProcessor::checkMsgStatus, msgUuid=" + message.getMsgUuid() + ", in session, set read");
                } else {
                    // An exception from the sync lookup is logged, and the message keeps its
                    // status and is still cached and inserted.
                    try {
                        SessionSyncState syncState = DBProxy.getInstance().getSessionSyncDBProxy()
                                .query(SessionId.obtain(message).getKey());
                        if (syncState != null && syncState.getRsts() >= message.getSts()) {
                            if (message.getMsgStatus() == 7) {
                                message.setMsgStatus(9);
                            }
                        } else if (syncState == null && processor.isOldMessage(message.getCategory(), message.getSts())
                                && message.getMsgStatus() == 7) {
                            message.setMsgStatus(9);
                            AppHelpers.warn("MessageProcessor::checkMsgStatus => 1\u4e2a\u6708\u524d\u6d88\u606f\u4e14\u6ca1\u6709\u83b7\u53d6\u5230\u5df2\u8bfb\u540c\u6b65\u4fe1\u606f\uff0c\u8bbe\u7f6e\u5df2\u8bfb\u3002msg: "
                                    + message.getMsgUuid() + "/" + message.getMsgId());
                        }
                    } catch (Exception e) {
                        AppHelpers.error(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("MessageProcessor::checkMsgStatus => exception: ")));
                    }
                }
            }
            cachedMessages.add(message);

            dbMessages.add(MessageUtils.imMessageToDBMessage(message));
        }
        // Cache entries are put before the database insert, so they remain even when the insert
        // fails.
        for (Message2 cachedMessage : cachedMessages) {
            MessageCache.getInstance().put(cachedMessage);
        }

        boolean success = false;
        if (!dbMessages.isEmpty()) {
            success = DBProxy.getInstance().getMessageDBProxy().insertMessages(7, dbMessages);
            // The session updates and the notification receive the full input list, including
            // skipped messages, and run whether or not the insert succeeded.
            IMClient.getInstance().getSessionProcessor().updateSessionCache(messages);
            IMClient.getInstance().getSessionProcessor().updateSessions(messages);

            IMClient.getInstance().getSessionProcessor().notifySessionChange(messages);
            if (success && needsSync) {
                MessageManager.syncMessageStatus(new ArrayList<>(messages), false);
            }
        }
        AppHelpers.info("MessageProcessor::insertLocalMessages success size:" + dbMessages.size());
        // onSuccess only once the rows were stored; a failed insert, or a batch with nothing to
        // store, leads to onFailure with 10019, as a duplicate uuid leads to 10030.
        if (callback != null) {
            if (success) {
                callback.onSuccess(messages);
            } else {
                callback.onFailure(10019, "\u6570\u636e\u5e93\u64cd\u4f5c\u5931\u8d25");
            }
        }
    }
}

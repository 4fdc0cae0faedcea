/*
 * Handles the result of a history query for the latest normal message before a force-cancelled
 * one. On success it takes the first returned message's server stamp and finds the first stored
 * message from that stamp upward. It marks both messages with flag 1 and writes the flag column.
 * It then loads the stored messages between the two stamps, converts each to its force-cancel form
 * and hands them to the manager's onReceiveMessages. Failures and empty results are only logged,
 * and nothing is written in those cases.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public final class ForceCancelQueryCallback implements HistoryController.HistoryMessageCallback {
    public final MessageManager processor;
    /**
     * Id of the force-cancelled message the query was made for; this class uses it only in log
     * lines.
     */
    public final long msgId;

    public ForceCancelQueryCallback(MessageManager processor, long msgId) {
        this.processor = processor;
        this.msgId = msgId;
    }

    @Override
    public final void onFailure(int code, String reason) {
        AppHelpers.warn("queryLatestNormalMessageForForceCancel:when all force cancel msgs, query latest normal msg fail, msgId=%d, code=%d, msg=%s",
                msgId, code, reason);
    }

    @Override
    public final void onSuccess(SessionId sessionId, List<Message2> messageList, boolean hasMore) {
        if (CollectionUtils2.isEmpty(messageList)) {
            AppHelpers.warn("MessageProcessor::queryLatestNormalMessageForForceCancel: latest 30 msgs, no normal msg before %d", msgId);
            return;
        }
        // The first history message sets the lower stamp bound for both database queries below.
        long startSts = messageList.get(0).getSts();
        // The upper bound Long.MAX_VALUE leaves this query open-ended from startSts upward, and
        // only the row at index 0 is used as the response end.
        List<DBMessage> dbMsgs = DBProxy.getInstance().getMessageDBProxy().queryMessagesBySts(sessionId, startSts, Long.MAX_VALUE, 1, (short) 1);
        if (CollectionUtils2.isEmpty(dbMsgs)) {
            AppHelpers.warn("MessageProcessor::queryLatestNormalMessageForForceCancel:when all force cancel msgs, query latest normal msg no msg " +
                    "sts > startSts, %d", startSts);
            return;
        }
        DBMessage msgDbResponse = dbMsgs.get(0);
        DBMessage msgDbQuery = MessageUtils.imMessageToDBMessage(messageList.get(0));

        AppHelpers.info("MessageProcessor::queryLatestNormalMessageForForceCancel set msg continuity update flag " +
                "msgQuery:" + msgDbQuery.toString() + " msgResponse:" + msgDbResponse.toString());
        // Both ends get flag 1 before the update, which names only the flag column, so the range
        // between them is recorded as continuous.
        msgDbQuery.setMsgFlag(1L);
        msgDbResponse.setMsgFlag(1L);
        DBProxy.getInstance().getMessageDBProxy().updateMessage(msgDbQuery, new String[]{"flag"});
        DBProxy.getInstance().getMessageDBProxy().updateMessage(msgDbResponse, new String[]{"flag"});

        // The range runs from the query message's stamp to the response message's stamp, and the
        // last argument is 0 here where the first query passed 1.
        List<DBMessage> forceCancelMsgList = DBProxy.getInstance().getMessageDBProxy()
                .queryMessagesBySts(sessionId, startSts, msgDbResponse.getSts(), 500, (short) 0);
        if (CollectionUtils2.isEmpty(forceCancelMsgList)) {
            return;
        }
        List<Message2> forceCancelList = new ArrayList<>();
        for (DBMessage msg : forceCancelMsgList) {
            Message2 imMessage = MessageUtils.dbMessageToIMMessage(msg);
            forceCancelList.add(MessageUtils.convertToForceCancel(imMessage));
        }
        AppHelpers.info("MessageProcessor::queryLatestNormalMessageForForceCancel db has some msg need force cancel, %d:" + forceCancelList.size());
        // Mode 2 is a value that OnReceiveMessagesTask routes through the history controller's
        // checkContinuity.
        processor.onReceiveMessages(2, forceCancelList);
    }
}

/*
 * Checks whether a locally stored message (msg1) and the messages returned by a history request
 * join into a continuous range, and flags both ends when they do not. When msg1 is null and
 * queryIfMissing is set, the first stored message at or after msgId's stamp is used instead. The
 * response is scanned for its first message that is not a force cancel. If every response message
 * is a force cancel and queryIfMissing is set, the work passes to
 * HistoryController.queryLatestNormalMessages with a ForceCancelQueryCallback. Otherwise both ends
 * are set to flag 1 and written when isContinuityMsg rejects the pair.
 */
package com.sankuai.xm.im.message;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.ForceCancelMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public final class HistoryContinuityCallback implements Callback {
    public final MessageManager processor;
    /**
     * Enables both the database fallback for a missing query message and the follow-up history
     * query when the response holds only force-cancel messages.
     */
    public final boolean queryIfMissing;
    public final long msgId;
    public final SessionId sessionId;
    public final ArrayList<Message2> responseMsgs;

    public HistoryContinuityCallback(MessageManager processor, boolean queryIfMissing, long msgId, SessionId sessionId, ArrayList<Message2> msgs) {
        this.processor = processor;
        this.queryIfMissing = queryIfMissing;
        this.msgId = msgId;
        this.sessionId = sessionId;
        responseMsgs = msgs;
    }

    @Override
    public final void onFailure(int code, String reason) {
        AppHelpers.error("MessageProcessor::processHistoryMsgFlagContinuity error");
    }

    @Override
    public final void onSuccess(Object msg1) {
        Message2 msgQuery = (Message2) msg1;
        if (msgQuery == null && queryIfMissing) {
            // The id is turned into a stamp so the fallback picks the nearest stored message at or
            // after that point.
            long stamp = MessageUtils.msgIdToStamp(msgId);
            List<DBMessage> messageListQuery = DBProxy.getInstance().getMessageDBProxy()
                    .queryMessagesBySts(sessionId, stamp, Long.MAX_VALUE, 1, (short) 1);
            if (CollectionUtils2.isEmpty(messageListQuery)) {
                AppHelpers.info("MessageProcessor::processHistoryMsgFlagContinuity not found msgQuery:" + msgId);
                return;
            }
            DBMessage message = messageListQuery.get(0);
            msgQuery = MessageUtils.dbMessageToIMMessage(message);
            AppHelpers.info("MessageProcessor::processHistoryMsgFlagContinuity found after msgQuery latest msg:%d, msgQuery:%d", msgQuery.getMsgId(), msgId);
        }
        DBMessage msgDbQuery = MessageUtils.imMessageToDBMessage(msgQuery);
        // first response message that is not a force cancel one, and whether all of them are force cancel
        Pair<DBMessage, Boolean> msgPairInfo = null;
        if (msgDbQuery != null && !CollectionUtils2.isEmpty(responseMsgs)) {
            int forceCancelCount = 0;
            DBMessage firstNormal = null;
            // Entries with the query's uuid but a different id are skipped and not counted, and
            // the loop stops at the first entry that is not a ForceCancelMessage.
            for (Message2 responseMsg : responseMsgs) {
                if (TextUtils.equals(responseMsg.getMsgUuid(), msgDbQuery.getMsgUuid())
                        && responseMsg.getMsgId() != msgDbQuery.getMsgId()) {
                    AppHelpers.info("MessageProcessor::getMsgUuidNotDuplicateResponse msgUuid equal: " + responseMsg.getMsgUuid()
                            + " msgId1: " + responseMsg.getMsgId() + " dbMsgId2:" + msgDbQuery.getMsgId());
                    continue;
                }
                if (!(responseMsg instanceof ForceCancelMessage)) {
                    firstNormal = MessageUtils.imMessageToDBMessage(responseMsg);
                    break;
                }
                forceCancelCount++;
            }
            // Skipped duplicates are not counted, so the count reaches the size only when every
            // entry is a force cancel. For example, 3 responses with 1 skipped and 2 force cancels
            // give 2 < 3, so the flag is false and firstNormal stays null.
            if (forceCancelCount >= responseMsgs.size()) {
                AppHelpers.info("MessageProcessor::getMsgUuidNotDuplicateResponse query result are all force cancel: query param msg: %d",
                        msgDbQuery.getMsgId());
            }
            msgPairInfo = new Pair<>(firstNormal, forceCancelCount >= responseMsgs.size());
        }
        DBMessage msgDbResponse = msgPairInfo==null? null: msgPairInfo.first;
        if(msgPairInfo!=null && (msgPairInfo.second != null && msgPairInfo.second) && queryIfMissing){
            // The last response message's id is the anchor for looking further back, and
            // ForceCancelQueryCallback then does the flagging and dispatch.
            long forceCancelMsgId = responseMsgs.get(responseMsgs.size() - 1).getMsgId();
            AppHelpers.info("%s queryLatestNormalMessageForForceCancel, session:%s, forceCancelMsgId:%d", "MessageProcessor::", sessionId, forceCancelMsgId);
            ((HistoryController) processor.getHistoryControllerHolder().get())
                    .queryLatestNormalMessages(sessionId, forceCancelMsgId, new ForceCancelQueryCallback(processor, forceCancelMsgId));
            return;
        }

        // Flags are written only when both ends exist and isContinuityMsg returns false for their
        // seqid and flag values; otherwise the method only logs, using 0 for a missing response
        // id.
        if (msgDbResponse != null && msgDbQuery != null &&
                !MessageUtils.isContinuityMsg(msgDbResponse.getMsgSeqid(), msgDbResponse.getMsgFlag(), msgDbQuery.getMsgSeqid(), msgDbQuery.getMsgFlag())) {
            AppHelpers.info("MessageProcessor::processHistoryMsgFlagContinuity set msg continuity update flag " +
                    "msgQuery:" + msgDbQuery.toString() + " msgResponse:" + msgDbResponse.toString());
            msgDbQuery.setMsgFlag(1L);
            msgDbResponse.setMsgFlag(1L);
            DBProxy.getInstance().getMessageDBProxy().updateMessage(msgDbQuery, new String[]{"flag"});
            DBProxy.getInstance().getMessageDBProxy().updateMessage(msgDbResponse, new String[]{"flag"});
        } else {
            long msgIdResponse = msgDbResponse == null ? 0 : msgDbResponse.getMsgId();
            AppHelpers.info("MessageProcessor::processHistoryMsgFlagContinuity msg is continuity msgQuery:" + msgId + " msgResponse:" + msgIdResponse);
        }
    }
}

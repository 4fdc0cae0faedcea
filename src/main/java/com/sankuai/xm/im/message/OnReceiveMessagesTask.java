/*
 * Runs the receive path for one batch of incoming messages. In modes 2 and 4, the batch and the
 * output lists go to HistoryController.checkContinuity, and any list it returns is dispatched at
 * once with false. In other modes, messages of unknown type are dropped. Messages already stored
 * by uuid go to duplicateMsgs unless they are overwritten messages, and the cached instance of
 * each message is preferred. Finally resultMsgs is dispatched with true, and the outcome is stored
 * in resultHolder.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.MessageCache;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public final class OnReceiveMessagesTask implements Runnable {
    public final MessageManager processor;
    public final ArrayList<Message2> messages;
    public final int mode;
    /**
     * Output containers supplied by the caller; this task only appends to the lists and sets the
     * holder's value.
     */
    public final ArrayList resultMsgs;
    public final ArrayList<Message2> duplicateMsgs;
    public final Result2<Boolean> resultHolder;

    public OnReceiveMessagesTask(MessageManager processor, ArrayList<Message2> messages, int p_type, ArrayList resultMsgs,
                          ArrayList<Message2> duplicateMsgs, Result2<Boolean> resultHolder) {
        this.processor = processor;
        this.messages = messages;
        mode = p_type;
        this.resultMsgs = resultMsgs;
        this.duplicateMsgs = duplicateMsgs;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void run() {
        if (mode == 2 || mode == 4) {
            List<Message2> continuityResponse = ((HistoryController)processor.getHistoryControllerHolder().get())
                    .checkContinuity(messages, resultMsgs, duplicateMsgs, mode);
            if (!CollectionUtils2.isEmpty(continuityResponse)) {
                processor.dispatchMessages(mode, continuityResponse, false);
            }
        } else {
            for (Message2 message : messages) {
                if (processor.getMessageHandler(message.getMsgType()) == null) {
                    AppHelpers.warn("MessageProcessor::onReceiveMessages => unknown msg type msginfo:" + message.keyParamToString());
                    continue;
                }
                SessionId sessionId = SessionId.obtain(message);
                // Mode 3 skips the database duplicate check, so in that mode every message of a
                // known type reaches resultMsgs.
                boolean isDuplicateMsg = mode != 3
                        && DBProxy.getInstance().getMessageDBProxy().hasMessage(message.getCategory(), sessionId, message.getMsgUuid());

                // An overwritten message goes on even when it is a duplicate. It takes the stored
                // row's flag, or 0 when no row is found by uuid.
                if (MessageUtils.isOverwrittenMsg(message, mode)) {
                    if(isDuplicateMsg){
                        CacheEntry dbMsg = DBProxy.getInstance().getMessageDBProxy().queryMessageByUuid(message.getCategory(), message.getMsgUuid());
                        message.setMsgFlag((dbMsg==null) ? 0 : dbMsg.getMsgFlag());
                    }
                    AppHelpers.info("MessageProcessor::onReceiveMessages => isOverwrittenMsg( msg info:" + message.keyParamToString());
                } else if (isDuplicateMsg) {
                    duplicateMsgs.add(message);
                    AppHelpers.info("MessageProcessor::onReceiveMessages => duplicate msg msginfo:" + message.keyParamToString());
                    continue;
                }

                // The cached instance replaces the incoming message, and checkMessageStatus runs
                // only for messages that are not in the cache.
                Message2 imMessage = MessageCache.getInstance().get(message.getMsgUuid());
                if (imMessage != null) {
                    // in cache
                    resultMsgs.add(imMessage);
                } else {
                    processor.checkMessageStatus(message);
                    resultMsgs.add(message);
                }
            }
        }

        // This runs in every mode, so in history modes a non-empty continuity response is
        // dispatched first with false, and resultMsgs follows with true.
        Boolean responseData = processor.dispatchMessages(mode, resultMsgs, true);
        resultHolder.setValue(responseData);
    }
}

/*
 * Applies a batch of message cancellations inside one database transaction and then spreads the
 * results. run opens a transaction, lets MessageManager.cancelMessages do the work, marks the
 * transaction successful and ends it in finally, logging timing and counts even when
 * cancelMessages throws. Only the results that cancelMessages returns drive the later steps: a
 * confirmation back through the manager for most sources, change and status notifications, and the
 * session manager's cancel hook.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;

import java.util.ArrayList;
import java.util.List;

public final class CancelMessagesTask implements Runnable {

    /**
     * Used only as the second argument to confirmCancelMessages.
     */
    public final long startTime;
    public final int source;
    public final List list;
    public final MessageManager processor;

    public CancelMessagesTask(MessageManager messageManager, List list, int source, long startTime) {
        this.processor = messageManager;
        this.list = list;
        this.source = source;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        long timeStart = System.currentTimeMillis();
        ArrayList<MessageManager.CancelResult> successResult = null;
        try {
            // cancelMessages runs between begin and end so its writes share one transaction; if it
            // throws, setTransactionSuccessful is skipped and endTransaction is reached without
            // the success mark.
            DBProxy.getInstance().beginTransaction(DBProxy.getInstance().getDatabase());
            successResult = MessageManager.cancelMessages(processor, list, source);
            DBProxy.getInstance().setTransactionSuccessful(DBProxy.getInstance().getDatabase());
        } finally {
            DBProxy.getInstance().endTransaction(DBProxy.getInstance().getDatabase());
            // successResult is still null here when cancelMessages threw, and the log reports its
            // size in that state.
            AppHelpers.info("MessageProcessor::processCancelMessages finally" + ", time = " + (System.currentTimeMillis() - timeStart) +  ",recv size:" + list.size()
                    + ",succ size:" + CollectionUtils2.size(successResult) +
                    ",source:" + source);
        }

        // When cancelMessages returned no successes, nothing is confirmed or notified and the
        // final info log is not written.
        if (CollectionUtils2.isEmpty(successResult)) {
            AppHelpers.error("MessageProcessor::processCancelMessages" + ", success size = 0");
            return;
        }

        List<String> uuids = new ArrayList<>();
        for (MessageManager.CancelResult srr : successResult) {
            uuids.add(srr.msgUuid);
        }

        // Sources 1 and 3 are not confirmed back
        if (!(source == 1 || source == 3)) {
            processor.confirmCancelMessages(uuids, startTime);
        }

        List<IMClient.MsgStatusInfo> msgStatusInfos = new ArrayList<>();
        for (MessageManager.CancelResult srr : successResult) {
            IMClient.MsgStatusInfo info = new IMClient.MsgStatusInfo();
            info.status = srr.status;
            info.msgUuid = srr.msgUuid;
            msgStatusInfos.add(info);
        }

        // The second flag is false only for source 0.
        MessageManager.notifyMessagesChanged(uuids, source != 0);
        MessageManager.notifyMsgStatusChanged(msgStatusInfos);
        // The session manager receives the full CancelResult list, not just the uuids.
        IMClient.getInstance().getSessionManager().onMessagesCanceled(successResult);

        AppHelpers.info("MessageProcessor::processCancelMessages" + ", time = " + (System.currentTimeMillis() - timeStart)
                + ", message size = " + list.size() + ", source = " + source + ", success size = " + successResult.size
                ());
    }

}

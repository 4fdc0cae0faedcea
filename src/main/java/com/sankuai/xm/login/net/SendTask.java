/*
 * Task posted by SocketQueue.send that hands one message's bytes to a link. On the queue's loop it
 * looks up the channel by link id and calls onData with the message id and payload, and logs
 * instead when the link is not in the map.
 */
package com.sankuai.xm.login.net;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.xm.login.net.taskqueue.base.Task;

public final class SendTask implements Task {

    public final byte[] data;
    public final int linkId;
    public final SocketQueue queue;
    public final int msgId;

    public SendTask(SocketQueue socketqueue, int id, byte[] sendData, int id2) {
        queue = socketqueue;
        linkId = id;
        // The array reference is stored as passed, so the caller should not change its contents
        // until the task has run.
        data = sendData;
        msgId = id2;
    }

    @Override
    public final void execute() {
        SocketQueue sq = (SocketQueue) queue;
        NetChannel link = sq.links.get(linkId);
        if (link != null) {
            link.onData(msgId, data);
        } else {
            PushLogger.logErrorMessage(android.support.v4.media.RandomAndTextSteps.prefixed(linkId,
                    "SocketQueue::Task::execute:: send invalid linkId = "));
        }
    }
}

/*
 * Task posted by SocketQueue.connect that runs on the queue's loop. It finds the channel for its
 * link id in the shared link map and hands it the target host and port through onError. An id with
 * no channel is only logged.
 */
package com.sankuai.xm.login.net;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.xm.login.net.taskqueue.base.Task;

public final class ConnectTask implements Task {

    public final String host;
    public final int port;
    public final int linkId;
    public final SocketQueue queue;

    public ConnectTask(SocketQueue socketqueue, int id, String ip, int ipPort) {
        queue = socketqueue;
        linkId = id;
        host = ip;
        port = ipPort;
    }

    @Override
    public final void execute() {
        SocketQueue sq = (SocketQueue) queue;
        NetChannel link = sq.links.get(linkId);
        if (link != null) {
            link.onError(host, port);
        } else {
            PushLogger.logErrorMessage(android.support.v4.media.RandomAndTextSteps.prefixed(linkId,
                    "SocketQueue::connect:: invalid linkId = "));
        }
    }
}

/*
 * Task run on the socket queue's loop that closes one link. It looks up the channel by id in the
 * queue's shared link map, sends it a connection change with code 15 and false, then drops it from
 * the map. An unknown id is only logged.
 */
package com.sankuai.xm.login.net;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.xm.login.net.taskqueue.base.Task;

import java.util.concurrent.ConcurrentHashMap;

public final class CloseTask implements Task {

    public final int linkId;
    public final SocketQueue queue;

    public CloseTask(SocketQueue socketqueue, int id) {
        queue = socketqueue;
        linkId = id;
    }

    @Override
    public final void execute() {
        SocketQueue sq = (SocketQueue) queue;
        ConcurrentHashMap links = sq.links;
        NetChannel l = (NetChannel) links.get(linkId);
        if (l != null) {
            l.onConnectionChanged(15, false);
            sq.links.remove(linkId);
        } else {
            PushLogger.logErrorLine("SocketQueue.close => invalid linkId=" + linkId);
        }
        PushLogger.logErrorLine("SocketQueue::close => link id = " + linkId);
    }
}

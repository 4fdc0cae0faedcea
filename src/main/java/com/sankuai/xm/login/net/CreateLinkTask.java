/*
 * Task posted by SocketQueue.createLink that builds a NioChannel for an already assigned link id,
 * bound to the queue's selector and the login channel. It then registers the channel in the shared
 * link map, where later connect, send and close steps look it up.
 */
package com.sankuai.xm.login.net;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.xm.login.manager.channel.LoginChannel;
import com.sankuai.xm.login.net.taskqueue.base.Task;

public final class CreateLinkTask implements Task {

    public final LoginChannel channel;
    public final int linkId;
    public final SocketQueue queue;

    public CreateLinkTask(SocketQueue socketqueue, int id, LoginChannel linkChannel) {
        queue = socketqueue;
        linkId = id;
        channel = linkChannel;
    }

    @Override
    public final void execute() {
        SocketQueue sq = (SocketQueue) queue;
        // The selector is read from the queue when the task runs, not when the task is built.
        NetChannel channelCreated = new NioChannel(linkId, sq.selector, channel);
        sq.links.put(linkId, channelCreated);
        PushLogger.logErrorLine("SocketQueue::create:: link id = " + linkId);
    }
}

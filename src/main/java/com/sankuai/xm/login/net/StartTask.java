/*
 * Task posted by SocketQueue.start that opens the NIO selector on the queue's loop. It stores the
 * selector in the queue's selector field, where later channels read it, and passes it to the
 * SelectorPoller pump. Any throwable is logged and not rethrown.
 */
package com.sankuai.xm.login.net;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;
import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.xm.login.net.taskqueue.base.Task;

import java.nio.channels.Selector;

public final class StartTask implements Task {

    public final SocketQueue queue;

    public StartTask(SocketQueue socketqueue) {
        queue = socketqueue;
    }

    @Override
    public final void execute() {
        SocketQueue sq = (SocketQueue) queue;
        try {
            sq.selector = Selector.open();
            // The cast relies on the pump having been built by SocketQueue.createPump.
            SelectorPoller p = (SelectorPoller) sq.pump;
            p.setSelector(sq.selector);
        } catch (Throwable t) {
            PushLogger.logError(ArithmeticStringAndBufferSteps.appendMessage(t, new StringBuilder("SocketQueue::start:: exception: ")), t);
        }
    }
}

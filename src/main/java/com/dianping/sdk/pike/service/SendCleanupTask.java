/*
 * Runnable that removes a finished send from the active queue and, if that leaves room below
 * maxSending, moves the oldest waiting send into the active queue and dispatches it.
 */
package com.dianping.sdk.pike.service;

public final class SendCleanupTask implements Runnable {
    public final SendQueue owner;
    public final SendQueue.QueuedSend sendTask;

    public SendCleanupTask(SendQueue owner, SendQueue.QueuedSend sendTask) {
        this.owner = owner;
        this.sendTask = sendTask;
    }

    @Override
    public final void run() {
        SendQueue owner = this.owner;
        owner.activeQueue.remove(sendTask);
        // 有空位时从等待队列取出下一个发送
        if (owner.activeQueue.size() < owner.config.getMaxSending()) {
            // Example: with maxSending 2 and two active sends, finishing one leaves 1, so one
            // pending send starts; poll returns null when nothing is waiting.
            SendQueue.QueuedSend next = (SendQueue.QueuedSend) owner.pendingQueue.poll();
            if (next != null) {
                owner.activeQueue.offer(next);
                SendQueue.dispatch(owner, next);
            }
        }
    }
}

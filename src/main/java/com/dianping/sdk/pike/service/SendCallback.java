/*
 * PacketCallback for one queued send. On success or failure it first queues a cleanup that frees
 * the send's slot in the SendQueue and may start the next waiting send, then posts the outcome to
 * the original caller's callback through the main thread executor.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PacketCallback;
import com.dianping.sdk.pike.util.TaskExecutor;

public final class SendCallback implements PacketCallback {
    public final SendQueue owner;
    public final SendQueue.QueuedSend sendTask;

    public SendCallback(SendQueue owner, SendQueue.QueuedSend sendTask) {
        this.owner = owner;
        this.sendTask = sendTask;
    }

    @Override
    public final void onSuccess(String token) {
        SendQueue.QueuedSend task = this.sendTask;
        // Cleanup goes through TaskExecutor, the same executor SendQueue uses for its own queue
        // changes.
        TaskExecutor.getInstance().execute(new SendCleanupTask(this.owner, task));
        MainThreadExecutor.getInstance().postSuccess(task.callback, token);
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        SendQueue.QueuedSend task = this.sendTask;
        TaskExecutor.getInstance().execute(new SendCleanupTask(this.owner, task));
        MainThreadExecutor.getInstance().postFailure(task.callback, errorCode, errorMsg);
    }
}

/*
 * Limits how many account packets are in flight at once. enqueue runs on the task executor: a send
 * starts at once while the active queue is below maxSending. Otherwise it waits in a pending queue
 * of up to maxCached entries, and past that it fails with -62. Each dispatched send gets a
 * SendCallback whose cleanup frees its slot and starts the next pending send, so sends start in
 * first-in first-out order.
 */
package com.dianping.sdk.pike.service;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PacketCallback;
import com.dianping.sdk.pike.message.RetryConfig;
import com.dianping.sdk.pike.packet.AbstractAccountPacket;
import com.dianping.sdk.pike.util.TaskExecutor;

import java.util.LinkedList;

public final class SendQueue {
    public PikeService client;
    /**
     * Starts as a default RetryConfig; setConfig can replace it once.
     */
    public RetryConfig config = new RetryConfig();
    /**
     * Holds the sends now dispatched; both queues are changed only inside tasks run by
     * TaskExecutor.
     */
    public final LinkedList activeQueue = new LinkedList();
    public final LinkedList pendingQueue = new LinkedList();
    public boolean configured;

    public static final class QueuedSend {
        public final AbstractAccountPacket packet;
        public final long timeout;
        public final boolean needsAck;
        public final PacketCallback callback;

        public QueuedSend(AbstractAccountPacket packet, long timeoutMillis, boolean ackRequired, PacketCallback callback) {
            this.packet = packet;
            this.timeout = timeoutMillis;
            this.callback = callback;
            this.needsAck = ackRequired;
        }
    }

    public final void setConfig(final RetryConfig config) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only the first non-null config is applied; later calls, and a null config, leave
                // the current one in place.
                if (!configured && config != null) {
                    configured = true;
                    SendQueue.this.config = config;
                }
            }
        });
    }

    public final void setClient(PikeService client) {
        this.client = client;
    }

    public final void enqueue(@NonNull final AbstractAccountPacket packet, final long timeout, final boolean needsAck, final PacketCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QueuedSend q = new QueuedSend(packet, timeout, needsAck, callback);
                if (activeQueue.size() < config.getMaxSending()) {//先来的先走
                    activeQueue.offer(q);
                    dispatch(SendQueue.this, q);
                } else {
                    // 发送中的数量已达上限，放入等待队列
                    if (pendingQueue.size() < config.getMaxCached()) {
                        pendingQueue.offer(q);
                    } else {
                        // Example: with maxSending 3 and maxCached 10, once 3 sends are active and
                        // 10 are waiting, the next packet fails at once with -62.
                        MainThreadExecutor.getInstance().postFailure(callback, -62, "send cache queue size limit");
                    }
                }
            }
        });
    }

    public static void dispatch(SendQueue queue, QueuedSend task) {
        if (queue.client != null) {
            // A timeout of 0 or less uses the config default; sends that need an ack get the
            // configured retry count, all others get 0 retries.
            queue.client.sendWithRetry(task.packet, task.timeout <= 0 ? queue.config.getDefaultTimeout() : task.timeout, task.needsAck ? queue.config.getRetryTimes() : 0, new SendCallback(queue, task));
        } else {
            // Without a client the task leaves the active queue and fails with -65, and no pending
            // send is started here.
            queue.activeQueue.remove(task);
            MainThreadExecutor.getInstance().postFailure(task.callback, -65, "raw client is null");
        }
    }
}

/*
 * Requeues a pending message by posting a task to the service that prepares the message for
 * resending and then enqueues it again.
 */
package com.dianping.sdk.pike.service;

public final class PacketSendScheduler {
    public final PikeService client;

    public PacketSendScheduler(PikeService client) {
        this.client = client;
    }

    public final void schedule(final PendingMessage message) {
        this.client.post(new Runnable() {
            @Override
            public void run() {
                // Preparation comes first so the message is already in its resend state when it is
                // queued.
                message.prepareResend();
                client.enqueueMessage(message, true);
            }
        });
    }
}

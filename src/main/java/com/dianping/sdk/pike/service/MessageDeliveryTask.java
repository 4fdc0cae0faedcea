/*
 * Runnable that wraps an outgoing packet and its callback in a PendingMessage and enqueues it on
 * the service.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PacketCallback;
import com.dianping.sdk.pike.packet.OutgoingPacket;

public final class MessageDeliveryTask implements Runnable {
    public final PikeService client;
    public final OutgoingPacket packet;
    public final PacketCallback callback;
    public final long timeout;
    public final int priority;

    public MessageDeliveryTask(PikeService client, OutgoingPacket packet, PacketCallback callback, long timeout, int priority) {
        this.client = client;
        this.packet = packet;
        this.callback = callback;
        this.timeout = timeout;
        this.priority = priority;
    }

    @Override
    public final void run() {
        PendingMessage msg = new PendingMessage();
        msg.packet = this.packet;
        msg.callback = this.callback;
        // A timeout of zero or less keeps whatever timeout the new PendingMessage already holds,
        // so 0 means "use the default".
        if (this.timeout > 0) {
            msg.timeout = this.timeout;
        }
        // Likewise a negative priority leaves the message's initial priority; 0 and above are
        // applied.
        if (this.priority >= 0) {
            msg.priority = this.priority;
        }
        this.client.enqueueMessage(msg, true);
    }
}

/*
 * Helper that hands ack packets to the service's post method, so sendAckPacket runs inside the
 * posted Runnable rather than directly on the caller's thread.
 */
package com.dianping.sdk.pike.service;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.packet.AckSendPacket;

public final class PacketPostTask {
    public final PikeService client;

    public PacketPostTask(PikeService client) {
        this.client = client;
    }

    public final void sendPacket(@NonNull final AckSendPacket packet) {
        this.client.post(new Runnable() {
            @Override
            public void run() {
                client.sendAckPacket(packet);
            }
        });
    }
}

/*
 * Forwards each message reply packet to the service's message manager, which handles it; the cast
 * means only MessageReplyPacket instances may be dispatched here.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.dispatch.PacketHandler;
import com.dianping.sdk.pike.packet.MessageReplyPacket;
import com.dianping.sdk.pike.packet.PikePacket;

public final class ReplyPacketHandler extends PacketHandler {
    public final PikeService service;

    public ReplyPacketHandler(PikeService service) {
        this.service = service;
    }

    @Override
    public final void handle(PikePacket packet) {
        MessageReplyPacket reply = (MessageReplyPacket) packet;
        this.service.messageManager.handleReply(reply);
    }
}

/*
 * Routes a ReplyPacket's data to the connection listener registered for its bizId. A reply whose
 * bizId has no listener is dropped without an ack or a log.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.dispatch.PacketHandler;
import com.dianping.sdk.pike.packet.AbstractBodyPacket;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.packet.ReplyPacket;

/**
 * 处理服务端返回的Reply，交给对应业务的连接监听器
 */
public final class ReplyHandler extends PacketHandler {

    public final PikeService service;

    public ReplyHandler(PikeService service) {
        this.service = service;
    }

    @Override
    public final void handle(PikePacket packet) {
        // The cast expects only ReplyPacket instances to be dispatched here.
        AbstractBodyPacket message = (ReplyPacket) packet;
        PikeService service = this.service;
        String bizId = message.bizId;
        PikeConnectionListener listener = service.receiverManager.getTunnelListener(bizId);
        if (listener != null) {
            listener.onReplyReceived(message.data);
        }
    }
}

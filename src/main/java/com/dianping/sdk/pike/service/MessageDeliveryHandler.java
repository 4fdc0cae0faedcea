/*
 * Turns an incoming BinaryDataPacket into a PikeMessage and hands it to the message receiver that
 * service.receiverManager returns for the packet's bizId. It then answers the server with an
 * AckSendPacket whose status records the outcome. The ack is sent from a finally block, so it goes
 * out even when the receiver throws.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.dispatch.PacketHandler;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.packet.AckSendPacket;
import com.dianping.sdk.pike.packet.BinaryDataPacket;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.util.PacketLogger;

import java.util.Arrays;

/**
 * 消息交付
 */
public final class MessageDeliveryHandler extends PacketHandler {

    public final PikeService service;

    public MessageDeliveryHandler(PikeService service) {
        this.service = service;
    }

    @Override
    public final void handle(PikePacket packet) {
        // The cast expects the dispatcher to route only BinaryDataPacket instances here. Any other
        // type throws ClassCastException before the try block, so in that case no ack is sent.
        BinaryDataPacket msg = (BinaryDataPacket) packet;
        PikeService service = this.service;
        String messageId = msg.messageId;
        String bizId = msg.bizId;
        PikeMessage message = new PikeMessage();
        message.setMessageId(messageId);
        message.setBizId(bizId);
        message.setContent(msg.data);
        AckSendPacket ack = new AckSendPacket();
        try {
            MessageBatchListener receiver = service.receiverManager.getMessageReceiver(bizId);
            byte[] data = msg.data;
            // 状态：1 已交付，0 无接收者，-1 空消息
            if (data != null && data.length != 0) {
                // Status 1 is set before the callback runs. If onMessageReceived throws, the
                // finally block still acknowledges with 1 and the exception then propagates.
                if (receiver != null) {
                    ack.status = 1;
                    receiver.onMessageReceived(Arrays.asList(new PikeMessage[]{message}));
                    PacketLogger.logReceive(bizId, msg, true, false);
                } else {
                    ack.status = 0;
                    PacketLogger.logReceive(bizId, msg, false, false);
                }
            } else {
                // Null and zero-length payloads both land here, even when a receiver is
                // registered.
                ack.status = -1;
                PacketLogger.logReceive(bizId, msg, false, false);
            }
        } finally {
            // These fields are filled in finally, so the ack from every branch carries the ids of
            // the packet it answers.
            ack.bizId = bizId;
            ack.messageId = messageId;
            service.sendPacket(ack);
        }
    }
}

/*
 * Turns a pushed message packet into a PikeMessage and a MessageRecord, adds them to the service's
 * message manager, and acknowledges the push. When the manager returns OK, the record is kept in
 * pendingRecords and a delayed timeout message is queued on the service's timeout handler. The
 * message reaches the listener registered for its business id only when a listener exists and the
 * add returned OK. An ack carrying the outcome status, business id and message id is sent in every
 * case.
 */
package com.dianping.sdk.pike.service;

import android.os.Message;

import com.dianping.sdk.pike.handler.dispatch.PacketHandler;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.packet.AckSendPacket;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.packet.PushAckPacket;
import com.dianping.sdk.pike.packet.PushMessagePacket;
import com.dianping.sdk.pike.util.PacketLogger;

import java.util.Arrays;

public final class PushPacketHandler extends PacketHandler {
    public final PikeService service;

    public PushPacketHandler(PikeService service) {
        this.service = service;
    }

    @Override
    public final void handle(PikePacket packet) {
        // The cast means only PushMessagePacket instances may be dispatched here; any other type
        // throws ClassCastException.
        PushMessagePacket pushPacket = (PushMessagePacket) packet;
        PikeService service = this.service;
        String messageId = pushPacket.messageId;
        String bizId = pushPacket.bizId;

        PikeMessage pikeMessage = new PikeMessage();
        pikeMessage.setMessageId(messageId);
        pikeMessage.setBizId(bizId);
        pikeMessage.setContent(pushPacket.content);

        service.prepare();
        MessageRecord record = new MessageRecord();
        // The id carried by the new record, not the packet's messageId, keys pendingRecords and
        // the timeout and becomes the message's record id.
        String id = record.id;
        String recordBizId = pushPacket.bizId;

        pikeMessage.setRecordId(id);

        record.bizId = recordBizId;
        record.messageId = messageId;
        record.options = pushPacket.options;
        record.flags = pushPacket.flags;
        // Fall back to a 25 second timeout when the packet carries none
        record.timeout = pushPacket.timeout > 0 ? pushPacket.timeout : 25000L;

        MessageStatus result = service.messageManager.addMessage(record, pikeMessage);

        if (MessageStatus.OK.equals(result)) {
            service.pendingRecords.put(id, record);
            Message sendMsg = Message.obtain();
            // The delayed message carries the record's timeoutWhat and a RecordTimeout holding its
            // id; a packet with timeout 0 makes it fire after 25000 ms.
            sendMsg.what = record.timeoutWhat;
            sendMsg.obj = new RecordTimeout(id);
            service.getTimeoutHandler().sendMessageDelayed(sendMsg, record.timeout);
            // markScheduled is called only after the delayed message has been queued.
            record.markScheduled();
        }
        AckSendPacket ack = new PushAckPacket();
        try {
            MessageBatchListener listener = service.listenerRegistry.getListener(bizId);
            // Ack status: 1 delivered, 2 duplicate, -1 empty message, 0 otherwise
            if (listener != null && MessageStatus.OK.equals(result)) {
                ack.status = 1;
                listener.onMessageBatch(Arrays.asList(pikeMessage));
                PacketLogger.logReceive(bizId, pushPacket, true, true);
            } else {
                if (MessageStatus.Repeat.equals(result)) {
                    ack.status = 2;
                } else if (MessageStatus.Message_NULL.equals(result)) {
                    ack.status = -1;
                } else {
                    ack.status = 0;
                }
                PacketLogger.logReceive(bizId, pushPacket, false, true);
            }
        } finally {
            // Because this runs in finally, the ack is sent even if the listener throws, and the
            // exception still propagates afterwards.
            ack.body = bizId;
            ack.message = messageId;
            service.sendPacket(ack);
        }
    }

}

package com.sankuai.xm.im.message;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the messages the link receives: those the device keeps already are dropped as duplicates, the
 * others are stored in the message database (their sessions follow) and handed on. The database's tasks
 * run in turn, so a batch that comes while the database opens waits for it.
 */
public final class MessageManager {

    /** Stores the new messages of the batch (mode 1: received online) and returns them. */
    public List<Message2> handleReceivedMessages(int mode, List<Message2> messages) {
        DBProxy proxy = DBProxy.getInstance();
        if (proxy == null) {
            return messages;
        }
        List<Message2> received = new ArrayList<>();
        for (Message2 message : messages) {
            if (!proxy.getMessageDBProxy().hasMessage(message.getCategory(), SessionId.obtain(message), message.getMsgUuid())) {
                received.add(message);
            }
        }
        if (!received.isEmpty()) {
            proxy.getMessageDBProxy().add(received, mode);
        }
        return received;
    }
}

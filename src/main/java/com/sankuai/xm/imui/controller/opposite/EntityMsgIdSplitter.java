/*
 * Sorts chat messages one at a time into two lists the caller owns, so passing a whole collection
 * through one instance fills both lists with message ids.
 */
package com.sankuai.xm.imui.controller.opposite;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.ArrayList;

/**
 * Splits message ids into those sent by the current user and the rest.
 */
public final class EntityMsgIdSplitter implements CollectionUtils2.ObjectConsumer<ChatMessage> {

    public final OppositeSessionContext context;
    public final ArrayList selfIds;
    public final ArrayList otherIds;

    public EntityMsgIdSplitter(OppositeSessionContext context, ArrayList selfIds, ArrayList otherIds) {
        this.context = context;
        this.selfIds = selfIds;
        this.otherIds = otherIds;
    }

    @Override
    public final void accept(ChatMessage chatMessage) {
        // Skips a null message, one with no raw message, a message id of 0, or a status of 0 or
        // below, so neither list gets an entry for it.
        if (chatMessage != null
                && chatMessage.getRawMsg() != null
                && chatMessage.getRawMsg().getMsgId() != 0
                && chatMessage.getStatus() > 0) {
            if (chatMessage.getRawMsg().getFromUid() == context.selfUid) {
                selfIds.add(chatMessage.getRawMsg().getMsgId());
            } else {
                otherIds.add(chatMessage.getRawMsg().getMsgId());
            }
        }
    }
}

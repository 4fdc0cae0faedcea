/*
 * Used with OppositeListController.forEachView to split the message ids behind the list's item
 * views into two caller-owned lists, applying the same rules as EntityMsgIdSplitter but starting
 * from a view.
 */
package com.sankuai.xm.imui.controller.opposite;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.BaseCommonView;

import java.util.ArrayList;

/**
 * Splits the ids of the shown messages into those sent by the current user and the rest.
 */
public final class ViewMsgIdSplitter implements CollectionUtils2.ObjectConsumer<BaseCommonView> {
    public final OppositeSessionContext context;
    public final ArrayList selfIds;
    public final ArrayList otherIds;

    public ViewMsgIdSplitter(OppositeSessionContext context, ArrayList selfIds, ArrayList otherIds) {
        this.context = context;
        this.selfIds = selfIds;
        this.otherIds = otherIds;
    }

    @Override
    public final void accept(BaseCommonView view) {
        // view itself must not be null, since getMessage is called on it before any check; a null
        // message is handled by the check below.
        final ChatMessage chatMessage = view.getMessage();
        if (chatMessage != null
                && chatMessage.getRawMsg() != null
                && chatMessage.getRawMsg().getMsgId() != 0
                && chatMessage.getStatus() > 0) {
            // For example, a message from context.selfUid with id 5 and status 1 lands in selfIds,
            // while the same message with status 0 lands in neither list.
            if (chatMessage.getRawMsg().getFromUid() == context.selfUid) {
                selfIds.add(chatMessage.getRawMsg().getMsgId());
            } else {
                otherIds.add(chatMessage.getRawMsg().getMsgId());
            }
        }
    }
}

/*
 * Callbacks a side view receives: binding a message, a full refresh and a status change.
 */
package com.sankuai.xm.imui.common.view.message;

import com.sankuai.xm.imui.session.entity.ChatMessage;

@Deprecated
public interface MsgSideListener {

    void onRefresh(ChatMessage chatMessage);

    void bindMessage(ChatMessage message);

    void onStatusUpdate(ChatMessage chatMessage);
}

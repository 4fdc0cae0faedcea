package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Event lines: the text shown for an event message.
 */
public interface IEventMsgAdapter extends IExtraAdapter<EventMessage> {
    CharSequence getShowText(ChatMessage<EventMessage> message);
}

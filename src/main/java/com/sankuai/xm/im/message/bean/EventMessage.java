package com.sankuai.xm.im.message.bean;

/**
 * An event line in a conversation (a recall, a notice from the system); msgType 12: its text.
 */
public class EventMessage extends ChatMessage2 {
    public String text;

    public EventMessage() {
        setMsgType(12);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof EventMessage) {
            text = ((EventMessage) origin).text;
        }
    }
}

package com.sankuai.xm.im.message.bean;

/**
 * A text message; msgType 1.
 */
public class TextMessage extends ChatMessage2 {
    public String text;

    public TextMessage() {
        setMsgType(1);
    }

    public static TextMessage fromText(String text) {
        TextMessage message = new TextMessage();
        message.setText(text);
        return message;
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
        if (origin instanceof TextMessage) {
            text = ((TextMessage) origin).text;
        }
    }
}

package com.sankuai.xm.im.message.bean;

/**
 * A text message; msgType 1.
 */
public class TextMessage extends ChatMessage2 {
    public String text;
    /** The pop bubble style the sender asked for; empty for a plain bubble. */
    public String bubbleStyle;
    /** How the text is laid out; 1 is plain text that the server may send again in chunks. */
    public int textType;

    public TextMessage() {
        setMsgType(1);
    }

    public static TextMessage fromText(String text) {
        TextMessage message = new TextMessage();
        message.setText(text);
        return message;
    }

    /** Reads a text message from its JSON fields (text, bubbleStyle, textType and the message's own). */
    public static TextMessage fromJson(String json) {
        return new com.google.gson.Gson().fromJson(json, TextMessage.class);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextType() {
        return textType;
    }

    public String getBubbleStyle() {
        return bubbleStyle;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof TextMessage) {
            text = ((TextMessage) origin).text;
            bubbleStyle = ((TextMessage) origin).bubbleStyle;
            textType = ((TextMessage) origin).textType;
        }
    }
}

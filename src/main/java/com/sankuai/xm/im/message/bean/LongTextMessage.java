package com.sankuai.xm.im.message.bean;

/**
 * A long text; msgType 20: the whole text, which its bubble shows folded until it is unfolded, and the link that
 * may go with it.
 */
public class LongTextMessage extends ChatMessage2 {
    public String text;
    public String link;

    public LongTextMessage() {
        setMsgType(20);
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}

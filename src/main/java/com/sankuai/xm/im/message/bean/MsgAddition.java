package com.sankuai.xm.im.message.bean;

/**
 * The addition of one message, a row of the "addition" table keyed by msgid: a JSON object the
 * server attaches to the message after it was sent, e.g. {"imChunks":[...]} for chunked text.
 */
public class MsgAddition {
    public long msgId;
    public String additionData;

    public long getMsgId() {
        return msgId;
    }

    public String getAdditionData() {
        return additionData;
    }

    /** An addition belongs to a stored message: it needs the server's message id. */
    public boolean valid() {
        return msgId > 0;
    }

    @Override
    public String toString() {
        return "MsgAddition{msgId=" + msgId + ", additionData=" + additionData + '}';
    }
}

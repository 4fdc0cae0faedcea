/*
 * Message bean for data whose business type is unrecognised; the constructor fixes its type to -1,
 * and copying carries over only the base Message2 fields.
 */
package com.sankuai.xm.im.message.bean;

/**
 * 描述: 未知业务消息类型的消息。<br>
 */
@Deprecated
public final class UnknownTypeMessage extends Message2 {
    public UnknownTypeMessage() {
        setMsgType(-1);
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (!(origin instanceof UnknownTypeMessage)) {
            return;
        }
        UnknownTypeMessage other = (UnknownTypeMessage) origin;
    }
}

package com.sankuai.xm.im.message.bean;

/**
 * A message of the business's own kind; msgType 17: its type (which card shows it) and its data,
 * the card's JSON as bytes.
 */
public class GeneralMessage extends ChatMessage2 {
    public int type;
    public byte[] data;

    public GeneralMessage() {
        setMsgType(17);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof GeneralMessage) {
            type = ((GeneralMessage) origin).type;
            data = ((GeneralMessage) origin).data;
        }
    }
}

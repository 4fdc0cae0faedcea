package com.sankuai.xm.im.message.bean;

/**
 * A voice message; msgType 2. url (MediaMessage) is where its file is kept, duration its length in seconds.
 */
public class AudioMessage extends MediaMessage {
    public short duration;

    public AudioMessage() {
        setMsgType(2);
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof AudioMessage) {
            duration = ((AudioMessage) origin).duration;
        }
    }
}

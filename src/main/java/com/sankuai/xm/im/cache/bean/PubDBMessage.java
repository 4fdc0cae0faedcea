package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.im.message.bean.Message2;

/** A stored message of public-account chats (category 3 and the others): a row of "pub_msg_info". */
public class PubDBMessage extends DBMessage {
    public PubDBMessage() {
    }

    public PubDBMessage(Message2 message) {
        super(message);
    }
}

package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.im.message.bean.Message2;

/** A stored message of public-account chats (categories 3, 10 and 11): a row of "pub_msg_info". */
public class PubDBMessage extends DBMessage {
    public PubDBMessage() {
    }

    /** An empty row of the category. */
    public PubDBMessage(int category) {
        this.category = category;
    }

    public PubDBMessage(Message2 message) {
        super(message);
    }
}

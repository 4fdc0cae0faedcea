package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.im.message.bean.Message2;

/** A stored message of one-to-one chats (categories 1 and 9): a row of "msg_info". */
public class PersonalDBMessage extends DBMessage {
    public PersonalDBMessage() {
    }

    /** An empty row of the category. */
    public PersonalDBMessage(int category) {
        this.category = category;
    }

    public PersonalDBMessage(Message2 message) {
        super(message);
    }
}

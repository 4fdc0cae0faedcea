package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.im.message.bean.Message2;

/** A stored message of one-to-one chats (category 1): a row of "msg_info". */
public class PersonalDBMessage extends DBMessage {
    public PersonalDBMessage() {
    }

    public PersonalDBMessage(Message2 message) {
        super(message);
    }
}

package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.im.message.bean.Message2;

/** A stored message of group chats (category 2): a row of "grp_msg_info". */
public class GroupDBMessage extends DBMessage {
    public GroupDBMessage() {
    }

    public GroupDBMessage(Message2 message) {
        super(message);
    }
}

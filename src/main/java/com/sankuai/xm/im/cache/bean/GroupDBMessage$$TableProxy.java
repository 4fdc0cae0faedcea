package com.sankuai.xm.im.cache.bean;

/** Maps GroupDBMessage to the "grp_msg_info" table, keyed by msgUuid. */
public class GroupDBMessage$$TableProxy extends DBMessage.Table<GroupDBMessage> {
    public GroupDBMessage$$TableProxy() {
        super("grp_msg_info", "msgUuid", GroupDBMessage::new);
    }
}

package com.sankuai.xm.im.cache.bean;

/** Maps PersonalDBMessage to the "msg_info" table, keyed by msgUuid. */
public class PersonalDBMessage$$TableProxy extends DBMessage.Table<PersonalDBMessage> {
    public PersonalDBMessage$$TableProxy() {
        super("msg_info", "msgUuid", PersonalDBMessage::new);
    }
}

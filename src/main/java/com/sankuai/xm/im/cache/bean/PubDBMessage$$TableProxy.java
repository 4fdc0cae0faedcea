package com.sankuai.xm.im.cache.bean;

/** Maps PubDBMessage to the "pub_msg_info" table, keyed by msgUuid. */
public class PubDBMessage$$TableProxy extends DBMessage.Table<PubDBMessage> {
    public PubDBMessage$$TableProxy() {
        super("pub_msg_info", "msgUuid", PubDBMessage::new);
    }
}

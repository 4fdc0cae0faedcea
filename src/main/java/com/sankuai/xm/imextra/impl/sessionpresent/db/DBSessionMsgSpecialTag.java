package com.sankuai.xm.imextra.impl.sessionpresent.db;

/**
 * One row of the "chat_msg_tag" table: a special tag (such as an @-mention) that a message carries in
 * its chat, with the message's server time, the time the tag expires and where it came from.
 */
public class DBSessionMsgSpecialTag {
    public String chat;
    public String msgUuid;
    public String tag;
    public long sts;
    public long tts;
    public int source;

    @Override
    public String toString() {
        return "DBSessionMsgSpecialTag{chat=" + chat + ", msgUuid=" + msgUuid + ", tag=" + tag + "}";
    }
}

package com.sankuai.xm.im.cache.bean;

/**
 * One row of the "msg_sync_read" table: the server time up to which a chat has been read on any of
 * the user's devices.
 */
public class DBSyncRead {
    public String chatKey;
    public long rsts;

    public String getChatKey() {
        return chatKey;
    }

    public long getRsts() {
        return rsts;
    }

    @Override
    public String toString() {
        return "DBSyncRead{chatKey=" + chatKey + ", rsts=" + rsts + "}";
    }
}

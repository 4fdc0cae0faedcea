package com.sankuai.xm.im.session;

import android.text.TextUtils;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;

/**
 * Names one conversation: the chat id (peer user or group), the peer uid inside it (0 for a
 * plain chat), the category (1 single, 2 group, 3 public ...), the peer app, the channel and the
 * business session key (sid). Its key joins these with '_' and fromKey reads one back.
 */
public final class SessionId {
    public final long chatId;
    public final long peerUid;
    public final int category;
    public final short peerAppId;
    public final short channel;
    public final String sid;

    private SessionId(long chatId, long peerUid, int category, short peerAppId, short channel, String sid) {
        this.chatId = chatId;
        this.peerUid = peerUid;
        this.category = category;
        this.peerAppId = peerAppId;
        this.channel = channel;
        this.sid = sid == null ? "" : sid;
    }

    public static SessionId obtain(long chatId, long peerUid, int category, short peerAppId, short channel) {
        return new SessionId(chatId, peerUid, category, peerAppId, channel, "");
    }

    public static SessionId obtain(long chatId, long peerUid, int category, short peerAppId, short channel, String sid) {
        return new SessionId(chatId, peerUid, category, peerAppId, channel, sid);
    }

    public static SessionId obtainWithSid(long chatId, long peerUid, int category, short peerAppId, short channel, String sid) {
        return new SessionId(chatId, peerUid, category, peerAppId, channel, sid);
    }

    /**
     * The conversation a message belongs to: the group for a group message, else the side of the
     * chat that is not the current user.
     */
    public static SessionId obtain(Message2 message) {
        long chatId = message.getCategory() == 2 || message.getFromUid() == IMClient.getInstance().getUid()
                ? message.getToUid() : message.getFromUid();
        return new SessionId(chatId, 0, message.getCategory(), message.getPeerAppId(), message.getChannel(), message.sid);
    }

    public static SessionId fromMessage(Message2 message) {
        return obtain(message);
    }

    /** Reads a key made by getKey; null when it is not one. */
    public static SessionId fromKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String[] parts = key.split("_", 6);
        if (parts.length < 5) {
            return null;
        }
        try {
            return new SessionId(Long.parseLong(parts[0]), Long.parseLong(parts[1]), Integer.parseInt(parts[2]),
                    Short.parseShort(parts[3]), Short.parseShort(parts[4]), parts.length > 5 ? parts[5] : "");
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getKey() {
        return chatId + "_" + peerUid + "_" + category + "_" + peerAppId + "_" + channel + "_" + sid;
    }

    public String getSessionKey() {
        return getKey();
    }

    public String getChatKey() {
        return getKey();
    }

    public long getChatId() {
        return chatId;
    }

    public long getUid() {
        return chatId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public int getCategory() {
        return category;
    }

    public short getAppId() {
        return peerAppId;
    }

    public short getPeerAppId() {
        return peerAppId;
    }

    public short getChannel() {
        return channel;
    }

    public short getChannelId() {
        return channel;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SessionId && getKey().equals(((SessionId) o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public String toString() {
        return "SessionId{" + getKey() + '}';
    }

    /** The service of the session's category (MessageUtils.getServiceForCategory). */
    public int getServiceType() {
        return com.sankuai.xm.im.utils.MessageUtils.getServiceForCategory(category);
    }

    /** The session's sub-category: this SDK keeps none, so every session's is 0. */
    public int getSubCategory() {
        return 0;
    }
}

package com.sankuai.xm.im.utils;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.entry.SessionEntry;

/**
 * Conversions between the message database's rows and what the SDK hands its callers.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    /** The session list's entry of a session row: its latest message, unread count and version (sts). */
    public static SessionEntry dbSessionToSession(DBSession session) {
        SessionEntry entry = new SessionEntry();
        entry.setMessage(session.toMessage());
        entry.setUnRead(session.getUnRead());
        entry.setVersion(session.getSts());
        return entry;
    }

    /**
     * Whether the received message is the server's copy of one this user sent (it carries the server's id), which
     * replaces the device's copy under the same uuid instead of being dropped as a duplicate.
     */
    public static boolean isOverwrittenMsg(Message2 message, int mode) {
        return message.getFromUid() == IMClient.getInstance().getUid() && message.getMsgId() > 0;
    }

    /**
     * Whether the category is IM's peer service: a one-to-one chat (category and service 1) or a public account's
     * peer-service chat (categories 10 and 11), which names its peer app.
     */
    public static boolean isIMPeerService(int category) {
        return category == 1 || category == 10 || category == 11;
    }

    /** The message a stored row keeps. */
    public static Message2 dbMessageToIMMessage(com.sankuai.xm.im.cache.bean.CacheEntry entry) {
        return entry instanceof DBMessage ? ((DBMessage) entry).toMessage() : entry;
    }

    /** The service of a category, as the message tables part them: 1 one-to-one (1, 9), 2 groups, 3 public accounts (3, 10, 11); -1 for another. */
    public static int getServiceForCategory(int category) {
        if (category == 1 || category == 9) {
            return 1;
        }
        if (category == 2) {
            return 2;
        }
        return category == 3 || category == 10 || category == 11 ? 3 : -1;
    }

    /** The services of the categories (getServiceForCategory); all three when none is given. */
    public static java.util.Set<Integer> getAllService(int[] categories) {
        java.util.Set<Integer> services = new java.util.HashSet<>();
        if (categories == null || categories.length == 0) {
            java.util.Collections.addAll(services, 1, 2, 3);
        }
        for (int category : categories == null ? new int[0] : categories) {
            if (getServiceForCategory(category) != -1) {
                services.add(getServiceForCategory(category));
            }
        }
        return services;
    }

    /** Whether the service (SessionId.getServiceType) is the groups'. */
    public static boolean isGroupService(int serviceType) {
        return serviceType == 2;
    }

    /** The server time of the stored message with this server id (0 when none is stored). */
    public static long msgIdToStamp(long msgId) {
        for (int category : new int[]{1, 2, 3}) {
            com.sankuai.xm.im.cache.bean.CacheEntry entry = com.sankuai.xm.im.cache.DBProxy.getInstance()
                    .getMessageDBProxy().queryMessageByMsgId(category, msgId);
            if (entry != null) {
                return entry.getSts();
            }
        }
        return 0;
    }

    /** The category of a chat type as pages and pushes name it: chat 1, groupchat 2, pubchat 3; 0 for any other. */
    public static int pushChatTypeToCategory(String type) {
        if ("chat".equals(type)) {
            return 1;
        }
        if ("groupchat".equals(type)) {
            return 2;
        }
        return "pubchat".equals(type) ? 3 : 0;
    }

    /** Logs the ids of the messages handed to a caller. */
    public static void printMsgIds(java.util.List<? extends Message2> messages) {
        StringBuilder ids = new StringBuilder();
        for (Message2 message : messages) {
            ids.append(message.getMsgId()).append('/').append(message.getMsgUuid()).append(' ');
        }
        com.sankuai.xm.log.Logger2.debug("IMBridgeLog", "messages: %s", ids);
    }
}

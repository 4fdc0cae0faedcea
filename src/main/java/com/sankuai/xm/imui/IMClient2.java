package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMClient;

/**
 * The chat UI's side of the IM client: who the current user is, as the UI asks it.
 */
public final class IMClient2 {

    private static final IMClient2 INSTANCE = new IMClient2();
    /** The chat on screen: messages the UI sends go into it. */
    public volatile com.sankuai.xm.imui.session.SessionFragment openSession;

    public static IMClient2 getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return IMClient.getInstance().getUid();
    }

    /** Sends the message in the chat on screen (resend: a retry of one sent before); 0 once it is handed to the link. */
    public int sendMessage(com.sankuai.xm.im.message.bean.Message2 message, boolean resend) {
        com.sankuai.xm.imui.session.SessionFragment session = openSession;
        return session != null ? session.sendMessage(message) : IMClient.getInstance().sendMessage(message);
    }

    /** Sends each message in list order, as sendMessage does. */
    public void sendMessages(java.util.List<? extends com.sankuai.xm.im.message.bean.Message2> messages) {
        for (com.sankuai.xm.im.message.bean.Message2 message : messages) {
            sendMessage(message, false);
        }
    }

    public long getCurrentUid() {
        return IMClient.getInstance().getCurrentUid();
    }
}

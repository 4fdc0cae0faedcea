package com.sankuai.xm.login;

/**
 * The IM long link of the logged-in user: the IM client holds one once a link layer is set up for
 * its settings (IMClient.setConnectionClient), and logs in and out through it.
 */
public interface ConnectionClient {
    void login(long uid, String token, String loginParam);

    void logout();

    /** Sends a message over the link; 0 once it is handed to it, else an error code. */
    int send(com.sankuai.xm.im.message.bean.Message2 message);

    /** Tells the user "to" that one has read those of his messages of the channel; 0 once handed to the link. */
    int sendOpposite(long to, short channel, java.util.List<Long> msgIds);

    boolean isConnected();
}

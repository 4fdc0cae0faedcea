package com.sankuai.xm.login;

import com.sankuai.xm.im.IMClient;

/**
 * The IM login as the link layer and the data channel ask for it: the signed-in user and app id,
 * which the IM client keeps.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return IMClient.getInstance().getUid();
    }

    public short getAppId() {
        return IMClient.getInstance().getAppId();
    }

    private volatile boolean allowBackgroundLogin;

    /** Whether the link may log in while the app is in the background (as the web page asks). */
    public void setAllowBackgroundLogin(boolean allow) {
        allowBackgroundLogin = allow;
    }

    public boolean isAllowBackgroundLogin() {
        return allowBackgroundLogin;
    }

    /** Whether a user is logged in over the long link. */
    public boolean isLogin() {
        IMClient client = IMClient.getInstance();
        return client.isLoggedIn() && client.getConnectionClient() != null && client.getConnectionClient().isConnected();
    }
}

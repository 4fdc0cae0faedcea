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
}

package com.sankuai.xm.im;

/**
 * Keeps the device's push token that the IM client hands the IM server when it logs in, so that
 * messages reach the device while the long link is down.
 */
public final class PushManager {
    private volatile String pushToken;

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }
}

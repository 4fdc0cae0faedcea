package com.sankuai.titans.result.privacy;

/**
 * The web container's privacy switches. The cookie privacy switch (send a placeholder in place of
 * the location cookie) has no setting in this app, so it stays off.
 */
public final class PrivacyTitansManager {

    private static final PrivacyTitansManager INSTANCE = new PrivacyTitansManager();
    private volatile boolean cookiePrivacySwitch;

    private PrivacyTitansManager() {
    }

    public static PrivacyTitansManager getInstance() {
        return INSTANCE;
    }

    public boolean isCookiePrivacySwitch() {
        return cookiePrivacySwitch;
    }
}

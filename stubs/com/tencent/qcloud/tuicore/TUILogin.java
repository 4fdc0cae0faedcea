package com.tencent.qcloud.tuicore;

/**
 * Stand-in for the chat/call SDK's login state (the SDK and its service are not here): no user
 * ever signs in to it.
 */
public final class TUILogin {
    private TUILogin() {
    }

    public static boolean isUserLogined() {
        return false;
    }
}

package com.tencent.qcloud.tuicore.interfaces;

/**
 * Stand-in for the chat/call SDK's login-state listener: each event does nothing unless overridden.
 */
public abstract class TUILoginListener {
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}

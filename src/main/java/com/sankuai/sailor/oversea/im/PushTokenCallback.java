package com.sankuai.sailor.oversea.im;

/**
 * Receives the push token read asynchronously (Push.getTokenAsync); null when it could not be read.
 */
public interface PushTokenCallback {
    void onTokenReceived(String token);
}

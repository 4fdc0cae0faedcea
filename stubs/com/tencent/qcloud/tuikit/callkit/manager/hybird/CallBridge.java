package com.tencent.qcloud.tuikit.callkit.manager.hybird;

/**
 * Stand-in for the call kit's hybrid bridge: it keeps the last message posted to it; no web page of the call
 * kit is here to read it.
 */
public final class CallBridge {
    private static volatile String lastMessage;

    private CallBridge() {
    }

    public static void g(String message) {
        lastMessage = message;
    }
}

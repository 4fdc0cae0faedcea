package com.dianping.sdk.pike.message;

import java.util.List;

/** Receives the messages Pike delivers for a client, a batch at a time. */
public interface PikeMessageHandler {
    void onMessageReceived(List<PikeMessage> messages);
}

/*
 * Contract for handing received messages to a business listener, either as received records or as
 * a batch.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.message.PikeMessage;

import java.util.List;

public interface MessageBatchListener {
    void onMessageReceived(List<PikeMessage> records);

    /**
     * PushPacketHandler calls this with a one-element list for each accepted push.
     */
    void onMessageBatch(List<PikeMessage> records);
}

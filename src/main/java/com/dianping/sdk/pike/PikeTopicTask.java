/*
 * Sends a topic packet for a client. run fills a TopicPacket with the client's business id, op 0
 * and the topic list, then hands it and the callback to the raw client. cleanCache creates it with
 * the single topic cleanCache.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.packet.TopicPacket;

import java.util.ArrayList;

public final class PikeTopicTask implements Runnable {
    /**
     * 客户端
     */
    public final PikeClient client;
    /**
     * 消息topic
     */
    public final ArrayList topic;
    /**
     * 消息发送结果 PacketCallback
     */
    public final PacketCallback callback;
    
    @Override
    public final void run(){
        TopicPacket packet=new TopicPacket();
        packet.bizId=this.client.config.getBizId();
        packet.op=0;
        // The list is passed by reference, so changes made to it before run show up in the packet.
        packet.topics=this.topic;
        this.client.rawClient.sendTopicPacket(packet, this.callback);

    }

    public PikeTopicTask(PikeClient client, ArrayList topic, PacketCallback callback) {
        this.client=client;
        this.topic=topic;
        this.callback=callback;
    }
}

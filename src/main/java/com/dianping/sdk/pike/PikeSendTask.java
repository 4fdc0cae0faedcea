/*
 * Sends a tag toggle for a client. run builds a TogglePacket from the client's business id, the
 * tag passed as topic, and the flag as 1 or 0, then gives it to the raw client with the callback.
 * PikeClient creates it for bindTag with true and for unbindTag with false.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.packet.TogglePacket;
import com.meituan.msi.pike.PikeResultAdapter;

public final class PikeSendTask implements Runnable {
    /**
     * 客户端
     */
    public final PikeBaseClient client;
    /**
     * 消息topic
     */
    public final String topic;
    public final boolean flag;
    /**
     * 消息发送结果 PikeResultAdapter
     */
    public final PikeResultAdapter callback;
    
    @Override
    public final void run(){
        TogglePacket packet=new TogglePacket();
        packet.bizId=this.client.config.getBizId();
        packet.topic=this.topic;
        packet.flag=this.flag?1:0;
        this.client.rawClient.sendTogglePacket(packet, this.callback);

    }

    public PikeSendTask(PikeBaseClient client, String topic, boolean flag, PikeResultAdapter callback) {
        this.client=client;
        this.topic=topic;
        this.flag=flag;
        this.callback=callback;
    }
}

package com.dianping.dataservice.mapi.interceptors;

import com.dianping.sdk.pike.PikeBaseClient;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.message.PikeCommand;
import com.dianping.sdk.pike.packet.PikeRequestPacket;


/**
 * taskType selects the work: 1 sends a PikeCommand as a request packet; any other type throws.
 */
public final class ActionTask implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;

    public ActionTask(Object target, Object payload, int type) {
        this.taskType = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 1:
                PikeRequestPacket packet = new PikeRequestPacket();
                PikeBaseClient client = (PikeClient) target;
                // The session id is read when the task runs, not when it was built.
                packet.sessionId = client.rawClient.getSessionId();
                PikeCommand message = (PikeCommand) payload;
                packet.command = message.getCommand();
                packet.payload = message.getBody();
                client.rawClient.sendRequestPacket(message.getTopic(), packet);
                break;
            default:
                // The message-hub (0) and contact-card delete kinds were other tasks this runnable
                // also served; nothing creates them.
                throw new IllegalStateException("unsupported task type " + taskType);
        }
    }
}

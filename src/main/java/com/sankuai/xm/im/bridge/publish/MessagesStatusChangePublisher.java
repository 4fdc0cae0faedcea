/*
 * Publisher for message status changes on the default channel, with its listener supplied by
 * ImProtoFactory.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;

/**
 * 消息状态变化监听
 */
public final class MessagesStatusChangePublisher extends BridgePublisher<IMClient.MessageStatusListener> {

    public MessagesStatusChangePublisher() {
        super("dxsdk.messagesStatusChange");
    }

    @Override
    public final IMClient.MessageStatusListener createCallback(ResultCallback publisher) {
        return ImProtoFactory.createMessageStatusListener(publisher);
    }

    @Override
    public final boolean register(short channelId, IMClient.MessageStatusListener callback) {
        return false;
    }
}
